// Stand-in for the platform Geocoder's backend (Google's geocoding service), which can't be had here: with
// @Config(shadows = GeocoderStub.class) a location becomes the address of the nearest locality of backend-data.json.
package com.mibelia.stub;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStub {

    /**
     * Ignores maxResults and always returns exactly one address (the nearest listed locality, with
     * a fixed city, state and country), whereas the platform Geocoder returns up to maxResults
     * results from its backend, possibly none.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        JsonObject nearest = null;
        try (Reader in = new InputStreamReader(GeocoderStub.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("localities")) {
                JsonObject l = e.getAsJsonObject();
                if (nearest == null || km(latitude, longitude, l) < km(latitude, longitude, nearest)) nearest = l;
            }
        }
        Address address = new Address(Locale.getDefault());
        address.setLatitude(nearest.get("lat").getAsDouble());
        address.setLongitude(nearest.get("lng").getAsDouble());
        address.setSubLocality(nearest.get("name").getAsString());
        address.setLocality("Bengaluru");
        address.setAdminArea("Karnataka");
        address.setCountryName("India");
        address.setAddressLine(0, address.getSubLocality() + ", Bengaluru, Karnataka, India");
        return Collections.singletonList(address);
    }

    private static double km(double lat, double lng, JsonObject locality) {
        return BackendServer.km(lat, lng, locality.get("lat").getAsDouble(), locality.get("lng").getAsDouble());
    }
}
