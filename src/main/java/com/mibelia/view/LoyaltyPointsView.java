/*
 * Receives the loyalty history data, or an error text when fetching it fails.
 */
package com.mibelia.view;

import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryResponse;

public interface LoyaltyPointsView {
    void successFetchingUserData(LoyaltyHistoryResponse loyaltyHistoryResponse);

    void errorFetchingUserData(String error);
}
