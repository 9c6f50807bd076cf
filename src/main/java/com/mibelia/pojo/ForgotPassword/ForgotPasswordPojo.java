/*
 * The reply to requestOtp: a status code and a message, both strings.
 */
package com.mibelia.pojo.ForgotPassword;

public class ForgotPasswordPojo {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
