/*
 * A menu category of offered items that can travel between Android components as a Parcelable.
 * cat_id and category_name go into the parcel as strings, while the items array is written as one
 * Gson JSON string and rebuilt from it. writeToParcel and this constructor must keep the same
 * order: id, name, items.
 */
package com.mibelia.pojo.SpecialOffer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.mibelia.pojo.RestaurantMenuList.Items;

public class Special_Offer implements Parcelable {
    private String cat_id;
    private String category_name;
    private Items[] items;

    protected Special_Offer(Parcel in) {
        cat_id = in.readString();
        category_name = in.readString();
        // A null items array is written as the JSON "null" and reads back as null.
        items = new Gson().fromJson(in.readString(), Items[].class);
    }

    public static final Creator<Special_Offer> CREATOR = new Creator<Special_Offer>() {
        @Override
        public Special_Offer createFromParcel(Parcel in) {
            return new Special_Offer(in);
        }

        @Override
        public Special_Offer[] newArray(int size) {
            return new Special_Offer[size];
        }
    };

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public Items[] getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cat_id);
        dest.writeString(category_name);
        dest.writeString(new Gson().toJson(items));
    }
}
