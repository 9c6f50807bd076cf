/*
 * Shows the referral screen. A logged-in user gets a referral code and earnable points fetched
 * from the loyalty history endpoint, and a logged-out user gets a static prompt with a button that
 * opens LoginRegister. onCreate binds the custom toolbar and all views first, then branches on the
 * stored login flag, so both display paths depend on init having run. The fetched code is kept in
 * a field that the invite card's click handler later hands to Dialogs.shareApp.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibelia.R;
import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryRequest;
import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryResponse;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteAndEarn extends AppCompatActivity implements  View.OnClickListener{
    private TextView txtToolbarTitle,txtLoginLater,txtReferalCode,txtReferalHeadline;
    private ImageView imgBackBtn,imgTableNumber,imgGiftIcon,imgSearchMenuIcon,imgLoginOrLogout;
    private LinearLayout layoutCustomToolbarLayout;
    private TextView txt_sr_no_1,txt_sr_no_2,txt_sr_no_3,txt_refer_line_1,txt_refer_line_2,txt_refer_line_3;
    private CardView cardViewInviteButton_1;
    private FloatingActionButton fabInviteBtn;
    /**
     * Assigned only in the success callback of getReferalCode, so it stays null until a successful
     * response arrives and is what the invite card shares at click time.
     */
    private String referalCode;
    private PreferenceStorage preferenceStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_and_earn);
        // Hides the theme's action bar so only the custom toolbar layout bound in setCustomToolBar
        // is shown at the top.
        getSupportActionBar().hide();
        preferenceStorage = new PreferenceStorage(this);
        setCustomToolBar();
        init();
        // The stored login flag picks the display mode once, here: logged-in users trigger an
        // asynchronous network fetch, and everyone else gets the static sign-in prompt straight
        // away.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_ISLOGGEDIN)) {
            getReferalCode();
        } else {
            doNotShowReferalCode();
        }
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

        // Toolbar icons shared with other screens are hidden, leaving only the back arrow and the
        // title visible.
        imgTableNumber.setVisibility(View.GONE);
        imgGiftIcon.setVisibility(View.GONE);
        imgSearchMenuIcon.setVisibility(View.GONE);
        imgLoginOrLogout.setVisibility(View.GONE);
        txtLoginLater.setVisibility(View.GONE);

        layoutCustomToolbarLayout.setVisibility(View.VISIBLE);

        // The toolbar back arrow goes through onBackPressed, which simply finishes this activity.
        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtToolbarTitle.setText(getString(R.string.inviteAndEarn));
    }

    private void init() {
        txtReferalCode = findViewById(R.id.txtReferalCode);
        txtReferalHeadline=findViewById(R.id.txtReferalHeadline);
        txt_sr_no_1 = findViewById(R.id.txt_sr_no_1);
        txt_sr_no_2 = findViewById(R.id.txt_sr_no_2);
        txt_sr_no_3 = findViewById(R.id.txt_sr_no_3);
        txt_refer_line_1 = findViewById(R.id.txt_refer_line_1);
        txt_refer_line_2 = findViewById(R.id.txt_refer_line_2);
        txt_refer_line_3 = findViewById(R.id.txt_refer_line_3);
        cardViewInviteButton_1=findViewById(R.id.cardViewInviteButton_1);
        // Both invite views use this activity's onClick, which dispatches on the view id.
        cardViewInviteButton_1.setOnClickListener(this);
        fabInviteBtn=findViewById(R.id.fabInviteBtn);
        fabInviteBtn.setOnClickListener(this);
    }


    private void getReferalCode() {
        // Logged-in mode swaps the login FAB for the share card before the request is sent, so the
        // card is already visible and clickable while the code is still loading.
        fabInviteBtn.setVisibility(View.GONE);
        cardViewInviteButton_1.setVisibility(View.VISIBLE);
        LoyaltyHistoryRequest loyaltyPointsRequest=new LoyaltyHistoryRequest();
        // The loyalty history endpoint is used here only for its referral code and earn points.
        // The request carries just the client token saved in preferences.
        loyaltyPointsRequest.setClient_token(preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN));
        Call<LoyaltyHistoryResponse> loyaltyPointsResponseCall = RestClient.getApiClient(Constants.baseUrlNewV1).userLoyaltyHistory(loyaltyPointsRequest);
        loyaltyPointsResponseCall.enqueue(new Callback<LoyaltyHistoryResponse>() {
            @Override
            public void onResponse(Call<LoyaltyHistoryResponse> call, Response<LoyaltyHistoryResponse> response) {
                if(response.isSuccessful()){
                    referalCode=String.valueOf(response.body().getDetails().getReferral_code());
                    if(TextUtils.isEmpty(referalCode)){
                        referalCode="";
                    }
                    String earn_points= String.valueOf(response.body().getDetails().getEarn_points());
                    // A blank points value becomes "___", so the third note still reads as a
                    // sentence, for example the line_4 text, then "___", then the line_5 text.
                    earn_points=TextUtils.isEmpty(earn_points)?"___":earn_points;
                    showReferalCode(referalCode,earn_points);
                }else{
                    // For a non-2xx response the error body is parsed as JSON for its "msg" field.
                    // Any failure there, such as a missing body, non-JSON text or no msg key,
                    // falls back to the HTTP status message.
                    String error;
                    try {
                        error = new JSONObject(response.errorBody().string()).getString("msg");
                    } catch (Exception e) {
                        error = response.message();
                    }
                    Dialogs.showSimpleAlertWithDisMissBtn(InviteAndEarn.this,getString(R.string.alert),error,getString(R.string.okText));
                }
            }

            @Override
            public void onFailure(Call<LoyaltyHistoryResponse> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, show the throwable's
                // localized message in the same kind of alert.
                Dialogs.showSimpleAlertWithDisMissBtn(InviteAndEarn.this,getString(R.string.alert),t.getLocalizedMessage(),getString(R.string.okText));

            }
        });

    }

    /**
     * Fills the notes area: the code framed by a heading and a dashed rule, then three numbered
     * lines, where the second inserts the app name and the third inserts the points value.
     */
    private void showReferalCode(String referalCode, String earn_points) {
        txtReferalHeadline.setText("Notes : ");
        txtReferalCode.setText("Referral Code\n" + referalCode+"\n----------");
        txt_sr_no_1.setText("1");
        txt_sr_no_2.setText("2");
        txt_sr_no_3.setText("3");
        txt_refer_line_1.setText(getString(R.string.line_1));
        txt_refer_line_2.setText(getString(R.string.line_2)+" "+getString(R.string.app_name)+" "+getString(R.string.line_3));
        txt_refer_line_3.setText(getString(R.string.line_4)+" "+earn_points+" "+getString(R.string.line_5));

    }

    /**
     * Logged-out mode reuses the same views as a centred prompt. The FAB replaces the share card,
     * only the first note line gets text, and the numbering and remaining lines are set empty.
     */
    private void doNotShowReferalCode() {
        fabInviteBtn.setVisibility(View.VISIBLE);
        cardViewInviteButton_1.setVisibility(View.GONE);
        txtReferalHeadline.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        txtReferalHeadline.setTextSize(18);
        txtReferalHeadline.setText(getString(R.string.shareYourHappiness));
        txtReferalCode.setText(getString(R.string.line_7));
        txt_refer_line_1.setText(getString(R.string.line_6));
        txt_sr_no_1.setText("");
        txt_sr_no_2.setText("");
        txt_sr_no_3.setText("");
        txt_refer_line_2.setText("");
        txt_refer_line_3.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cardViewInviteButton_1:
                // Shares whatever code the field holds at click time.
                Dialogs.shareApp(InviteAndEarn.this,referalCode);
                break;
            case R.id.fabInviteBtn:
                // LoginRegister is started on top of this activity, which stays in the back stack.
                // Its display mode was decided in onCreate.
                startActivity(new Intent(InviteAndEarn.this,LoginRegister.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the ViewPump library can intercept view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
