package com.mibelia.rest_client;

import com.mibelia.pojo.ForgotPassword.ForgotPasswordPojo;
import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryRequest;
import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryResponse;
import com.mibelia.pojo.Map.ValidateAddress;
import com.mibelia.pojo.MenuParams;
import com.mibelia.pojo.NewLogin.V1.LoginResponseNewLoginFlow;
import com.mibelia.pojo.Noti_Fication.Param_Notification;
import com.mibelia.pojo.Noti_Fication.Response_Notification;
import com.mibelia.pojo.OrderHistory.V1.OrderHistoryRespons;
import com.mibelia.pojo.PlaceOrder.Pojo_PlaceOrder;
import com.mibelia.pojo.RegisterMobileRes.RegisterMobileRes;
import com.mibelia.pojo.RestaurantMenuList.RestaurantMenuList;
import com.mibelia.pojo.SignInResponse.SignInResponse;
import com.mibelia.pojo.login_register.LoginOrRegister;
import com.mibelia.pojo.restarurantlist.V1.Param_FindRestaurantListById;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.pojo.signupresponse.SignUpResponse;
import com.mibelia.pojo.versioncode.V1.VersionCode;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// The app's backend. Calls answering V1 pojos go to Constants.baseUrlNewV1, the others to Constants.baseUrl.
public interface ApiInterface {

    // baseUrlNewV1: app config of a merchant for a platform (Splash)
    @FormUrlEncoded
    @POST("appConfig")
    Call<VersionCode> checkVersionCode(@Field("merchant_id") String merchantId, @Field("platform") String platform,
                                       @Field("app_version") double appVersion);

    // baseUrl: old login flow, tells login / register / mobile_verification for a mobile
    @FormUrlEncoded
    @POST("checkMobile")
    Call<LoginOrRegister> checkLoginOrRegister(@Field("mobile") String mobile);

    // baseUrlNewV1: new login flow, finds or creates the client by mobile and sends an OTP
    @FormUrlEncoded
    @POST("loginOtp")
    Call<LoginResponseNewLoginFlow> loginNewFlow(@Field("mobile") String mobile);

    // baseUrl: password sign in, gives the session token
    @FormUrlEncoded
    @POST("signIn")
    Call<SignInResponse> signIn(@Field("mobile") String mobile, @Field("password") String password);

    // baseUrl: creates an account and sends an OTP
    @FormUrlEncoded
    @POST("signUp")
    Call<SignUpResponse> signUp(@Field("mobile") String mobile, @Field("name") String name, @Field("email") String email,
                                @Field("password") String password, @Field("cpassword") String retypePassword);

    // baseUrl: sends an OTP to a registered mobile (forgot password)
    @FormUrlEncoded
    @POST("requestOtp")
    Call<ForgotPasswordPojo> requestOtp(@Field("mobile") String mobile);

    // baseUrl: checks the client's OTP, marks the mobile verified and gives the session token
    @FormUrlEncoded
    @POST("verifyOtp")
    Call<SignInResponse> verifyOtp(@Field("otp") String otp, @Field("client_id") String clientId);

    // baseUrlNewV1: outlets of a comma-separated merchant list
    @POST("outlets")
    Call<Response_FindRestaurantListById> findRestaurantList(@Body Param_FindRestaurantListById params);

    // baseUrl: binds the push token to the client
    @FormUrlEncoded
    @POST("registerMobile")
    Call<RegisterMobileRes> getRegisterMobileResponse(@Field("device_id") String deviceToken, @Field("device_platform") String platform,
                                                      @Field("merchant_id") String merchantId, @Field("client_token") String clientToken);

    // baseUrl: can the outlet deliver to this address: distance and minimum order
    @FormUrlEncoded
    @POST("validateAddress")
    Call<ValidateAddress> validateAddress(@Field("api_key") String apiKey, @Field("api_password") String apiPassword,
                                          @Field("client_token") String clientToken, @Field("merchant_id") String merchantId,
                                          @Field("address") String address);

    // baseUrlNewV1: the outlet's menu for a delivery type
    @POST("menu")
    Call<RestaurantMenuList> getRestaurantMenu_(@Body MenuParams params);

    // baseUrlNewV1: prices the cart (voucher, loyalty, taxes, fees)
    @POST("cart")
    Call<ReceiveLoadCartItems> getCartDetails(@Body LoadCartItemsInJsonObject cart);

    // baseUrlNewV1: places the order of the cart
    @POST("placeOrder")
    Call<Pojo_PlaceOrder> placeOrder(@Body LoadCartItemsInJsonObject cart);

    // baseUrlNewV1: the client's orders at the outlet
    @FormUrlEncoded
    @POST("orderHistory")
    Call<OrderHistoryRespons> getOrderHistory(@Field("client_token") String clientToken, @Field("merchant_id") String merchantId);

    // baseUrlNewV1: loyalty balance and referral code
    @POST("loyalty")
    Call<LoyaltyHistoryResponse> userLoyaltyHistory(@Body LoyaltyHistoryRequest request);

    // baseUrlNewV1: the client's notifications
    @POST("notifications")
    Call<Response_Notification> getAllNotifications(@Body Param_Notification params);
}
