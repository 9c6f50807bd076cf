/*
 * Models a login-or-register reply: string code and message, plus details with a client id and a
 * next step string. Only getters exist, so omitted values stay null.
 */
package com.mibelia.pojo.login_register;

public class LoginOrRegister {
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
        private String client_id;
        private String next_step;

        public String getClient_id() {
            return client_id;
        }

        public String getNext_step() {
            return next_step;
        }
    }
}
