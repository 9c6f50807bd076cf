/*
 * Lets the user type the one-time code and passes it, with the `client_id` intent extra, to a new
 * `MobileVerificationPresenterImpl`, which answers through the `MobileVerificationView` callbacks
 * below. Resend passes the `u_mobile` extra to the same presenter type. On success, the stored
 * login checkpoint decides whether the user goes back to the cart or to a cleared task at the
 * start screen.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mibelia.R;
import com.mibelia.model.MobileVerificationPresenterImpl;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.MobileVerificationView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MobileVerification extends AppCompatActivity implements MobileVerificationView {

    EditText etEnterOTP;
    TextView txtOTPErr;
    SwipeRefreshLayout refreshLayoutMobVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        etEnterOTP = findViewById(R.id.etEnterOTP);
        txtOTPErr = findViewById(R.id.txtOTPErr);
        refreshLayoutMobVerification = findViewById(R.id.refreshLayoutMobVerification);
        refreshLayoutMobVerification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, so pull-to-refresh works only as a second way to
                // resubmit the code already typed.
                refreshLayoutMobVerification.setRefreshing(false);
                checkOtp();
            }
        });
    }

    /**
     * The `View` argument is unused, and the mobile number comes only from the launching intent's
     * `u_mobile` extra.
     */
    public void ResendOTP(View view){
        new MobileVerificationPresenterImpl(this).resendOtp(getIntent().getStringExtra("u_mobile"));
    }

    public void SubmitOtp(View view){
        checkOtp();
    }

    private void checkOtp(){
        // A fresh presenter is built for each submit, so no state carries over between attempts.
        MobileVerificationPresenterImpl mobileVerificationPresenter = new MobileVerificationPresenterImpl(this);
        mobileVerificationPresenter.verifyOtp(etEnterOTP.getText().toString(), getIntent().getStringExtra("client_id"));
    }

    @Override
    public void onEmptyField() {
        ConstantMethods.ShowToastMsg(this, "Please enter OTP.");
    }

    @Override
    public void onSuccess() {
        ConstantMethods.ShowToastMsg(this, "Success");
        PreferenceStorage preferenceStorage = new PreferenceStorage(this);
        // The value `atShowCart` marks a login started from the cart. It is cleared before
        // navigating so a later login does not return to the cart again.
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT).equals("atShowCart")) {
            preferenceStorage.saveStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT, "");
            // With `CLEAR_TOP` and `SINGLE_TOP`, an existing `ShowCartItems` in the back stack is
            // reused and the activities above it are removed, instead of stacking a new copy.
            startActivity(new Intent(this, ShowCartItems.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            // `NEW_TASK` plus `CLEAR_TASK` wipes the whole back stack, so Back cannot return to
            // this screen. `IS_BRAND_WISE` picks the start screen.
            startActivity(new Intent(this, Constants.IS_BRAND_WISE ? BrandSelection.class : FindRestaurant.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        // Finishing also removes this screen in the cart branch, where the flags clear only the
        // activities above `ShowCartItems`.
        finish();
    }

    @Override
    public void onOtpSent(String message) {
        ConstantMethods.ShowToastMsg(this, message);
    }

    @Override
    public void onFailure(String message) {
        ConstantMethods.ShowToastMsg(this, message);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
