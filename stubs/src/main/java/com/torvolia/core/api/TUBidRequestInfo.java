// Stand-in for the mediation host's bid request: the JSON the host sends to its auction.
package com.torvolia.core.api;

import org.json.JSONObject;

public abstract class TUBidRequestInfo {
    public abstract JSONObject toRequestJSONObject();
}
