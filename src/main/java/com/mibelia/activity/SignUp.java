/*
 * Collects mobile, name, email and a password typed twice for registration, with the mobile
 * prefilled and locked when the launching screen supplies one. SignupLater passes the five raw
 * values to a fresh SignUpPresenterImpl, which answers through the SignUpView callbacks: four
 * validation callbacks show toasts, and SuccessSignUp handles the server result. Only a code "1"
 * answer whose next step is mobile verification moves on, to MobileVerification with the number
 * and client id.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelia.R;
import com.mibelia.model.SignUpPresenterImpl;
import com.mibelia.pojo.signupresponse.SignUpResponse;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.SignUpView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SignUp extends AppCompatActivity implements SignUpView {
    EditText etUserMobile,etUserName,etUserEmail,etUserPassword,etUserRetypPassword;
    private LinearLayout layoutCustomToolbarLayout;
    private ImageView imgBackBtn;
    private TextView txtToolbarTitle;
    private ImageView imgTableNumber,imgGiftIcon,imgSearchMenuIcon,imgLoginOrLogout;
    private TextView txtLoginLater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().hide();
        setCustomToolBar();
        init();
    }

    /**
     * Unlike sign-in, the back arrow stays visible here and routes to onBackPressed; the other
     * toolbar icons are hidden.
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

        txtToolbarTitle.setText(getString(R.string.signUp));
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen and a new LoginRegister screen is started, so both the arrow
        // and the system back land there.
        super.onBackPressed();
        startActivity(new Intent(SignUp.this,LoginRegister.class));
    }

    private void init() {
        etUserMobile=findViewById(R.id.etUserMobile);
        etUserName=findViewById(R.id.etUserName);
        etUserEmail=findViewById(R.id.etUserEmail);
        etUserPassword=findViewById(R.id.etUserPassword);
        etUserRetypPassword=findViewById(R.id.etUserRetypPassword);

        // The launching intent must carry "u_mobile": an empty string leaves the field editable,
        // while any other value is shown, locked against editing, and focus moves on to the name
        // field.
        if(!getIntent().getStringExtra("u_mobile").equals("")){
            etUserMobile.setText(getIntent().getStringExtra("u_mobile"));
            etUserMobile.setEnabled(false);
            etUserName.requestFocus();
        }

    }


    /**
     * Starts FindRestaurant without sending any form data and without finishing, so this form
     * stays in the back stack.
     */
    public void GoForSignup(View view) {
        //going for next screen
        startActivity(new Intent(SignUp.this, FindRestaurant.class));
    }

    /**
     * A new presenter per press receives the five fields as typed, in this order, both password
     * entries included.
     */
    public void SignupLater(View view) {
        //Signup button listener
        SignUpPresenterImpl signUpPresenter = new SignUpPresenterImpl(this);
        signUpPresenter.GoForSignUp(etUserMobile.getText().toString(),
                etUserName.getText().toString(),
                etUserEmail.getText().toString(),
                etUserPassword.getText().toString(),
                etUserRetypPassword.getText().toString()
        );

    }


    //================================================SignUp view Interface Methods===============================================================================

    @Override
    public void EmptyField() {
    ConstantMethods.ShowToastMsg(SignUp.this,getString(R.string.pleaseEnterAllFields));
    }

    @Override
    public void EmailPattern() {
        ConstantMethods.ShowToastMsg(SignUp.this,"Please enter the proper email id.");
    }

    @Override
    public void PasswordLengthErr() {
        ConstantMethods.ShowToastMsg(SignUp.this,getString(R.string.passwordLengthText));
    }

    @Override
    public void PasswordDoNotMatch() {
        ConstantMethods.ShowToastMsg(SignUp.this,"Password do not match.");
    }

    @Override
    public void SuccessSignUp(SignUpResponse responseModel) {
        // Mobile and client id are stored before next_steps is checked, so they stay saved even
        // when the step is not "mobile_verification" and only the error toast appears; finish
        // keeps this form out of the back stack after moving on.
        if(responseModel.getCode().equals("1")){
            PreferenceStorage preferenceStorage=new PreferenceStorage(SignUp.this);
            preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_MOBILE, etUserMobile.getText().toString());
            preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_ID,responseModel.getDetails().getClient_id());
            String nextSteps = responseModel.getDetails().getNext_steps();
            if(nextSteps.equals("mobile_verification")){
                startActivity(new Intent(SignUp.this,MobileVerification.class).putExtra("u_mobile",etUserMobile.getText().toString())
                        .putExtra("client_id",responseModel.getDetails().getClient_id()));
                finish();

            }else{
                ConstantMethods.ShowToastMsg(SignUp.this,getString(R.string.somethingWentWrongTryAgain));
            }


        }else if (responseModel.getCode().equals("2")){
            // Code "2" shows the server's message in a one-button alert, and any other code falls
            // to the generic error toast.
            Dialogs.standardDialogShow_1btn(SignUp.this, getString(R.string.alert),
                    responseModel.getMsg(),
                    getString(R.string.okText),
                    "false");
        }else{
            ConstantMethods.ShowToastMsg(SignUp.this,getString(R.string.somethingWentWrongTryAgain));
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
