/*
 * Checks a mobile number and sends it into one of two sign-in flows, reporting each result to a
 * LoginRegisterView. Validation comes first: empty input calls MobileFieldEmpty and fewer than ten
 * characters calls MobileLengthErr, with no request made. The new flow posts to
 * Constants.baseUrlNewV1 and accepts any reply with a body. The old flow posts to
 * Constants.baseUrl and also needs the body's code to be "1". Every other outcome goes to
 * errorMessage with the status, server or exception message.
 */
package com.mibelia.model;

import android.content.Context;
import android.text.TextUtils;

import com.mibelia.pojo.NewLogin.V1.LoginResponseNewLoginFlow;
import com.mibelia.pojo.login_register.LoginOrRegister;
import com.mibelia.presenter.LoginRegisterPresenter;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.LoginRegisterView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRegisterPersenterImpl implements LoginRegisterPresenter {
    private LoginRegisterView loginRegisterView;

    public LoginRegisterPersenterImpl(Context context, LoginRegisterView loginRegisterView) {
        this.loginRegisterView = loginRegisterView;
    }

    @Override
    public void CheckLoginOrRegister(String mobile, boolean isNewLoginFlow) {
        if (TextUtils.isEmpty(mobile)) {
            loginRegisterView.MobileFieldEmpty();
        } else if (mobile.length() < 10) {
            loginRegisterView.MobileLengthErr();
        } else if (isNewLoginFlow) {
            RestClient.getApiClient(Constants.baseUrlNewV1).loginNewFlow(mobile).enqueue(new Callback<LoginResponseNewLoginFlow>() {
                @Override
                public void onResponse(Call<LoginResponseNewLoginFlow> call, Response<LoginResponseNewLoginFlow> response) {
                    if (response.body() != null) loginRegisterView.successOtpResponseNewLoginFlow(response.body());
                    else loginRegisterView.errorMessage(response.message());
                }

                @Override
                public void onFailure(Call<LoginResponseNewLoginFlow> call, Throwable t) {
                    loginRegisterView.errorMessage(t.getMessage());
                }
            });
        } else {
            RestClient.getApiClient(Constants.baseUrl).checkLoginOrRegister(mobile).enqueue(new Callback<LoginOrRegister>() {
                @Override
                public void onResponse(Call<LoginOrRegister> call, Response<LoginOrRegister> response) {
                    if (response.body() == null) loginRegisterView.errorMessage(response.message());
                    else if ("1".equals(response.body().getCode())) loginRegisterView.SuccessSignInOrRegisterOldLoginFlow(response.body());
                    else loginRegisterView.errorMessage(response.body().getMsg());
                }

                @Override
                public void onFailure(Call<LoginOrRegister> call, Throwable t) {
                    loginRegisterView.errorMessage(t.getMessage());
                }
            });
        }
    }
}
