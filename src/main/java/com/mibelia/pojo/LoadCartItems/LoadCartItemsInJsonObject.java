/*
 * Holds the request data for loading a cart: who is ordering, how and where it is delivered, which
 * offer, points, voucher and payment apply, and the items with their chosen sub-items. The outer
 * class has only setters, so a caller fills it field by field and passes the whole object on.
 * CartItemsArray nests one entry per item, and each entry nests its selected sub-items in
 * CustomItemsSeleceted. Prices are kept as strings throughout, so nothing here parses or totals
 * them.
 */
package com.mibelia.pojo.LoadCartItems;

import java.util.List;

public class LoadCartItemsInJsonObject {
    /**
     * Fields the caller never sets stay null for strings and lists, false for is_offer_used and 0
     * for loyalty_points, and go out with those defaults.
     */
    private String client_token;
    private String merchant_id;
    private String delivery_type;
    private String table_number;
    private String delivery_date;
    private String delivery_time;
    private String delivery_time_pretty;
    private String address;
    private String apartment;
    private String landmark;
    private String street;
    private String city;
    private String state;
    private String zipcode;
    private boolean is_offer_used;
    private String offer_type;
    /**
     * An int, so a points value outside the int range cannot be carried.
     */
    private int loyalty_points;
    private String voucher_code;
    private String payment_type;
    /**
     * The list is stored as given, not copied, so later changes to the caller's list show up in
     * this request.
     */
    private List<CartItemsArray> cart_items;

    public void setClient_token(String client_token) {
        this.client_token = client_token;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public void setTable_number(String table_number) {
        this.table_number = table_number;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setDelivery_time_pretty(String delivery_time_pretty) {
        this.delivery_time_pretty = delivery_time_pretty;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setIs_offer_used(boolean is_offer_used) {
        this.is_offer_used = is_offer_used;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public void setLoyalty_points(int loyalty_points) {
        this.loyalty_points = loyalty_points;
    }

    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setCart_items(List<CartItemsArray> cart_items) {
        this.cart_items = cart_items;
    }

    /**
     * One line of the cart: item id and quantity, two price strings, an icon, free-text notes and
     * the sub-items picked for it. Unlike the outer class it has getters for most fields, so
     * entries can be read back after they are filled.
     */
    public static class CartItemsArray {
        private String name;
        private int item_id;
        /**
         * qty defaults to 0 if setQty is never called; nothing here rejects zero or negative
         * counts.
         */
        private int qty;
        private String price;
        private String price_1;
        private String dishIcon;
        private String order_notes;
        /**
         * Held as a list directly, while the response type ReceiveLoadCartItems wraps sub-items in
         * an object, so the two shapes are not interchangeable.
         */
        private List<CustomItemsSeleceted> sub_item;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_1() {
            return price_1;
        }

        public void setPrice_1(String price_1) {
            this.price_1 = price_1;
        }

        public String getDishIcon() {
            return dishIcon;
        }

        public void setDishIcon(String dishIcon) {
            this.dishIcon = dishIcon;
        }

        public String getOrder_notes() {
            return order_notes;
        }

        public void setOrder_notes(String order_notes) {
            this.order_notes = order_notes;
        }

        public List<CustomItemsSeleceted> getSub_item() {
            return sub_item;
        }

        public void setSub_item(List<CustomItemsSeleceted> sub_item) {
            this.sub_item = sub_item;
        }

        /**
         * One chosen option under an item: how many, its id and category id as strings, the
         * category and option names, a price string and a free value string. Of these, only
         * subcat_name and price have getters.
         */
        public static class CustomItemsSeleceted {
            /**
             * qty is an int defaulting to 0, while the ids beside it are strings, so numeric ids
             * must be converted by the caller before they are set.
             */
            private int qty;
            private String sub_item_id;
            private String sub_cat_id;
            private String subcat_name;
            private String subitem_name;
            private String price;
            private String value;

            public void setQty(int qty) {
                this.qty = qty;
            }

            public void setSub_item_id(String sub_item_id) {
                this.sub_item_id = sub_item_id;
            }

            public void setSub_cat_id(String sub_cat_id) {
                this.sub_cat_id = sub_cat_id;
            }

            public String getSubcat_name() {
                return subcat_name;
            }

            public void setSubcat_name(String subcat_name) {
                this.subcat_name = subcat_name;
            }

            public void setSubitem_name(String subitem_name) {
                this.subitem_name = subitem_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
