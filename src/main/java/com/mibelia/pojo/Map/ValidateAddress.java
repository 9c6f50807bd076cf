/*
 * Models an address-check reply: string code and message plus details holding a minimum order
 * amount and a distance, both strings. Only getters exist, and details may be null.
 */
package com.mibelia.pojo.Map;

public class ValidateAddress {
    private String code;
    private String msg;
    private Details details;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details {
        private String min_order_amount;
        private String distance;

        public String getMin_order_amount() {
            return min_order_amount;
        }

        public String getDistance() {
            return distance;
        }
    }
}
