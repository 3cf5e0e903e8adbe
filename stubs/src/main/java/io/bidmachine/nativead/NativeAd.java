// Stand-in for the BidMachine SDK's native ad: a load answers on the main looper; a registered view
// gives the impression when it is attached to a window and the click when it is clicked.
package io.bidmachine.nativead;

import android.content.Context;
import android.view.View;

import io.bidmachine.BidMachine;

public class NativeAd {
    private NativeListener listener;
    private boolean loaded;
    private boolean impressed;

    public NativeAd(Context context) {
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public void load(NativeRequest request) {
        BidMachine.load(request.bidPayload, () -> {
            loaded = true;
            listener.onAdLoaded(this);
        }, error -> listener.onAdLoadFailed(this, error), () -> {
            loaded = false;
            listener.onAdExpired(this);
        });
    }

    public void registerView(View view) {
        view.setOnClickListener(v -> listener.onAdClicked(this));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (loaded && !impressed) {
                    impressed = true;
                    listener.onAdImpression(NativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
