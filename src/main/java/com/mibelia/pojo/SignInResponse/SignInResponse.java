/*
 * Models a sign-in reply: string code and message, and details with a token, client name cookie
 * value, client id and avatar, all strings. Only getters exist; details, and each value in it, is
 * null when the reply omits it.
 */
package com.mibelia.pojo.SignInResponse;

public class SignInResponse {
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
        private String token;
        private String client_name_cookie;
        private String client_id;
        private String avatar;

        public String getToken() {
            return token;
        }

        public String getClient_name_cookie() {
            return client_name_cookie;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
