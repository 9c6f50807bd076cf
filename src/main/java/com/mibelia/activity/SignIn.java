/*
 * Runs the password step of sign-in for a mobile number passed in by the previous screen and shown
 * read-only. The login handler gives the number and password to a fresh SignInPresenterImpl, which
 * answers through the SignInView callbacks: validation failures become toasts, and SuccessSignIn
 * either stores the session and leaves or shows the server's message. init must run before any
 * answer arrives, because it creates the preference store that GoForNextActivity writes.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelia.R;
import com.mibelia.model.SignInPresenterImpl;
import com.mibelia.pojo.SignInResponse.SignInResponse;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.SignInView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SignIn extends AppCompatActivity implements SignInView {
    private static final String TAG = "SignIn";
    EditText etUserMobile,etUserPass;
    PreferenceStorage preferenceStorage;
    private LinearLayout layoutCustomToolbarLayout;
    private ImageView imgBackBtn;
    private TextView txtToolbarTitle;
    private ImageView imgTableNumber,imgGiftIcon,imgSearchMenuIcon,imgLoginOrLogout;
    private TextView txtLoginLater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        getSupportActionBar().hide();
        setCustomToolBar();
        init();
    }

    /**
     * Only the title stays visible on the shared toolbar; its icons, the back arrow included, are
     * hidden, so leaving this screen goes through the system back action.
     */
    private void setCustomToolBar() {
        layoutCustomToolbarLayout = findViewById(R.id.layoutCustomToolbarLayout);
        imgBackBtn = findViewById(R.id.imgBackBtn);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        imgTableNumber = findViewById(R.id.imgTableNumber);
        imgGiftIcon = findViewById(R.id.imgGiftIcon);
        imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);
        imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);
        txtLoginLater = findViewById(R.id.txtLoginLater);
        imgBackBtn.setVisibility(View.GONE);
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

        txtToolbarTitle.setText(getString(R.string.signIn));
        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * super finishes this screen, then a new LoginRegister screen is started, so back lands there
     * rather than on whatever launched sign-in.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(SignIn.this,LoginRegister.class));
    }

    private void init() {
        etUserMobile=findViewById(R.id.etUserMobile);
        etUserPass=findViewById(R.id.etUserPass);

        // A missing extra gives null and leaves the field empty; the field is disabled either way,
        // so the number sent to the server is the one passed in.
        etUserMobile.setText(getIntent().getStringExtra("user_mobile"));
        etUserMobile.setEnabled(false);
        preferenceStorage=new PreferenceStorage(this);
    }

    /**
     * A new presenter is made on each press and gets the field text as typed; its answers arrive
     * through the callbacks below.
     */
    public void SignIn(View view) {
        //Login button listener
        SignInPresenterImpl signInPresenter = new SignInPresenterImpl(this);
        signInPresenter.SignIn(etUserMobile.getText().toString(),etUserPass.getText().toString());


    }

    public void ForgotPassword(View view) {
        // Passes the locked number on under "u_mobile", a different key from the "user_mobile" key
        // this screen reads.
        startActivity(new Intent(SignIn.this,ForgotPassword.class).putExtra("u_mobile",etUserMobile.getText().toString()));
    }

    //=================================================SignIn view Interface Methods======================================================================================================

    @Override
    public void EmptyField() {
        ConstantMethods.ShowToastMsg(this,getString(R.string.pleaseEnterAllFields));
    }

    @Override
    public void PasswordLengthErr() {
        ConstantMethods.ShowToastMsg(this,getString(R.string.passwordLengthText));
    }

    @Override
    public void SuccessSignIn(SignInResponse responseModel) {
        // Code "1" leads to GoForNextActivity; code "2" shows the server's message as a toast from
        // either inner branch; any other code shows nothing at all.
        if(responseModel.getCode().equals("1")){
            GoForNextActivity(responseModel);
         }else if (responseModel.getCode().equals("2")){
            if(responseModel.getMsg().trim().equals("mobile verification is required")) {
                ConstantMethods.ShowToastMsg(SignIn.this,responseModel.getMsg());
            }else{
                ConstantMethods.ShowToastMsg(SignIn.this,responseModel.getMsg());
            }

        }
    }

    private void GoForNextActivity(SignInResponse responseModel) {
        // Token, name, id and avatar come from the response details, the mobile number from the
        // field; the logged-in flag is written last.
        preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_TOKEN,responseModel.getDetails().getToken());
        preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_NAME,responseModel.getDetails().getClient_name_cookie());
        preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_ID,responseModel.getDetails().getClient_id());
        preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_AVTAR,responseModel.getDetails().getAvatar());
        preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_MOBILE,etUserMobile.getText().toString());
        preferenceStorage.saveLoggin(PreferenceStorage.KEY_ISLOGGEDIN,true);

        View focusedView = this.getCurrentFocus();
        // getCurrentFocus is null when no view has focus, and then there is no keyboard to hide.
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        // A checkpoint of "atShowCart" is cleared so a later sign-in does not see it again, and
        // finishing returns to the screen beneath instead of starting a new one.
        if(preferenceStorage.getStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT).equals("atShowCart")) {
            preferenceStorage.saveStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT,"");
            finish();
        }else {
            // Otherwise the brand-wise switch picks the next screen, and finish drops sign-in from
            // the back stack.
            if (Constants.IS_BRAND_WISE) {
                startActivity(new Intent(getApplicationContext(), BrandSelection.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), FindRestaurant .class));
                finish();
            }


        }

    }


    /**
     * Wrapping the base context with ViewPump lets its inflation interceptors apply to every view
     * this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
