/*
 * Starts the app: it resets the merchant id and local tables, then, once the network is reachable,
 * asks SplashPresenterImpl for the app configuration, whose answer arrives in
 * onSuccessFetchVersionData or onFailureFetchVersionData. A successful answer sets the Places key,
 * stores web links and compares the store's published version with the built-in one, prompting for
 * an update when the store is newer. The paths that go on end in checkLoginFlow and runApp, which
 * save feature flags and open the first real screen. versionCode and IS_FORCE_UPDATE are shared
 * state: the first must be set before checkLoginFlow runs, the second lets onResume repeat the
 * prompt or continue.
 */
package com.mibelia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.libraries.places.api.Places;
import com.mibelia.R;
import com.mibelia.VersionChecker;
import com.mibelia.model.SplashPresenterImpl;
import com.mibelia.pojo.versioncode.V1.VersionCode;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.SplashView;

public class Splash extends AppCompatActivity implements SplashView {
    private VersionCode versionCode;
    private PreferenceStorage preferenceStorage;
    /**
     * Stays 99 until a decision is made, becomes 0 when the version check fails to start, and
     * takes the server's force_update value once the store shows a newer version. onResume
     * re-shows the dialog on 1 and runs the login flow on 0, so with force_update 1 a user back
     * from the store without updating is prompted again; 99 does nothing there, which keeps the
     * first onResume quiet.
     */
    private int IS_FORCE_UPDATE = 99;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();

        // Both merchant ids are reset to the same fixed value on every launch; runApp may later
        // replace MERCHANT_ID with the server's merchant list.
        Constants.MERCHANT_ID = "766";
        Constants.MERCHANT_ID_Major = "766";
        ConstantMethods.DeleteDataFromTables(this);
        // The store is created before the request because the success callback and everything
        // after it write to it.
        preferenceStorage = new PreferenceStorage(this);
        checkAndFetchVersionData();
    }

    private void checkAndFetchVersionData() {
        if (ConstantMethods.isInternetAvailable(this)) {
            // The built-in version 8.5 sent here is the same one checkAppVersion compares against,
            // so both must change together.
            SplashPresenterImpl splashPresenter = new SplashPresenterImpl(this);
            String merchantId = "766";
            //merchantId, clientPlatform, appVersionCode
            splashPresenter.CheckVersionCode(
                    merchantId,
                    getString(R.string.clientPlatform),
                    Double.parseDouble("8.5")
            );

        } else {
            // With no connection, a dialog that cannot be cancelled offers Exit, which ends the
            // process, or Retry, which runs this whole check again, connection test included.
            AlertDialog.Builder internetOffAlert = new AlertDialog.Builder(Splash.this);
            internetOffAlert.setMessage("No Internet connection!!")
                    .setCancelable(false)
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            System.exit(0);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            checkAndFetchVersionData();

                        }
                    });
            internetOffAlert.show();
        }
    }

    @Override
    public void onFailureFetchVersionData() {
        // Retry repeats the whole check, so a connection lost meanwhile leads to the no-internet
        // dialog instead.
        ConstantMethods.ShowToastMsg(Splash.this, getString(R.string.somethingWentWrongTryAgain));
        new AlertDialog.Builder(Splash.this)
                .setMessage(getString(R.string.somethingWentWrongTryAgain))
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        checkAndFetchVersionData();
                    }
                })
                .show();
    }

    @Override
    public void onSuccessFetchVersionData(VersionCode versionCodeRes) {
        // Kept in the field because checkLoginFlow and the delayed navigation read it later.
        versionCode = versionCodeRes;
        //set google map api key
        if (!TextUtils.isEmpty(versionCode.getDetails().getGoogle_map_key())) {
            // A null or empty key from the server falls back to the key in string resources.
            Constants.GOOGLE_PLACES_API_KEY = versionCode.getDetails().getGoogle_map_key();
        } else {
            Constants.GOOGLE_PLACES_API_KEY = getString(R.string.geoApiKey);
        }

        // Places is set up only once per process; an exception from initialize is printed and
        // startup continues without it.
        try {
            // Initialize Places.
            if (!Places.isInitialized()) {
                Places.initialize(getApplicationContext(), Constants.GOOGLE_PLACES_API_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveWebViewLinks(versionCodeRes.getDetails());

        //compare version code and navigates
        if (TextUtils.isEmpty(versionCode.getDetails().getVersion_code())) {
            // An empty version code stops startup here: only the not-registered alert appears and
            // nothing in this method navigates further.
            Dialogs.standardDialogShow_1btn(
                    Splash.this,
                    getString(R.string.alert),
                    getString(R.string.appIsNotRegisterText),
                    getString(R.string.okText),
                    getString(R.string.falseText)
            );
        } else {
            // Errors thrown while starting the check, such as missing details, set the state to 0
            // and continue to the login flow; results of the background read are handled inside
            // onPostExecute instead.
            try {
                checkAppVersion();
            } catch (Exception e) {
                IS_FORCE_UPDATE = 0;
                checkLoginFlow();
            }
        }
    }

    private void checkAppVersion() {
        String appPackage = getPlayStoreUrl();
        // An empty store URL skips the version read and goes straight to the login flow.
        if (!TextUtils.isEmpty(appPackage)) {
            // the store page is read off the main thread; its answer comes back in onPostExecute
            VersionChecker versionChecker = new VersionChecker() {
                @Override
                protected void onPostExecute(String latestVersion) {
                    try {
                        // Versions compare as decimal numbers: a store value of "8.6" beats the
                        // built-in 8.5 and prompts, while "8.5", or "8.10" read as 8.1, does not.
                        double latestV = Double.parseDouble(latestVersion);
                        double currentV = Double.parseDouble("8.5");
                        if (latestV > currentV) {
                            // onResume asks again only while a newer version waits
                            IS_FORCE_UPDATE = versionCode.getDetails().getForce_update();
                            appUpdateDialog();
                        } else {
                            checkLoginFlow();
                        }
                    } catch (Exception e) { // no version read from the store page
                        e.printStackTrace();
                        checkLoginFlow();
                    }
                }
            };
            versionChecker.execute(appPackage);
        } else {
            checkLoginFlow();
        }
    }

    private void appUpdateDialog() {
        // The dialog cannot be cancelled, so the user must press a button; a failure to open the
        // store link, such as no app to handle it, is only printed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.newVersionAvailable))
                .setIcon(R.drawable.icon_download)
                .setMessage(getString(R.string.newVersionOfAppAvailable))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.updateTxt),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    startActivity(
                                            new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(getPlayStoreUrl())
                                            )
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
        // skipping is allowed unless an update is forced
        if (IS_FORCE_UPDATE == 0 || IS_FORCE_UPDATE == 99)
            builder.setNegativeButton(
                    getString(R.string.skipText),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkLoginFlow();
                            dialog.dismiss();

                        }
                    });
        builder.show();
    }

    private String getPlayStoreUrl() {
        // The store URL is the playStoreUrl resource formatted with this package name; if
        // formatting fails, the empty string comes back and checkAppVersion treats it as no store
        // page.
        String url = "";
        try {
            url = String.format(
                    getString(R.string.playStoreUrl),
                    getPackageName()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (IS_FORCE_UPDATE == 1)
            appUpdateDialog();
        else if (IS_FORCE_UPDATE == 0)
            checkLoginFlow();
    }

    private void saveWebViewLinks(VersionCode.Details details) {
        // When web_links is absent nothing is written and earlier saved links remain; otherwise
        // each of the five links is saved, with a null or empty value stored as an empty string.
        if (details.getWeb_links() != null) {
            //save about us url
            if (TextUtils.isEmpty(details.getWeb_links().getAbout_us()))
                preferenceStorage.saveStringData(
                        PreferenceStorage.KEY_ABOUT_US_LINK,
                        ""
                );
            else preferenceStorage.saveStringData(
                    PreferenceStorage.KEY_ABOUT_US_LINK,
                    details.getWeb_links().getAbout_us()
            );
            //save privacy policy url
            if (TextUtils.isEmpty(details.getWeb_links().getPrivacy_policy()))
                preferenceStorage.saveStringData(
                        PreferenceStorage.KEY_PRIVARCY_POLICY_LINK,
                        ""
                );
            else preferenceStorage.saveStringData(
                    PreferenceStorage.KEY_PRIVARCY_POLICY_LINK,
                    details.getWeb_links().getPrivacy_policy()
            );
            //save contact us url
            if (TextUtils.isEmpty(details.getWeb_links().getContact_us()))
                preferenceStorage.saveStringData(
                        PreferenceStorage.KEY_CONTACT_US_LINK,
                        ""
                );
            else preferenceStorage.saveStringData(
                    PreferenceStorage.KEY_CONTACT_US_LINK,
                    details.getWeb_links().getContact_us()
            );
            //save loyalty url
            if (TextUtils.isEmpty(details.getWeb_links().getLoyality()))
                preferenceStorage.saveStringData(
                        PreferenceStorage.KEY_LOYALTY_LINK,
                        ""
                );
            else preferenceStorage.saveStringData(
                    PreferenceStorage.KEY_LOYALTY_LINK,
                    details.getWeb_links().getLoyality()
            );
            //save table booking url
            if (TextUtils.isEmpty(details.getWeb_links().getTablebooking()))
                preferenceStorage.saveStringData(
                        PreferenceStorage.KEY_TABLE_BOOKING_LINK,
                        ""
                );
            else preferenceStorage.saveStringData(
                    PreferenceStorage.KEY_TABLE_BOOKING_LINK,
                    details.getWeb_links().getTablebooking()
            );
        }
    }

    private void checkLoginFlow() {

        // runApp reads the new-login flag back from storage, so this save must come first;
        // versionCode is set by then, since every caller is reached from
        // onSuccessFetchVersionData.
        preferenceStorage.saveBooleanData(
                PreferenceStorage.KEY_IS_NEW_LOGIN_AVAILABLE,
                versionCode.getDetails().isNew_login_flow()
        );
        preferenceStorage.saveBooleanData(
                PreferenceStorage.KEY_LOYALTY,
                versionCode.getDetails().isLoyality()
        );
        preferenceStorage.saveBooleanData(
                PreferenceStorage.KEY_REFERAL,
                versionCode.getDetails().isReferral()
        );
        runApp();
    }

    /**
     * navigation to program terminates here
     */
    private void runApp() {
        // Clears any order id, pay type and amount left from an earlier session before the first
        // screen opens.
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_ID, "");
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_PAY_TYPE, "");
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_AMOUNT_PAYABLE, "");

        //Timer Task for navigation
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Brand-wise mode hands the banner and brand list to BrandSelection through static
                // fields, not through the intent.
                if (ConstantMethods.isBrandWise()) {
                    Constants.BRAND_BANNER_IMAGE = versionCode.getDetails().getBrand_banner_image();
                    Constants.BRANDs_DETAIL = versionCode.getDetails().getBrands();
                    startActivity(new Intent(Splash.this, BrandSelection.class));
                } else {
                    if (Constants.IS_DIGITAL_MENU){
                        startActivity(new Intent(Splash.this, DigitalMenuHomePage.class));
                    }else {
                        //set merchant ID
                        Constants.MERCHANT_ID = versionCode.getDetails().getMerchant_list();
                        // With the new login flow, the area-wise setting is saved and
                        // FindRestaurant opens even for a signed-out user; otherwise signed-out
                        // users go to LoginRegister first.
                        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_NEW_LOGIN_AVAILABLE)) {
                            preferenceStorage.saveIntData(PreferenceStorage.KEY_IS_AREA_WISE,
                                    versionCode.getDetails().getArea_wise());
                            startActivity(new Intent(Splash.this, FindRestaurant.class));
                        } else {
                            if (preferenceStorage.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN))
                                startActivity(new Intent(Splash.this, FindRestaurant.class)
                                        .putExtra("image_click", ""));
                            else
                                startActivity(new Intent(Splash.this, LoginRegister.class));
                        }
                    }
                }
                // Each branch starts a screen before this, and finishing keeps back from returning
                // to the splash.
                finish();
            }
        }, 50);

    }
}
