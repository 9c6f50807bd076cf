/*
 * Shows the device's last known position as an address and lets the user confirm it. On create it
 * sets a placeholder message and takes coordinates from GPSTracker. When a position exists, it
 * starts GeocodeAddressIntentService with a ResultReceiver. The reply is moved to the UI thread:
 * code 0 shows the first address line and enables the confirm button, and any other code shows the
 * returned message. confirmLocation saves the shown text and a flag in preferences, copies the
 * coordinates into Constants, and closes the screen.
 */
package com.mibelia.activity.getlocation;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelia.R;
import com.mibelia.activity.GPSTracker;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

// the location picker: shows the address found for the device's location and stores the confirmed one
public class MarkerActivity extends AppCompatActivity {

    private TextView txtMapAddress;
    /**
     * Boxed Doubles, so they stay null when no position was found.
     */
    private Double lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText("Your location");
        findViewById(R.id.imgBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtMapAddress = findViewById(R.id.txtMapAddress);
        // This placeholder stays on screen when no provider has a position, because then no lookup
        // is started.
        txtMapAddress.setText(getString(R.string.couldNotgetLocation));

        GPSTracker tracker = new GPSTracker(this);
        if (tracker.canGetLocation()) {
            lat = tracker.latitude;
            lng = tracker.longitude;
            startService(new Intent(this, GeocodeAddressIntentService.class)
                    .putExtra("com.markeratcenter.RECEIVER", new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
                            // A ResultReceiver built with a null Handler runs onReceiveResult on
                            // the sender's thread, here the service's worker thread, so view
                            // updates must be posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (resultCode == 0) {
                                        Address address = resultData.getParcelable("com.markeratcenter.RESULT_ADDRESS");
                                        txtMapAddress.setText(address.getAddressLine(0));
                                        findViewById(R.id.btnConfirmLocation).setEnabled(true);
                                    } else {
                                        txtMapAddress.setText(resultData.getString("com.markeratcenter.RESULT_DATA_KEY"));
                                    }
                                }
                            });
                        }
                    })
                    .putExtra("com.markeratcenter.LOCATION_LATITUDE_DATA_EXTRA", lat)
                    .putExtra("com.markeratcenter.LOCATION_LONGITUDE_DATA_EXTRA", lng));
        }
    }

    /**
     * Saves whatever text the address view currently shows, together with the selected flag, then
     * publishes this screen's lat and lng through Constants for other screens.
     */
    public void confirmLocation(View view) {
        PreferenceStorage preferenceStorage = new PreferenceStorage(this);
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_MAP_ADDRESS_SELECTED, true);
        preferenceStorage.saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, txtMapAddress.getText().toString());
        Constants.lat = lat;
        Constants.lng = lng;
        finish();
    }
}
