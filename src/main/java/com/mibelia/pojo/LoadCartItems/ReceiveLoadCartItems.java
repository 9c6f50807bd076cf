/*
 * Models the reply to a cart load: a numeric status code, a message and details holding the priced
 * cart and the client's loyalty points. Every class here has only getters, so values come solely
 * from whatever builds the object from the reply and stay null, 0 or 0.0 where the reply leaves
 * them out. The cart splits into content lines with their sub-items, extra charges, discounts and
 * two totals, each amount given both as a raw value and as a pretty string.
 */
package com.mibelia.pojo.LoadCartItems;

import java.util.List;

public class ReceiveLoadCartItems {
    private int code;
    private String msg;
    /**
     * details is null if the reply has none, so check it, and getCart and getClient below, before
     * going deeper.
     */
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
        private Cart cart;
        private Client client;

        public Cart getCart() {
            return cart;
        }

        public Client getClient() {
            return client;
        }

        public static class Cart {
            /**
             * Any of these lists can be null rather than empty when absent, so iterate only after
             * a null check.
             */
            private List<CartContent> cart_content;
            private List<Extra> extra;
            private List<Discount> discount;
            /**
             * subtotal and grand_total share the Total type, so both expose the same raw amount
             * and pretty text pair.
             */
            private Total subtotal;
            private Total grand_total;

            public List<CartContent> getCart_content() {
                return cart_content;
            }

            public List<Extra> getExtra() {
                return extra;
            }

            public List<Discount> getDiscount() {
                return discount;
            }

            public Total getSubtotal() {
                return subtotal;
            }

            public Total getGrand_total() {
                return grand_total;
            }

            /**
             * discounted_price is a double while the other prices here are strings, so it can be
             * compared or summed directly, whereas the price strings need parsing first.
             */
            public static class CartContent {
                private String item_name;
                private int qty;
                private String price_pretty;
                private String total_pretty;
                private double discounted_price;
                private String discounted_price_pretty;
                private String order_notes;
                /**
                 * An object holding a list, not the list itself, so reaching sub-item names takes
                 * getSub_item() then getSub_item_content(), with a null check at each step.
                 */
                private SubItem sub_item;

                public String getItem_name() {
                    return item_name;
                }

                public int getQty() {
                    return qty;
                }

                public String getPrice_pretty() {
                    return price_pretty;
                }

                public String getTotal_pretty() {
                    return total_pretty;
                }

                public double getDiscounted_price() {
                    return discounted_price;
                }

                public String getDiscounted_price_pretty() {
                    return discounted_price_pretty;
                }

                public String getOrder_notes() {
                    return order_notes;
                }

                public SubItem getSub_item() {
                    return sub_item;
                }

                public static class SubItem {
                    private List<SubItemContent> sub_item_content;

                    public List<SubItemContent> getSub_item_content() {
                        return sub_item_content;
                    }

                    public static class SubItemContent {
                        private String sub_item_name;
                        private String price;
                        private String price_pretty;

                        public String getSub_item_name() {
                            return sub_item_name;
                        }

                        public String getPrice() {
                            return price;
                        }

                        public String getPrice_pretty() {
                            return price_pretty;
                        }
                    }
                }
            }

            public static class Extra {
                private String type;
                private String amount_pretty;

                public String getType() {
                    return type;
                }

                public String getAmount_pretty() {
                    return amount_pretty;
                }
            }

            public static class Discount {
                private String discount_type;
                private String type;
                private String amount_pretty;

                public String getDiscount_type() {
                    return discount_type;
                }

                public String getType() {
                    return type;
                }

                public String getAmount_pretty() {
                    return amount_pretty;
                }
            }

            public static class Total {
                /**
                 * amount is a string, so sums or comparisons need parsing; amount_pretty is kept
                 * as sent.
                 */
                private String amount;
                private String amount_pretty;

                public String getAmount() {
                    return amount;
                }

                public String getAmount_pretty() {
                    return amount_pretty;
                }
            }
        }

        public static class Client {
            /**
             * points is an int while points_for_this_order is a string, so the two cannot be added
             * without parsing the second.
             */
            private int points;
            private String points_for_this_order;

            public int getPoints() {
                return points;
            }

            public String getPoints_for_this_order() {
                return points_for_this_order;
            }
        }
    }
}
