/*
 * Wraps a code String and a msg String with one Details object, and all three are read through
 * getters only.
 */
package com.mibelia.pojo.RestaurantMenuList;

public class RestaurantMenuList {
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
}
