package com.mibelia.account;

import com.mibelia.StubBackend;
import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject.CartItemsArray;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

/** Steps the account tests share: a client signed in at outlet 767 and an order placed there. */
class Account {

    /** Signs the stub's client Asha in at outlet 767, as the login screens leave it. */
    static String signIn() throws IOException {
        // The stub must be running before signIn, which asks it for the client's token.
        StubBackend.start();
        String token = StubBackend.signIn();
        // Screens read the outlet from this preference, so without it they would not load outlet
        // 767's data.
        new PreferenceStorage(RuntimeEnvironment.getApplication()).saveStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID, "767");
        return token;
    }

    /** A cash-on-delivery delivery order of 2 Veg Biryani (size 1) with Raita; returns its order id. */
    static String placeOrder(String token) throws IOException {
        CartItemsArray.CustomItemsSeleceted raita = new CartItemsArray.CustomItemsSeleceted();
        raita.setQty(1);
        raita.setSub_item_id("301");
        CartItemsArray line = new CartItemsArray();
        line.setItem_id(201);
        line.setQty(2);
        line.setPrice("150|1");
        line.setSub_item(Collections.singletonList(raita));
        LoadCartItemsInJsonObject order = new LoadCartItemsInJsonObject();
        order.setClient_token(token);
        order.setMerchant_id("767");
        order.setDelivery_type("delivery");
        order.setApartment("12B");
        order.setAddress("Koramangala");
        order.setLandmark("Near the park");
        order.setPayment_type("cod");
        order.setCart_items(Collections.singletonList(line));
        // execute() runs the call synchronously, so the order exists on the stub before this
        // returns.
        return String.valueOf(RestClient.getApiClient(Constants.baseUrlNewV1).placeOrder(order).execute().body().getDetails().getOrder_id());
    }
}
