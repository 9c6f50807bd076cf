/*
 * Holds one merchant's listing: identity, contact and store-status text, minimum order and
 * delivery fee strings, ratings, offers and the menu categories. It implements Parcelable so an
 * instance can travel in an Android Parcel, but only the seventeen String fields from merchant_id
 * to has_menu_category are written and read back. A copy rebuilt through CREATOR therefore keeps
 * those strings. In that copy ratings, offer, offers, menu, special_offer and
 * next_offer_starting_image are null, and next_offer_starting_at is 0.
 */
package com.mibelia.pojo.RestaurantMenuList;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibelia.pojo.SpecialOffer.Special_Offer;

public class Details implements Parcelable {
    private String merchant_id;
    private String restaurant_name;
    private String country;
    private String address;
    private String service;
    private String contact_phone;
    private String open;
    private String merchant_close_store;
    private String minimum_order;
    private String minimum_order_raw;
    private String logo;
    private String delivery_fee;
    private String delivery_fee_raw;
    private String offers_found;
    private String free_delivery;
    private String cuisine;
    private String has_menu_category;
    private Ratings ratings;
    private Offer[] offer;
    private Offers offers;
    private int next_offer_starting_at;
    private String next_offer_starting_image;
    private Menu_Category[] menu;
    private Special_Offer special_offer;

    public Special_Offer getSpecial_offer() {
        return special_offer;
    }

    public void setSpecial_offer(Special_Offer special_offer) {
        this.special_offer = special_offer;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so adding, removing or reordering a line on one side without the other shifts every
     * later field into the wrong slot.
     */
    protected Details(Parcel in) {
        merchant_id = in.readString();
        restaurant_name = in.readString();
        country = in.readString();
        address = in.readString();
        service = in.readString();
        contact_phone = in.readString();
        open = in.readString();
        merchant_close_store = in.readString();
        minimum_order = in.readString();
        minimum_order_raw = in.readString();
        logo = in.readString();
        delivery_fee = in.readString();
        delivery_fee_raw = in.readString();
        offers_found = in.readString();
        free_delivery = in.readString();
        cuisine = in.readString();
        has_menu_category = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild Details objects and arrays from
     * a Parcel; createFromParcel passes the Parcel straight to the protected constructor.
     */
    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getService() {
        return service;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getOpen() {
        return open;
    }

    public String getMerchant_close_store() {
        return merchant_close_store;
    }

    public String getMinimum_order() {
        return minimum_order;
    }

    public String getMinimum_order_raw() {
        return minimum_order_raw;
    }

    public String getLogo() {
        return logo;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public String getDelivery_fee_raw() {
        return delivery_fee_raw;
    }

    public String getOffers_found() {
        return offers_found;
    }

    public String getFree_delivery() {
        return free_delivery;
    }

    public String getCuisine() {
        return cuisine;
    }

    public String getHas_menu_category() {
        return has_menu_category;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public Offer[] getOffer() {
        return offer;
    }

    public Offers getOffers() {
        return offers;
    }

    public int getNext_offer_starting_at() {
        return next_offer_starting_at;
    }

    public String getNext_offer_starting_image() {
        return next_offer_starting_image;
    }

    public Menu_Category[] getMenu() {
        return menu;
    }

    /**
     * Along with setSpecial_offer, this is one of only two setters. It replaces the menu array by
     * reference, and the Parcel round trip does not carry that array.
     */
    public void setMenu(Menu_Category[] menu) {
        this.menu = menu;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seventeen strings in the same order the constructor reads them. A null field is
     * written as a null string and comes back as null, not as an empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchant_id);
        dest.writeString(restaurant_name);
        dest.writeString(country);
        dest.writeString(address);
        dest.writeString(service);
        dest.writeString(contact_phone);
        dest.writeString(open);
        dest.writeString(merchant_close_store);
        dest.writeString(minimum_order);
        dest.writeString(minimum_order_raw);
        dest.writeString(logo);
        dest.writeString(delivery_fee);
        dest.writeString(delivery_fee_raw);
        dest.writeString(offers_found);
        dest.writeString(free_delivery);
        dest.writeString(cuisine);
        dest.writeString(has_menu_category);
    }
}
