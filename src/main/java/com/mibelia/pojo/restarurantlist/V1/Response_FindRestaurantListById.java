/*
 * Models the reply to a restaurant lookup: an int status code, a message, and details holding a
 * list of Data, one per restaurant. Each Data carries names, address, fees, times and flags, plus
 * nested types for map position, payment options, buttons, events, delivery areas, payment
 * choices, loyalty text and offers. Almost all values have getters only; restDistanceFromYou and a
 * few nested fields have setters, so they can be changed after the object is built.
 */
package com.mibelia.pojo.restarurantlist.V1;

import java.util.List;

public class Response_FindRestaurantListById {
    private int code;
    private String msg;
    private Details details;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details {
        /**
         * data starts null and nothing here fills it, so check it before iterating.
         */
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            /**
             * merchant_id is an int here but a string in DeliveryAreas, so compare them only after
             * converting one side.
             */
            private int merchant_id;
            private String restaurant_name;
            private String address;
            private String cuisine;
            private String logo;
            /**
             * Fees, minimum order, estimate and distance are strings, so any arithmetic or
             * comparison on them needs parsing first, and a non-numeric value fails to parse.
             */
            private String delivery_fee;
            private String minimum_order;
            private String phone_number;
            private String delivery_est;
            private String delivery_distance;
            private String menu_screen;
            private String category_screen;
            /**
             * Opening and closing times are strings in whatever format the server sends; nothing
             * here parses or checks them.
             */
            private String opening_time;
            private String closing_time;
            /**
             * These booleans default to false when not filled, so an omitted flag reads the same
             * as an explicit false.
             */
            private boolean areawise;
            /**
             * The cod state appears twice, as this boolean and as the cod string in
             * PaymentOptions; nothing here keeps them in agreement.
             */
            private boolean merchant_disabled_cod;
            private boolean dine_in;
            private boolean order_now;
            private boolean order_for_later;
            private boolean show_category_image_menuscreen;
            private MapCoordinates map_coordinates;
            private PaymentOptions payment_options;
            /**
             * offers, service and banner_images are plain string lists, while new_offers below
             * carries entries with image, text, type and voucher code.
             */
            private List<String> offers;
            private List<String> service;
            private List<String> banner_images;
            /**
             * buttons, events, deliveryAreas and payment_list hold nested types defined below;
             * each list starts null until filled.
             */
            private List<Buttons> buttons;
            private List<Events> events;
            private List<DeliveryAreas> deliveryAreas;
            private List<PaymentList> payment_list;
            private Loyality_text loyality_text;
            private List<NewOffers> new_offers;
            /**
             * A boxed Double, so it stays null until setRestDistanceFromYou is called, and
             * unboxing it before then throws a NullPointerException. It is the only field of Data
             * with a setter.
             */
            private Double restDistanceFromYou;

            public int getMerchant_id() {
                return merchant_id;
            }

            public String getRestaurant_name() {
                return restaurant_name;
            }

            public String getAddress() {
                return address;
            }

            public String getCuisine() {
                return cuisine;
            }

            public String getLogo() {
                return logo;
            }

            public String getDelivery_fee() {
                return delivery_fee;
            }

            public String getMinimum_order() {
                return minimum_order;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getDelivery_est() {
                return delivery_est;
            }

            public String getDelivery_distance() {
                return delivery_distance;
            }

            public String getMenu_screen() {
                return menu_screen;
            }

            public String getCategory_screen() {
                return category_screen;
            }

            public String getOpening_time() {
                return opening_time;
            }

            public String getClosing_time() {
                return closing_time;
            }

            public boolean isAreawise() {
                return areawise;
            }

            public boolean isMerchant_disabled_cod() {
                return merchant_disabled_cod;
            }

            public boolean isDine_in() {
                return dine_in;
            }

            public boolean isOrder_now() {
                return order_now;
            }

            public boolean isOrder_for_later() {
                return order_for_later;
            }

            public boolean isShow_category_image_menuscreen() {
                return show_category_image_menuscreen;
            }

            public MapCoordinates getMap_coordinates() {
                return map_coordinates;
            }

            public PaymentOptions getPayment_options() {
                return payment_options;
            }

            public List<String> getOffers() {
                return offers;
            }

            public List<String> getService() {
                return service;
            }

            public List<String> getBanner_images() {
                return banner_images;
            }

            public List<Buttons> getButtons() {
                return buttons;
            }

            public List<Events> getEvents() {
                return events;
            }

            public List<DeliveryAreas> getDeliveryAreas() {
                return deliveryAreas;
            }

            public List<PaymentList> getPayment_list() {
                return payment_list;
            }

            public Loyality_text getLoyality_text() {
                return loyality_text;
            }

            public List<NewOffers> getNew_offers() {
                return new_offers;
            }

            public Double getRestDistanceFromYou() {
                return restDistanceFromYou;
            }

            /**
             * Stores the boxed value as given; passing null returns it to the unset state.
             */
            public void setRestDistanceFromYou(Double restDistanceFromYou) {
                this.restDistanceFromYou = restDistanceFromYou;
            }

            /**
             * Latitude and longitude are strings, so they must be parsed before any distance math;
             * the longitude field and its getter use the spelling lontitude.
             */
            public static class MapCoordinates {
                private String latitude;
                private String lontitude;

                public String getLatitude() {
                    return latitude;
                }

                public String getLontitude() {
                    return lontitude;
                }
            }

            /**
             * cod is held as a string, so its meaning depends on the text sent rather than on a
             * true/false flag.
             */
            public static class PaymentOptions {
                private String cod;

                public String getCod() {
                    return cod;
                }
            }

            /**
             * drawable is the one field here with a setter, so it can be replaced after the reply
             * is read while text, type and web_url stay as received.
             */
            public static class Buttons {
                private String text;
                private String type;
                private String web_url;
                private String drawable;

                public String getText() {
                    return text;
                }

                public String getType() {
                    return type;
                }

                public String getWeb_url() {
                    return web_url;
                }

                public String getDrawable() {
                    return drawable;
                }

                public void setDrawable(String drawable) {
                    this.drawable = drawable;
                }
            }

            /**
             * Same shape as Buttons without drawable: text, type and url, all read-only.
             */
            public static class Events {
                private String text;
                private String type;
                private String url;

                public String getText() {
                    return text;
                }

                public String getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Every field is a string with both getter and setter, so an area can be built or
             * edited locally; delivery_charge, avg_time and min_order need parsing before
             * arithmetic.
             */
            public static class DeliveryAreas {
                private String id;
                private String merchant_id;
                private String area_name;
                private String delivery_charge;
                private String avg_time;
                private String min_order;
                private String status;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getMerchant_id() {
                    return merchant_id;
                }

                public void setMerchant_id(String merchant_id) {
                    this.merchant_id = merchant_id;
                }

                public String getArea_name() {
                    return area_name;
                }

                public void setArea_name(String area_name) {
                    this.area_name = area_name;
                }

                public String getDelivery_charge() {
                    return delivery_charge;
                }

                public void setDelivery_charge(String delivery_charge) {
                    this.delivery_charge = delivery_charge;
                }

                public String getAvg_time() {
                    return avg_time;
                }

                public void setAvg_time(String avg_time) {
                    this.avg_time = avg_time;
                }

                public String getMin_order() {
                    return min_order;
                }

                public void setMin_order(String min_order) {
                    this.min_order = min_order;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }

            /**
             * label and value can be read and set; checked can only be set, and starts false.
             */
            public static class PaymentList {
                private String label;
                private String value;
                private boolean checked;

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }

            /**
             * Holds a heading, a detail link, and two OrderPoint pairs of label strings, one under
             * first_order_point and one under all_order_point.
             */
            public static class Loyality_text {
                private String heading;
                private OrderPoint first_order_point;
                private OrderPoint all_order_point;
                private String view_detail_link;

                public String getHeading() {
                    return heading;
                }

                public OrderPoint getFirst_order_point() {
                    return first_order_point;
                }

                public OrderPoint getAll_order_point() {
                    return all_order_point;
                }

                public String getView_detail_link() {
                    return view_detail_link;
                }

                /**
                 * label1 and label2 are two text parts returned as received; nothing here joins
                 * them.
                 */
                public static class OrderPoint {
                    private String label1;
                    private String label2;

                    public String getLabel1() {
                        return label1;
                    }

                    public String getLabel2() {
                        return label2;
                    }
                }
            }

            /**
             * applied is the only field here with a setter, so it is the one value that can change
             * after the reply is read; it defaults to false.
             */
            public static class NewOffers {
                private String image;
                private String text;
                private String second_text;
                private String type;
                private String voucher_code;
                private boolean applied;

                public String getImage() {
                    return image;
                }

                public String getText() {
                    return text;
                }

                public String getSecond_text() {
                    return second_text;
                }

                public String getType() {
                    return type;
                }

                public String getVoucher_code() {
                    return voucher_code;
                }

                public boolean isApplied() {
                    return applied;
                }

                public void setApplied(boolean applied) {
                    this.applied = applied;
                }
            }
        }
    }
}
