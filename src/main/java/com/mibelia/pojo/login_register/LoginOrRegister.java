package com.mibelia.pojo.login_register;

public class LoginOrRegister {
    private Details details;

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
