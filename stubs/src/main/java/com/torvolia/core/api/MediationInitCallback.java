// Stand-in for the mediation host's callback of a network SDK's start-up.
package com.torvolia.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String message);
}
