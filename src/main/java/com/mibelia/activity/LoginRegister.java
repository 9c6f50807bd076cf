/*
 * Collects a mobile number and passes it, together with the new-login flag read from preferences,
 * to a LoginRegisterPersenterImpl that receives this activity as its view. The view callbacks
 * implemented here react to the outcome. Input errors set text in txtLoginErr and shake it.
 * Old-flow success stores the client id and routes to SignIn, MobileVerification or SignUp
 * according to the returned next step. New-flow success checks the response code and client id
 * before opening MobileVerification. A fresh presenter is created on each proceed attempt, and
 * only after a connectivity check passes.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mibelia.R;
import com.mibelia.model.LoginRegisterPersenterImpl;
import com.mibelia.pojo.NewLogin.V1.LoginResponseNewLoginFlow;
import com.mibelia.pojo.login_register.LoginOrRegister;
import com.mibelia.presenter.LoginRegisterPresenter;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.LoginRegisterView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LoginRegister extends AppCompatActivity implements LoginRegisterView, View.OnClickListener{
    private EditText etEnterMobile;
    private TextView txtLoginErr,txtToolbarTitle,txtLoginLater;
    private Button btnProceed,btnLoginLater;
    private ImageView imgBackBtn,imgTableNumber,imgGiftIcon,imgSearchMenuIcon,imgLoginOrLogout;

    private LinearLayout layoutCustomToolbarLayout;

    //model or presenter or view
    private LoginRegisterPresenter loginRegisterPresenter;
    private PreferenceStorage preferenceStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Hides the theme's action bar so the custom toolbar layout is the only header.
        getSupportActionBar().hide();
        preferenceStorage=new PreferenceStorage(this);
        setCustomToolBar();
        init();
    }

    private void setCustomToolBar() {
        layoutCustomToolbarLayout = findViewById(R.id.layoutCustomToolbarLayout);
        imgBackBtn = findViewById(R.id.imgBackBtn);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);

        imgTableNumber = findViewById(R.id.imgTableNumber);//not using in this activity
        imgGiftIcon = findViewById(R.id.imgGiftIcon);//not using in this activity
        imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);//not using in this activity
        imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);//not using in this activity
        txtLoginLater = findViewById(R.id.txtLoginLater);//not using in this activity

        imgBackBtn.setVisibility(View.VISIBLE);
        txtToolbarTitle.setVisibility(View.VISIBLE);

        imgTableNumber.setVisibility(View.GONE);
        imgGiftIcon.setVisibility(View.GONE);
        imgSearchMenuIcon.setVisibility(View.GONE);
        imgLoginOrLogout.setVisibility(View.GONE);
        txtLoginLater.setVisibility(View.GONE);

        layoutCustomToolbarLayout.setVisibility(View.VISIBLE);

        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtToolbarTitle.setText(getString(R.string.loginPageTitle));
    }

    /**
     * After the default back handling, the soft keyboard that init forced open is hidden using the
     * focused view's window token. Without a focused view there is no token, so that step is
     * skipped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
    }

    private void init() {
        etEnterMobile=findViewById(R.id.etEnterMobile);
        txtLoginErr=findViewById(R.id.txtLoginErr);
        btnProceed=findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(this);

        btnLoginLater=findViewById(R.id.btnLoginLater);
        btnLoginLater.setOnClickListener(this);
        // Forces the soft keyboard open as the screen appears so the number can be typed at once.
        // onBackPressed hides it again.
        InputMethodManager imm = (InputMethodManager) LoginRegister.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        try {
            etEnterMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }catch (InflateException e){
            Toast.makeText(this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Skipping login leaves the screen the same way the back button does.
     */
    public  void LoginLater() {
        onBackPressed();
    }


    /**
     * The number and the new-login flag are read at tap time. With no connection an alert is
     * shown, where Retry re-enters this method so the connectivity check runs again, and Cancel
     * only closes the alert.
     */
    public  void ProceedForLogin() {
        if (ConstantMethods.isInternetAvailable(LoginRegister.this)) {
            loginRegisterPresenter = new LoginRegisterPersenterImpl(LoginRegister.this,LoginRegister.this);
            loginRegisterPresenter.CheckLoginOrRegister(etEnterMobile.getText().toString(),preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_NEW_LOGIN_AVAILABLE));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the alert can be closed only through its two buttons.
            builder.setMessage("No Internet connection!!")
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.cancelText), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            ProceedForLogin();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void MobileFieldEmpty() {
        // Input errors are reported inline, and the shake animation from ConstantMethods draws
        // attention to the message.
        txtLoginErr.setText(getString(R.string.errEnterMobile));
        txtLoginErr.startAnimation(ConstantMethods.shakeView(LoginRegister.this));
    }

    @Override
    public void MobileLengthErr() {
        txtLoginErr.setText("Please enter correct mobile number");
        txtLoginErr.startAnimation(ConstantMethods.shakeView(LoginRegister.this));
    }

    @Override
    public void SuccessSignInOrRegisterOldLoginFlow(LoginOrRegister loginOrRegister) {
        // The client id is saved before the branch on next_step, so it is stored even when the
        // step is unrecognised.
        preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_ID,loginOrRegister.getDetails().getClient_id());
        //if next_step is "login" then it will be mobile number belongs to existing user
        //if next_step is "mobile_verification" then it will be the first time login user
        //if next_step is "register" then it will be the turn when registration form will be displayed
        if(loginOrRegister.getDetails().getNext_step().equals("login")){
            //User Exists, Show SignIn Screen
            Intent intent=new Intent(LoginRegister.this,SignIn.class);
            // This target receives the number under the key user_mobile, while MobileVerification
            // and SignUp receive it under u_mobile.
            intent.putExtra("user_mobile",etEnterMobile.getText().toString());
            startActivity(intent);
        }
        else if(loginOrRegister.getDetails().getNext_step().equals("mobile_verification")){
            //OTP Screen
            Intent intent=new Intent(LoginRegister.this,MobileVerification.class);
            intent.putExtra("u_mobile",etEnterMobile.getText().toString());
            startActivity(intent);
        }
        else if(loginOrRegister.getDetails().getNext_step().equals("register")){
            //Registration Form needs to be displayed
            Intent intent=new Intent(LoginRegister.this,SignUp.class);
            intent.putExtra("u_mobile",etEnterMobile.getText().toString());
            startActivity(intent);
        }
        else {
            // An unknown next_step only shows a toast and then falls through to finish like the
            // other branches.
            ConstantMethods.ShowToastMsg(LoginRegister.this,getString(R.string.somethingWentWrongTryAgain));
        }
        // Every old-flow branch finishes this screen, so pressing back on the next screen does not
        // return to number entry.
        finish();
    }

    @Override
    public void successOtpResponseNewLoginFlow(LoginResponseNewLoginFlow loginResponseNewLoginFlow) {
        // A code of 1 means success. Any other code shows the server's msg and keeps this screen
        // open so the user can try again.
        if(loginResponseNewLoginFlow.getCode()==1){
            // An empty client id stops the flow with an alert, and nothing is saved to
            // preferences.
            if(TextUtils.isEmpty(loginResponseNewLoginFlow.getDetails().getClient_id())){
                Dialogs.showSimpleAlertWithDisMissBtn(LoginRegister.this, "Message", "No client id received\nPlease contact your Admin", getString(R.string.okText));
            }else {
                preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_ID, String.valueOf(loginResponseNewLoginFlow.getDetails().getClient_id()));
                //need to verify otp by new login flow
                Intent intent = new Intent(LoginRegister.this, MobileVerification.class);
                intent.putExtra("u_mobile", etEnterMobile.getText().toString());
                intent.putExtra("u_name", loginResponseNewLoginFlow.getDetails().getName());
                // Converted with String.valueOf, so the referral flag travels as a String extra
                // rather than a boolean extra.
                intent.putExtra("is_referral", String.valueOf(loginResponseNewLoginFlow.getDetails().isIs_referral()));
                startActivity(intent);
                // In the new flow the screen finishes only after MobileVerification has been
                // started successfully.
                finish();
            }
        }else {
            Dialogs.showSimpleAlertWithDisMissBtn(LoginRegister.this, "Error", loginResponseNewLoginFlow.getMsg(), getString(R.string.okText));
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id.
        switch (view.getId()){
            case R.id.btnLoginLater:
                LoginLater();
                break;
            case R.id.btnProceed:
                ProceedForLogin();
                break;
        }
    }

    @Override
    public void errorMessage(String message) {
        // Shows the given message in a dismissable "Error" alert and leaves the screen open.
        Dialogs.showSimpleAlertWithDisMissBtn(LoginRegister.this, "Error", message, getString(R.string.okText));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the ViewPump library can intercept view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
