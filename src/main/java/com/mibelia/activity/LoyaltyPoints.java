/*
 * Shows the user's loyalty point balance. onCreate binds the views, shows a progress dialog and
 * asks LoyaltyPointsPresenterImpl for the loyalty history, passing this activity as the view. The
 * two LoyaltyPointsView callbacks each dismiss that dialog, so the dialog must exist before the
 * request starts. Tapping the details card opens WebViewActivity on a loyalty link stored in
 * preferences.
 */
package com.mibelia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.GsonBuilder;
import com.mibelia.R;
import com.mibelia.model.LoyaltyPointsPresenterImpl;
import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryRequest;
import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryResponse;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.LoyaltyPointsView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LoyaltyPoints extends AppCompatActivity implements LoyaltyPointsView,View.OnClickListener{
    private ImageView imgBackBtn,imgTableNumber,imgGiftIcon,imgSearchMenuIcon,imgLoginOrLogout;
    private TextView txtToolbarTitle,txtLoginLater,txtShowLoyaltyPointsAvailable;
    private LinearLayout layoutCustomToolbarLayout;
    private CardView cardViewLoyaltyDetails;

    /**
     * Holds the last successful response and is read only inside successFetchingUserData.
     */
    private LoyaltyHistoryResponse loyaltyHistoryResponse;
    private ProgressDialog progressDialog;
    private PreferenceStorage preferenceStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_points);
        // Hides the theme's action bar so only the custom toolbar is shown.
        getSupportActionBar().hide();
        preferenceStorage = new PreferenceStorage(this);
        setCustomToolBar();
        init();
        getUserLoyaltyHistory();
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

        txtToolbarTitle.setText(getString(R.string.loyaltyPoints));
    }

    private void init() {
        txtShowLoyaltyPointsAvailable=findViewById(R.id.txtShowLoyaltyPointsAvailable);
        cardViewLoyaltyDetails=findViewById(R.id.cardViewLoyaltyDetails);
        cardViewLoyaltyDetails.setOnClickListener(this);
    }

    private void getUserLoyaltyHistory(){
        // The dialog is created before the presenter call, so both callbacks find the field set
        // when they dismiss it.
        progressDialog= ConstantMethods.ShowLoading(LoyaltyPoints.this,"Fetching your loyalty credits..");
        LoyaltyPointsPresenterImpl loyaltyPointsPresenter=new LoyaltyPointsPresenterImpl(this);
        loyaltyPointsPresenter.getUserLoyaltyHistory(get_Params());
    }

    private LoyaltyHistoryRequest get_Params() {
        LoyaltyHistoryRequest loyaltyPointsRequest=new LoyaltyHistoryRequest();
        // The request carries only the client token saved in preferences, the same request shape
        // InviteAndEarn sends.
        loyaltyPointsRequest.setClient_token(preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN));
        return loyaltyPointsRequest;
    }


    @Override
    public void successFetchingUserData(LoyaltyHistoryResponse loyaltyHistoryResponse) {
        // Logs the whole response, serialised back to JSON with Gson.
        ConstantMethods.printResponse("LoyaltyResponse",new GsonBuilder().create().toJson(loyaltyHistoryResponse));
        this.loyaltyHistoryResponse=loyaltyHistoryResponse;
        // A code of 1 means success. For other codes the balance text is left as it was.
        if(this.loyaltyHistoryResponse.getCode()==1){
            try {
                // A null details object throws NullPointerException here, and the catch below
                // shows "0" instead. A zero balance also shows "0".
                if(this.loyaltyHistoryResponse.getDetails().getPoints()==0){
                    txtShowLoyaltyPointsAvailable.setText("0");
                }else{
                    txtShowLoyaltyPointsAvailable.setText(String.valueOf(this.loyaltyHistoryResponse.getDetails().getPoints()));
                }
            }catch (NullPointerException e){
                txtShowLoyaltyPointsAvailable.setText("0");
            }
        }else{
            //this is code!=1
            this.loyaltyHistoryResponse.getCode();
        }
        // Runs for every response code, after any balance text has been set.
        progressDialog.dismiss();
    }

    @Override
    public void errorFetchingUserData(String error) {
        // Errors are only logged. The user sees the progress dialog close while the balance text
        // stays unchanged.
        ConstantMethods.printResponse("LoyaltyResponse",error);
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cardViewLoyaltyDetails:
                // The extra keys come from the url_ and toolbarTitle string resources rather than
                // literals. The URL value is whatever loyalty link preferences hold.
                startActivity(new Intent(LoyaltyPoints.this,WebViewActivity.class)
                        .putExtra(getString(R.string.url_),preferenceStorage.getStringData(PreferenceStorage.KEY_LOYALTY_LINK))
                        .putExtra(getString(R.string.toolbarTitle),"Loyalty Details"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this activity.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
