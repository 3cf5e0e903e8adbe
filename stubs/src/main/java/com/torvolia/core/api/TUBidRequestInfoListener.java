// Stand-in for the mediation host's listener of a bid request that an adapter builds.
package com.torvolia.core.api;

public interface TUBidRequestInfoListener {
    void onSuccess(TUBidRequestInfo bidRequestInfo);

    void onFailed(String message);
}
