/*
 * Receives the full fetched menu, or an error message string.
 */
package com.mibelia.view;

import com.mibelia.pojo.RestaurantMenuList.RestaurantMenuList;

public interface RestaurentCategoryMenuView {
    void onSuccessFetchMenu(RestaurantMenuList allMenu);

    void onErrorFetchMenu(String msg);
}
