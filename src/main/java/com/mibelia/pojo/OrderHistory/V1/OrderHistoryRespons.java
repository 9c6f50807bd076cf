/*
 * Mirrors the order history reply: a code and a message, then details with a list of orders. Each
 * order splits into order_info, the customer and the cart. The cart holds item lines with their
 * add-ons, a subtotal, discounts, extra charges and a grand total. All nested classes only read
 * parsed values, except Extra, which also has setters.
 */
package com.mibelia.pojo.OrderHistory.V1;

import java.util.List;

public class OrderHistoryRespons {
    /**
     * The status is an int here, while SignUpResponse and ForgotPasswordPojo keep their code as a
     * string.
     */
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
         * One entry per past order, kept in the order the reply lists them.
         */
        private List<Orders> orders;

        public List<Orders> getOrders() {
            return orders;
        }

        public static class Orders {
            private OrderInfo order_info;
            private Customer customer;
            private Cart cart;

            public OrderInfo getOrder_info() {
                return order_info;
            }

            public Customer getCustomer() {
                return customer;
            }

            public Cart getCart() {
                return cart;
            }

            /**
             * The order header keeps every value as a raw string; for example, transaction_date is
             * not parsed into a date here.
             */
            public static class OrderInfo {
                private String order_id;
                private String transaction_date;
                /**
                 * trans_type and payment_type are plain strings, not enums, so any new value in
                 * the reply passes through unchanged.
                 */
                private String trans_type;
                private String payment_type;
                private String status;
                private String merchant_name;

                public String getOrder_id() {
                    return order_id;
                }

                public String getTransaction_date() {
                    return transaction_date;
                }

                public String getTrans_type() {
                    return trans_type;
                }

                public String getPayment_type() {
                    return payment_type;
                }

                public String getStatus() {
                    return status;
                }

                public String getMerchant_name() {
                    return merchant_name;
                }
            }

            /**
             * The person and address of the order: location and street are separate strings, and
             * delivery_instruction is kept as sent.
             */
            public static class Customer {
                private String name;
                private String mobile;
                private String delivery_instruction;
                private String location;
                private String street;

                public String getName() {
                    return name;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getDelivery_instruction() {
                    return delivery_instruction;
                }

                public String getLocation() {
                    return location;
                }

                public String getStreet() {
                    return street;
                }
            }

            /**
             * The cart as priced in the reply: subtotal and grand_total are single Totals, while
             * discount and extra are lists, so an order can carry several of each or none.
             */
            public static class Cart {
                private List<CartContent> cart_content;
                private Total subtotal;
                private List<Discount> discount;
                private List<Extra> extra;
                private Total grand_total;

                public List<CartContent> getCart_content() {
                    return cart_content;
                }

                public Total getSubtotal() {
                    return subtotal;
                }

                public List<Discount> getDiscount() {
                    return discount;
                }

                public List<Extra> getExtra() {
                    return extra;
                }

                public Total getGrand_total() {
                    return grand_total;
                }

                public static class CartContent {
                    /**
                     * qty is an int, but prices and line totals are display strings, so nothing
                     * here recomputes a line total from qty and price.
                     */
                    private int qty;
                    private String item_name;
                    private String price_pretty;
                    private String total_pretty;
                    /**
                     * Add-ons sit two levels down, under sub_item and then sub_item_content, a
                     * list of name and price pairs.
                     */
                    private SubItem sub_item;

                    public int getQty() {
                        return qty;
                    }

                    public String getItem_name() {
                        return item_name;
                    }

                    public String getPrice_pretty() {
                        return price_pretty;
                    }

                    public String getTotal_pretty() {
                        return total_pretty;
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
                            private String price_pretty;

                            public String getSub_item_name() {
                                return sub_item_name;
                            }

                            public String getPrice_pretty() {
                                return price_pretty;
                            }
                        }
                    }
                }

                /**
                 * Holds amount and amount_pretty as separate strings; nothing here derives one
                 * from the other.
                 */
                public static class Total {
                    private String amount;
                    private String amount_pretty;

                    public String getAmount() {
                        return amount;
                    }

                    public String getAmount_pretty() {
                        return amount_pretty;
                    }
                }

                /**
                 * A discount entry has a discount_type, plus the same amount and amount_pretty
                 * pair as Total.
                 */
                public static class Discount {
                    private String discount_type;
                    private String amount;
                    private String amount_pretty;

                    public String getDiscount_type() {
                        return discount_type;
                    }

                    public String getAmount() {
                        return amount;
                    }

                    public String getAmount_pretty() {
                        return amount_pretty;
                    }
                }

                /**
                 * The only nested class with setters, so callers can change its values after
                 * parsing as well as read them.
                 */
                public static class Extra {
                    private String type;
                    private String amount;
                    private String amount_pretty;

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getAmount() {
                        return amount;
                    }

                    public void setAmount(String amount) {
                        this.amount = amount;
                    }

                    public String getAmount_pretty() {
                        return amount_pretty;
                    }

                    public void setAmount_pretty(String amount_pretty) {
                        this.amount_pretty = amount_pretty;
                    }
                }
            }
        }
    }
}
