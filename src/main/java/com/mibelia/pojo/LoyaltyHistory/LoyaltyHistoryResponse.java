/*
 * The loyalty reply holds an integer code and details. The details hold the points balance as an
 * int, the referral code and earn_points as a string. It has getters only, so the values come
 * solely from the parsed reply.
 */
package com.mibelia.pojo.LoyaltyHistory;

public class LoyaltyHistoryResponse {
    private int code;
    private Details details;

    public int getCode() {
        return code;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details {
        private int points;
        private String referral_code;
        private String earn_points;

        public int getPoints() {
            return points;
        }

        public String getReferral_code() {
            return referral_code;
        }

        public String getEarn_points() {
            return earn_points;
        }
    }
}
