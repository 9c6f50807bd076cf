/*
 * Lets a user ask for a password-reset code by mobile number, then hands the number to
 * MobileVerification. The presenter reports back either through emptyFields or through
 * SuccessRequestOtp.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelia.R;
import com.mibelia.model.ForgotPasswordPresenterImpl;
import com.mibelia.pojo.ForgotPassword.ForgotPasswordPojo;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.view.ForgotPasswordView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ForgotPassword extends AppCompatActivity implements ForgotPasswordView {
    EditText etUserMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        getSupportActionBar().hide();
        etUserMobile = findViewById(R.id.etUserMobile);
        // Pre-fills the number when the caller passed one under "u_mobile".
        if (getIntent().getStringExtra("u_mobile") != null) {

            etUserMobile.setText(getIntent().getStringExtra("u_mobile"));
        }

    }

    /**
     * Sends the field's current text to the presenter, which reports an empty entry through
     * emptyFields.
     */
    public void RequestOtp(View view) {
        ForgotPasswordPresenterImpl forgotPasswordPresenterImpl = new ForgotPasswordPresenterImpl(this);
        forgotPasswordPresenterImpl.requestOtp(etUserMobile.getText().toString());
    }

    @Override
    public void emptyFields() {
        ConstantMethods.ShowToastMsg(this, "Plese enter Mobile");
    }

    @Override
    public void SuccessRequestOtp(ForgotPasswordPojo forgotPasswordPojo) {
        // The code is compared as the string "1". The "forgotPass" extra tells MobileVerification
        // this is a reset flow, and finishing here keeps this screen off the back stack.
        if (forgotPasswordPojo.getCode().equals("1")) {
            Intent intent = new Intent(this, MobileVerification.class).putExtra("u_mobile", etUserMobile.getText().toString()).putExtra("forgotPass", "forgotPass");
            startActivity(intent);
            finish();
        } else {
            ConstantMethods.ShowToastMsg(this, forgotPasswordPojo.getMsg());
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Only writes a log line; no reset is performed here.
     */
    public void ResetPassword(View view) {
        Log.i("ResetPassword", "ResetPassword");
    }
}
