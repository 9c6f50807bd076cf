/*
 * Shows or hides the dine-in option, the order-now button, the pre-order slots, the area-wise
 * delivery button and the timeline button once in onCreate, from stored preference flags. Both
 * ordering paths, order now and a tapped slot, end in startOrder. startOrder stores the order type
 * and chosen time, sets today's date and the time in static Constants fields, and opens the
 * category menu. orderNow and openScreen are public handlers that take the clicked View.
 */
package com.mibelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.TimelinePage;
import com.mibelia.adapters.ShowPreOrderTimeAdapter;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// the chosen outlet's home: delivery, pickup or dine-in, now or a pre-order slot, then the menu; and the account pages
public class MainActivity extends AppCompatActivity {

    private PreferenceStorage preferenceStorage;
    private RadioButton rbPickup;
    private RadioButton rbDineIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        preferenceStorage = new PreferenceStorage(this);
        rbPickup = findViewById(R.id.rbPickup);
        rbDineIn = findViewById(R.id.rbDineIn);
        // Visibility is decided once, from preference values read here; it does not update while
        // the screen stays open.
        rbDineIn.setVisibility(preferenceStorage.getBooleanData(PreferenceStorage.KEY_REST_HAS_DINEIN) ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnOrderNow).setVisibility(preferenceStorage.getBooleanData(PreferenceStorage.KEY_ORDER_NOW) ? View.VISIBLE : View.GONE);
        // One flag controls both the "pre-order for" label and the slot list below.
        int preOrderVisibility = preferenceStorage.getBooleanData(PreferenceStorage.KEY_ORDER_FOR_LATER) ? View.VISIBLE : View.GONE;
        findViewById(R.id.txtPreOrderFor).setVisibility(preOrderVisibility);

        // Only the stored integer 1 counts as area-wise; any other value hides the button.
        findViewById(R.id.btnDeliveryArea).setVisibility(
                preferenceStorage.getIntData(PreferenceStorage.KEY_IS_AREA_WISE) == 1 ? View.VISIBLE : View.GONE);
        // Shown only when Constants.timelineButton holds a non-null, non-empty string.
        findViewById(R.id.btnTimeline).setVisibility(
                Constants.timelineButton != null && !Constants.timelineButton.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerPreOrderTimes = findViewById(R.id.recyclerPreOrderTimes);
        recyclerPreOrderTimes.setVisibility(preOrderVisibility);
        recyclerPreOrderTimes.setLayoutManager(new LinearLayoutManager(this));
        // The slots come from Constants.listRestTimings as it stands in memory when the screen is
        // created.
        recyclerPreOrderTimes.setAdapter(new ShowPreOrderTimeAdapter(this, Constants.listRestTimings, new ShowPreOrderTimeAdapter.PreOrderTimeListner() {
            @Override
            public void clickonItem(int pos, String time) {
                // For a slot such as "18:00-18:30", the full range is saved as the delivery time
                // and the part before the first "-", "18:00", becomes Constants.hhMM. A slot with
                // no "-" is used whole for both.
                startOrder(time, time.split("-")[0]);
            }
        }));
    }

    public void orderNow(View view) {
        // Order now takes the device clock in 24-hour form, such as 14:05, for both the saved time
        // and hhMM. Locale.ENGLISH keeps the digits ASCII.
        String now = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
        startOrder(now, now);
    }

    private void startOrder(String time, String hhMM) {
        // KEY_IS_REST_DINEIN is what the menus, cart, summary and receipt read as "this order is dine-in"
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN, rbDineIn.isChecked());
        // Dine-in wins. Otherwise the type is pickup if that button is checked, else delivery, so
        // with nothing checked the type is delivery. Dine-in stores Constants.DINEIN, while the
        // other two store localized string resources.
        preferenceStorage.saveStringData(PreferenceStorage.KEY_DELIVERY_TYPE, rbDineIn.isChecked() ? Constants.DINEIN
                : getString(rbPickup.isChecked() ? R.string.pickupLowercaseText : R.string.deliveryLowercasText));
        preferenceStorage.saveStringData(PreferenceStorage.KEY_SELECTED_DELIVERY_TIME, time);
        // The date is always today, so a pre-order slot is paired with the current day.
        Constants.yyyyMMDD = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // These are static fields: they outlive this screen and each order start overwrites them.
        Constants.hhMM = hhMM;
        startActivity(new Intent(this, RestaurentCategoryMenu.class));
    }

    public void openScreen(View view) {
        // Dispatches on the clicked view's id; an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.btnDeliveryArea:
                startActivity(new Intent(this, AreaWiseDeliveryLocations.class));
                break;
            case R.id.btnTimeline:
                // The timeline page receives the outlet name under an extra whose key is the text
                // of the toolbarName string resource.
                startActivity(new Intent(this, TimelinePage.class).putExtra(getString(R.string.toolbarName),
                        preferenceStorage.getStringData(PreferenceStorage.KEY_REST_NAME)));
                break;
            case R.id.btnOrderHistory:
                startActivity(new Intent(this, OrderHistory.class));
                break;
            case R.id.btnLoyaltyPoints:
                startActivity(new Intent(this, LoyaltyPoints.class));
                break;
            case R.id.btnInviteAndEarn:
                startActivity(new Intent(this, InviteAndEarn.class));
                break;
            case R.id.btnAddressBook:
                startActivity(new Intent(this, AddressBook.class));
                break;
            case R.id.btnNotifications:
                startActivity(new Intent(this, NotificationAcivity.class));
                break;
        }
    }
}
