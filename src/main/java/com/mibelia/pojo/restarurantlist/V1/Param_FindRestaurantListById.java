/*
 * The body of the outlets request, carrying only the merchant id.
 */
package com.mibelia.pojo.restarurantlist.V1;

public class Param_FindRestaurantListById {
    private String merchant_id;

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }
}
