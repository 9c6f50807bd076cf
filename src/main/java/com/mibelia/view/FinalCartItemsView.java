/*
 * Receives loaded cart details, the result of placing an order, or an error message, matching
 * FinalCartItemsPresenter's two requests.
 */
package com.mibelia.view;

import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.pojo.PlaceOrder.Pojo_PlaceOrder;

public interface FinalCartItemsView {
    void successLoadingCartDetails(ReceiveLoadCartItems receiveLoadCartItems);

    void isOrderPlaced(Pojo_PlaceOrder pojo_placeOrder);

    void errorMessage(String message);
}
