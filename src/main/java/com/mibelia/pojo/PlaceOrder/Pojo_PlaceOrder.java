/*
 * Models the reply to placing an order: an int status code, a message, and details with the order
 * id, payment type, next step and a success URL, all as strings. Only getters exist, so absent
 * values stay null or 0.
 */
package com.mibelia.pojo.PlaceOrder;

public class Pojo_PlaceOrder {
    private int code;
    private String msg;
    private Details details;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details {
        private String order_id;
        private String payment_type;
        private String next_step;
        private String success_url;

        public String getOrder_id() {
            return order_id;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getNext_step() {
            return next_step;
        }

        public String getSuccess_url() {
            return success_url;
        }
    }
}
