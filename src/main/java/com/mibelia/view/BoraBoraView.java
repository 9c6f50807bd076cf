/*
 * Receives a fetched RestaurantMenuList, or a failure with no detail.
 */
package com.mibelia.view;

import com.mibelia.pojo.RestaurantMenuList.RestaurantMenuList;

public interface BoraBoraView {
    void fetchMenuSuccess(RestaurantMenuList details);

    void fetchMenuError();
}
