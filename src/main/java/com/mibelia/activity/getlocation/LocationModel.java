/*
 * Holds five address parts as strings, set once in the constructor and exposed read-only. It is
 * Serializable so it can travel in a Bundle; the geocoding service fills street with the
 * sub-locality and through_fair with the thoroughfare.
 */
package com.mibelia.activity.getlocation;

import java.io.Serializable;

// the parts of an address the geocoder found
public class LocationModel implements Serializable {
    private String through_fair, street, city, state, country;

    public LocationModel(String through_fair, String street, String city, String state, String country) {
        this.through_fair = through_fair;
        this.street = street;
        this.city = city;
        this.state = state;
        this.country = country;
    }

    public String getThrough_fair() {
        return through_fair;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}
