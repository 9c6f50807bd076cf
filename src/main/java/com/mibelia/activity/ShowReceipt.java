/*
 * Shows the placed order's id, payment type and payable amount, all read from preferences saved
 * earlier in the order flow. In dine-in mode it shows the feedback area and a five-second
 * countdown. Otherwise it passes an order-placed title and a message with the order id to
 * MyFirebaseMessagingService.CheckForImageUrl. Leaving by back or the home card wipes the local
 * tables, blanks the three order keys, resets the menu-loaded flag and returns to FindRestaurant.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.mibelia.FireBase.MyFirebaseMessagingService;
import com.mibelia.R;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ShowReceipt extends AppCompatActivity {

    TextView txtOrderId,txtPaymentType,txtAmoutPayable,txtThankyouMsg,txtCountDown;
    CardView cardViewHomeBtn;
    PreferenceStorage preferenceStorage;
    LinearLayout layoutFeedback;
    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_receipt);
        setTitle("Receipt");
        getSupportActionBar().hide();
        preferenceStorage = new PreferenceStorage(ShowReceipt.this);

        txtOrderId = findViewById(R.id.txtOrderId);
        txtPaymentType = findViewById(R.id.txtPaymentType);
        txtAmoutPayable = findViewById(R.id.txtAmoutPayable);
        txtThankyouMsg = findViewById(R.id.txtThankyouMsg);
        txtCountDown = findViewById(R.id.txtCountDown);
        layoutFeedback = findViewById(R.id.layoutFeedback);

        txtOrderId.setText("Order ID : "+preferenceStorage.getStringData(PreferenceStorage.KEY_ORDER_ID));
        txtPaymentType.setText("Payment type : "+preferenceStorage.getStringData(PreferenceStorage.KEY_ORDER_PAY_TYPE));
        txtAmoutPayable.setText("Total payable : "+Constants._CURRENCY+preferenceStorage.getStringData(PreferenceStorage.KEY_ORDER_AMOUNT_PAYABLE));
        cardViewHomeBtn = findViewById(R.id.cardViewHomeBtn);
        // The home card shares onBackPressed, so both exits run the same reset.
        cardViewHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
            layoutFeedback.setVisibility(View.VISIBLE);
            startCountDown();
            txtThankyouMsg.setText("Thank you for dining with us..");
        }else {

            layoutFeedback.setVisibility(View.GONE);
            // The last two arguments are passed as empty strings.
            MyFirebaseMessagingService.CheckForImageUrl(ShowReceipt.this, getString(R.string.yourOrderIsPlaced), getString(R.string.yourOrderIdIs) + preferenceStorage.getStringData(PreferenceStorage.KEY_ORDER_ID), "","");
        }

    }

    private void startCountDown() {

        // Runs 5000 ms with one tick per 1000 ms; each tick shows whole seconds left, e.g. 4999 ms
        // shows "4".
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtCountDown.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                Toast.makeText(ShowReceipt.this, "Feedback Webview will be start here", Toast.LENGTH_SHORT).show();
                // The last tick can land before zero, so the label is set to "0" explicitly when
                // the timer ends.
                txtCountDown.setText("0");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {

        // Stored cart data and order keys are cleared so the next visit starts with an empty cart
        // and no old order shown.
        ConstantMethods.DeleteDataFromTables(this);
        Constants.isMenuLoadedFirstTime = false;
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_ID, "");
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_PAY_TYPE, "");
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_AMOUNT_PAYABLE, "");
        // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing FindRestaurant in the
        // task before it is shown.
        startActivity(new Intent(ShowReceipt.this,FindRestaurant.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only in dine-in mode, so it may be null; cancelling stops ticks from
        // touching views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
