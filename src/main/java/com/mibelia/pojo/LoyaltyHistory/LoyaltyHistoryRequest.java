/*
 * The body of the loyalty request, carrying only the client token.
 */
package com.mibelia.pojo.LoyaltyHistory;

public class LoyaltyHistoryRequest {
    private String client_token;

    public void setClient_token(String client_token) {
        this.client_token = client_token;
    }
}
