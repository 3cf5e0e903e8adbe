// Stand-in for the BidMachine SDK's entry point: start-up with a source id, consent, and the bid tokens
// that its auction answers. The stand-in's auction answers a token with a bid payload that is the token.
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.bidmachine.utils.BMError;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public final class BidMachine {
    public static final String VERSION = "3.4.0-standin";
    /** How long a loaded ad stays showable. */
    public static final long AD_EXPIRY_MS = 30 * 60 * 1000L;

    private static String sourceId;
    private static boolean subjectToGdpr;
    private static boolean hasConsent;
    private static final Set<String> bidTokens = new HashSet<>();

    public static synchronized void initialize(Context context, String sourceId) {
        if (sourceId == null || sourceId.isEmpty()) {
            throw new IllegalArgumentException("source id is empty");
        }
        BidMachine.sourceId = sourceId;
    }

    public static synchronized void setConsent(boolean subjectToGdpr, boolean hasConsent) {
        BidMachine.subjectToGdpr = subjectToGdpr;
        BidMachine.hasConsent = hasConsent;
    }

    /** Empty before start-up, and where GDPR applies without the user's consent. */
    public static synchronized String getBidToken(Context context) {
        if (sourceId == null || (subjectToGdpr && !hasConsent)) {
            return "";
        }
        String token = sourceId + ":" + UUID.randomUUID();
        bidTokens.add(token);
        return token;
    }

    /**
     * Answers a load on the main looper: failed, or loaded and then expired after AD_EXPIRY_MS. A bid
     * payload is good for one load of the token it answers.
     */
    public static void load(String bidPayload, Runnable loaded, Consumer<BMError> failed, Runnable expired) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            BMError error = null;
            synchronized (BidMachine.class) {
                if (sourceId == null) {
                    error = new BMError(100, "sdk is not initialized");
                } else if (bidPayload != null && !bidTokens.remove(bidPayload)) {
                    error = new BMError(104, "bid payload answers no token of this sdk");
                }
            }
            if (error != null) {
                failed.accept(error);
                return;
            }
            loaded.run();
            main.postDelayed(expired, AD_EXPIRY_MS);
        });
    }
}
