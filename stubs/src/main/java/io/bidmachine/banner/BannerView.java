// Stand-in for the BidMachine SDK's banner view: a load answers on the main looper and sizes the view;
// attached to a window it gives the impression, clicked it gives the click.
package io.bidmachine.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.bidmachine.BidMachine;

public class BannerView extends FrameLayout {
    private BannerListener listener;
    private boolean loaded;
    private boolean impressed;

    public BannerView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load(BannerRequest request) {
        // Unlike the real SDK, which fetches the banner over the network, this stub only checks
        // the bid payload against its own issued tokens and then sizes the view from the requested
        // BannerSize.
        BidMachine.load(request.bidPayload, () -> {
            float density = getResources().getDisplayMetrics().density;
            setLayoutParams(new ViewGroup.LayoutParams((int) (request.size.width * density), (int) (request.size.height * density)));
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        }, error -> {
            if (listener != null) {
                listener.onAdLoadFailed(this, error);
            }
        }, () -> {
            loaded = false;
            if (listener != null) {
                listener.onAdExpired(this);
            }
        });
    }

    public boolean canShow() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed && listener != null) {
            impressed = true;
            listener.onAdImpression(this);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            listener.onAdClicked(this);
        }
        return true;
    }
}
