/*
 * Validates a registration form and sends it to Constants.baseUrl. The checks run in a fixed order
 * and stop at the first failure: any empty field, then the email pattern, then a password under
 * six characters, then a retype that differs. Each failure has its own view callback. Only a form
 * passing all four checks reaches the server, and only a reply with a body reaches SuccessSignUp;
 * a missing body is dropped and a network failure is only logged.
 */
package com.mibelia.model;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.mibelia.pojo.signupresponse.SignUpResponse;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.SignUpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpPresenterImpl {
    private SignUpView signUpView;

    public SignUpPresenterImpl(SignUpView signUpView) {
        this.signUpView = signUpView;
    }

    public void GoForSignUp(String mobile, String name, String email, String password, String retypePassword) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(name) || TextUtils.isEmpty(email)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(retypePassword)) {
            signUpView.EmptyField();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            signUpView.EmailPattern();
        } else if (password.length() < 6) {
            signUpView.PasswordLengthErr();
        } else if (!password.equals(retypePassword)) {
            signUpView.PasswordDoNotMatch();
        } else {
            RestClient.getApiClient(Constants.baseUrl).signUp(mobile, name, email, password, retypePassword)
                    .enqueue(new Callback<SignUpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                            if (response.body() != null) signUpView.SuccessSignUp(response.body());
                        }

                        @Override
                        public void onFailure(Call<SignUpResponse> call, Throwable t) {
                            Log.e("SignUpPresenterImpl", "" + t.getMessage());
                        }
                    });
        }
    }
}
