/*
 * Holds menu request values: merchant id and sub-category as ints, delivery type as a string.
 * Setters only; unset ids stay 0.
 */
package com.mibelia.pojo;

public class MenuParams {
    private int merchant_id;
    private int sub_category;
    private String delivery_type;

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setSub_category(int sub_category) {
        this.sub_category = sub_category;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }
}
