/*
 * Drives OTP verification. verifyOtp checks the code with the backend and, on success, stores the
 * session details and sets the logged-in flag before telling the view. resendOtp asks the backend
 * to send a new code. Both calls are asynchronous through Retrofit, and a network failure is only
 * logged, so the view gets no callback in that case.
 */
package com.mibelia.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mibelia.R;
import com.mibelia.pojo.ForgotPassword.ForgotPasswordPojo;
import com.mibelia.pojo.SignInResponse.SignInResponse;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.MobileVerificationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerificationPresenterImpl {
    private MobileVerificationView mobileVerificationView;
    private Activity activity;

    // the view is the OTP screen: its intent carries the mobile the OTP went to
    public MobileVerificationPresenterImpl(MobileVerificationView mobileVerificationView) {
        this.mobileVerificationView = mobileVerificationView;
        // The view must also be an Activity; otherwise this cast throws ClassCastException.
        this.activity = (Activity) mobileVerificationView;
    }

    public void verifyOtp(String otp, String clientId) {
        // A null or empty OTP never reaches the network.
        if (TextUtils.isEmpty(otp)) {
            mobileVerificationView.onEmptyField();
            return;
        }
        final PreferenceStorage preferenceStorage = new PreferenceStorage(activity);
        // A missing clientId falls back to the client id already stored in preferences.
        if (TextUtils.isEmpty(clientId)) clientId = preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_ID);
        RestClient.getApiClient(Constants.baseUrl).verifyOtp(otp, clientId).enqueue(new Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                SignInResponse res = response.body();
                // Success means the code is exactly the string "1". A missing body or any other
                // code is a failure, shown with the server's message, or a generic string when
                // that message is empty.
                if (res == null || !"1".equals(res.getCode())) {
                    mobileVerificationView.onFailure(res == null || TextUtils.isEmpty(res.getMsg())
                            ? activity.getString(R.string.somethingWentWrongTryAgain) : res.getMsg());
                    return;
                }
                // Token and profile are saved first, then the logged-in flag, then onSuccess, so
                // whatever follows finds them stored.
                preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_TOKEN, res.getDetails().getToken());
                preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_NAME, res.getDetails().getClient_name_cookie());
                preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_ID, res.getDetails().getClient_id());
                preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_AVTAR, res.getDetails().getAvatar());
                // The mobile is taken from the u_mobile extra of the activity's intent, not from
                // the response.
                preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_MOBILE, activity.getIntent().getStringExtra("u_mobile"));
                preferenceStorage.saveLoggin(PreferenceStorage.KEY_ISLOGGEDIN, true);
                mobileVerificationView.onSuccess();
            }

            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                // No view callback here, so after a timeout or an offline request the screen stays
                // as it was.
                Log.e("MobileVerification", "" + t.getMessage());
            }
        });
    }

    public void resendOtp(String mobile) {
        RestClient.getApiClient(Constants.baseUrl).requestOtp(mobile).enqueue(new Callback<ForgotPasswordPojo>() {
            @Override
            public void onResponse(Call<ForgotPasswordPojo> call, Response<ForgotPasswordPojo> response) {
                // Only a parsed body reaches the view, and its message is passed on whatever its
                // code.
                if (response.body() != null) mobileVerificationView.onOtpSent(response.body().getMsg());
            }

            @Override
            public void onFailure(Call<ForgotPasswordPojo> call, Throwable t) {
                Log.e("MobileVerification", "" + t.getMessage());
            }
        });
    }
}
