// Stand-in for the Huawei ads SDK's bid of a loaded ad: its price and currency.
package com.huawei.hms.ads;

public class BiddingInfo {
    private final Float price;
    private final String cur;

    public BiddingInfo(Float price, String cur) {
        this.price = price;
        this.cur = cur;
    }

    public Float getPrice() {
        return price;
    }

    public String getCur() {
        return cur;
    }
}
