/*
 * Receives the restaurant list found by id; no failure callback is declared.
 */
package com.mibelia.view;

import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;

public interface FindRastaurantView {
    void SuccessFindRastaurant(Response_FindRestaurantListById findRestaurantListById);
}
