// Stand-in for the Paytm payment SDK (see PaytmPGService): the order's request parameters.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public String getParam(String key) {
        return params.get(key);
    }
}
