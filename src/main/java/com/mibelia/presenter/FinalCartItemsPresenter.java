/*
 * Presenter contract for the final cart: fetch cart details, or place an order from a
 * LoadCartItemsInJsonObject.
 */
package com.mibelia.presenter;

import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;

public interface FinalCartItemsPresenter {
    void getCartDetails();

    void placeOrder(LoadCartItemsInJsonObject order);
}
