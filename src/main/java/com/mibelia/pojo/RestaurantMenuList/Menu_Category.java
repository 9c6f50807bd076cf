/*
 * Models one menu category from the server: id, name, photo, its items, and child categories that
 * each hold Items_ entries. Each Items_ has a list of Prices_, each price can list Add_on_item
 * groups, and each group lists its Sub_item_ options, so a full price path runs category, child
 * category, item, price, add-on group, sub-item. Items_ also carries count, catPos and pagePos,
 * which have setters and are the only item fields that can change after the object is built.
 */
package com.mibelia.pojo.RestaurantMenuList;

import java.util.List;

public class Menu_Category {
    /**
     * cat_id is a string here but a long in Child_Cat, so ids from the two levels must be
     * converted before they are compared.
     */
    private String cat_id;
    private String category_name;
    private String photo;
    private List<Items> items;
    private List<Child_Cat> child_cat;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getPhoto() {
        return photo;
    }

    public List<Items> getItems() {
        return items;
    }

    public List<Child_Cat> getChild_cat() {
        return child_cat;
    }

    public void setChild_cat(List<Child_Cat> child_cat) {
        this.child_cat = child_cat;
    }

    public static class Child_Cat {
        private long cat_id;
        private String category_name;
        private List<Items_> items;

        public void setCat_id(long cat_id) {
            this.cat_id = cat_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public List<Items_> getItems() {
            return items;
        }

        public void setItems(List<Items_> items) {
            this.items = items;
        }
    }

    public static class Items_ {
        private int item_id;
        private String item_name;
        private String item_description;
        private double discount;
        private String photo;
        private String web_photo;
        private String dish;
        private boolean addon_item_exists;
        private List<Prices_> prices;
        /**
         * count, catPos and pagePos default to 0, so a 0 cannot be told apart from never having
         * been set.
         */
        private int count;
        private int catPos;
        private int pagePos;

        public int getItem_id() {
            return item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_description() {
            return item_description;
        }

        public double getDiscount() {
            return discount;
        }

        public String getPhoto() {
            return photo;
        }

        public String getWeb_photo() {
            return web_photo;
        }

        public String getDish() {
            return dish;
        }

        public boolean isAddon_item_exists() {
            return addon_item_exists;
        }

        public List<Prices_> getPrices() {
            return prices;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCatPos() {
            return catPos;
        }

        public void setCatPos(int catPos) {
            this.catPos = catPos;
        }

        public int getPagePos() {
            return pagePos;
        }

        public void setPagePos(int pagePos) {
            this.pagePos = pagePos;
        }

        /**
         * Parses the first price string as a double and casts it, which truncates toward zero:
         * "12.99" gives 12 and "-1.5" gives -1. It throws if prices is null or empty, if that
         * price is null, or if the text is not a number, and a value beyond the int range is
         * clamped to Integer.MAX_VALUE or Integer.MIN_VALUE.
         */
        public int getBasePriceToInteger() {
            return (int) Double.parseDouble(prices.get(0).getPrice());
        }
    }

    /**
     * Holds price, discounted price and their pretty forms as strings, plus size and size_id, and
     * the add-on groups offered with it.
     */
    public static class Prices_ {
        private String price;
        private String price_pretty;
        private String price_discount;
        private String price_discount_pretty;
        private String size;
        private String size_id;
        private List<Add_on_item> add_on_item;

        public String getPrice() {
            return price;
        }

        public String getPrice_pretty() {
            return price_pretty;
        }

        public String getPrice_discount() {
            return price_discount;
        }

        public String getPrice_discount_pretty() {
            return price_discount_pretty;
        }

        public String getSize() {
            return size;
        }

        public String getSize_id() {
            return size_id;
        }

        public List<Add_on_item> getAdd_on_item() {
            return add_on_item;
        }
    }

    /**
     * min and max are ints read as given and default to 0; nothing here checks that min is at most
     * max or that sub_item holds that many entries.
     */
    public static class Add_on_item {
        private String subcat_id;
        private String subcat_name;
        private int min;
        private int max;
        private List<Sub_item_> sub_item;

        public String getSubcat_id() {
            return subcat_id;
        }

        public String getSubcat_name() {
            return subcat_name;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public List<Sub_item_> getSub_item() {
            return sub_item;
        }
    }

    /**
     * sub_item_id and price are strings, so numeric work on them needs parsing first.
     */
    public static class Sub_item_ {
        private String sub_item_id;
        private String sub_item_name;
        private String price;

        public String getSub_item_id() {
            return sub_item_id;
        }

        public String getSub_item_name() {
            return sub_item_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
