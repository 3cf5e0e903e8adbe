/*
 * Builds the JSON body of a bid request. The constructor puts the unit id, bid token, network
 * version and account id. fillBannerData can later add ad width and height to the same object.
 * toRequestJSONObject returns that object, not a copy, so fields added after construction appear
 * in it.
 */
package com.torvolia.network.bidmachine;

import android.text.TextUtils;

import com.torvolia.core.api.TUBidRequestInfo;
import com.torvolia.core.api.TUInitMediation;

import java.util.Map;

import org.json.JSONObject;

public class BmaBidRequestInfo extends TUBidRequestInfo {
    JSONObject requestJson;
    String bidToken;

    /**
     * Any exception while reading the extras or putting fields is swallowed, leaving only the
     * fields put before it.
     */
    BmaBidRequestInfo(Map<String, Object> serviceExtras, String token) {
        requestJson = new JSONObject();
        try {
            String unitId = TUInitMediation.getStringFromMap(serviceExtras, "unit_id");
            String accountId = TUInitMediation.getStringFromMap(serviceExtras, "source_id");
            this.bidToken = token;

            requestJson.put("unit_id", unitId);
            requestJson.put("bid_token", bidToken);
            requestJson.put("display_manager_ver", BmaTUInitManager.getInstance().getNetworkVersion());
            requestJson.put("account_id", accountId);
        } catch (Throwable e) {
        }

    }

    public void fillBannerData(Map<String, Object> serviceExtras, int format) {
        try {
            // Only format 2 adds a size, with "320x50" passed as the default. For example,
            // "300x250" gives ad_width 300 and ad_height 250. A string that doesn't split into two
            // parts adds nothing. A non-numeric part throws, the exception is swallowed, and
            // ad_width may be left without ad_height.
            if (format == 2) {
                String sizeStr = TUInitMediation.getStringFromMap(serviceExtras, "size", "320x50");
                if (!TextUtils.isEmpty(sizeStr)) {
                    String[] widthAndHeight = sizeStr.split("x");
                    if (widthAndHeight.length == 2) {
                        int width = Integer.parseInt(widthAndHeight[0]);
                        requestJson.put("ad_width", width);
                        int height = Integer.parseInt(widthAndHeight[1]);
                        requestJson.put("ad_height", height);
                    }

                }
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Only the token decides validity; an empty unit_id or account id still passes.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(bidToken)) {
            return true;
        }
        return false;
    }

    @Override
    public JSONObject toRequestJSONObject() {
        return requestJson;
    }
}
