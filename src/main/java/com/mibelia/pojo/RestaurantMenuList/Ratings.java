/*
 * Holds a rating value and a vote count, both as read-only Strings.
 */
package com.mibelia.pojo.RestaurantMenuList;

public class Ratings {

    private String ratings;
    private String votes;

    public String getRatings() {
        return ratings;
    }

    public String getVotes() {
        return votes;
    }
}
