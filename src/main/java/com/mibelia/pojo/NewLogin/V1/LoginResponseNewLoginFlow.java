/*
 * The reply to the new OTP login holds an integer code, a message and details with the client id,
 * name and is_referral. It has getters only. If is_referral is absent, it reads as false, the Java
 * default.
 */
package com.mibelia.pojo.NewLogin.V1;

public class LoginResponseNewLoginFlow {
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
        private String client_id;
        private String name;
        private boolean is_referral;

        public String getClient_id() {
            return client_id;
        }

        public String getName() {
            return name;
        }

        public boolean isIs_referral() {
            return is_referral;
        }
    }
}
