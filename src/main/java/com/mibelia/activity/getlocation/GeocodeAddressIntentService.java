/*
 * Runs on the IntentService worker thread: it reads a ResultReceiver, a latitude and a longitude
 * from the intent extras, then asks the platform Geocoder for at most one address. On a hit it
 * sends code 0 with the Address parcel and a LocationModel built from thoroughfare, sub-locality,
 * locality, admin area and country. If no address is found or the lookup throws IOException, it
 * sends code 1 with a message string instead.
 */
package com.mibelia.activity.getlocation;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

// turns a location into an address with the Geocoder; answers through the caller's ResultReceiver:
// 0 with the Address and its LocationModel, 1 with a message
public class GeocodeAddressIntentService extends IntentService {

    public GeocodeAddressIntentService() {
        super("GeocodeAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("com.markeratcenter.RECEIVER");
        Double lat = (Double) intent.getSerializableExtra("com.markeratcenter.LOCATION_LATITUDE_DATA_EXTRA");
        Double lng = (Double) intent.getSerializableExtra("com.markeratcenter.LOCATION_LONGITUDE_DATA_EXTRA");
        Bundle bundle = new Bundle();
        try {
            // The coordinates arrive as boxed Doubles and are unboxed here, so both extras must be
            // present.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                bundle.putParcelable("com.markeratcenter.RESULT_ADDRESS", address);
                bundle.putSerializable("location", new LocationModel(address.getThoroughfare(), address.getSubLocality(),
                        address.getLocality(), address.getAdminArea(), address.getCountryName()));
                // Returning here skips the code-1 send below, so a found address produces one
                // reply, code 0, and not a second one.
                receiver.send(0, bundle);
                return;
            }
            bundle.putString("com.markeratcenter.RESULT_DATA_KEY", "No address found");
        } catch (IOException e) {
            bundle.putString("com.markeratcenter.RESULT_DATA_KEY", e.getMessage());
        }
        receiver.send(1, bundle);
    }
}
