/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.mibelia.pojo.RestaurantMenuList;

public class Sub_Category_Id {
}
