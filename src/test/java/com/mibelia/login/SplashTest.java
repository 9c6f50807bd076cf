/*
 * Runs Splash against the configuration the backend serves for app "766" and checks where it leads
 * and what it stores. Before building the activity, tests change that configuration through app(),
 * Constants build flags, the network state or the PlayStore version property. They then read the
 * next started intent, the latest dialog or the latest toast. Targets include LoginRegister,
 * FindRestaurant, BrandSelection and DigitalMenuHomePage. Login.start clears the version property,
 * so a store version is present only where a test sets one.
 */
package com.mibelia.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibelia.R;
import com.mibelia.VersionChecker;
import com.mibelia.StubBackend;
import com.mibelia.activity.BrandSelection;
import com.mibelia.activity.DigitalMenuHomePage;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.activity.LoginRegister;
import com.mibelia.activity.RestaurentCategoryMenu;
import com.mibelia.activity.Splash;
import com.mibelia.stub.BackendServer;
import com.mibelia.stub.PlayStore;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private BackendServer server;
    private PreferenceStorage prefs;

    @Before
    public void setUp() {
        server = Login.start();
        prefs = new PreferenceStorage(RuntimeEnvironment.getApplication());
    }

    /**
     * The server's record for app "766". Changes made here before building Splash shape the config
     * that Splash receives.
     */
    private JsonObject app() {
        return server.data().getAsJsonObject("apps").getAsJsonObject("766");
    }

    /**
     * Builds Splash and returns the class name of the activity it starts.
     */
    private String startTo() {
        Robolectric.buildActivity(Splash.class).setup();
        return StubBackend.next(60).getComponent().getClassName();
    }

    @Test
    public void aNewUserIsAskedToLogInAndTheConfigIsKept() {
        assertEquals(LoginRegister.class.getName(), startTo());
        // The config's merchant list is kept in Constants as a comma-joined string, and its link
        // and flags are saved to preferences.
        assertEquals("767,768,769", Constants.MERCHANT_ID);
        assertTrue(prefs.getStringData(PreferenceStorage.KEY_ABOUT_US_LINK).endsWith("/page/about_us"));
        assertTrue(prefs.getBooleanData(PreferenceStorage.KEY_LOYALTY));
        assertFalse(prefs.getBooleanData(PreferenceStorage.KEY_IS_NEW_LOGIN_AVAILABLE));
    }

    @Test
    public void aLoggedInUserOrTheNewLoginFlowGoesToTheOutlets() {
        prefs.saveLoggin(PreferenceStorage.KEY_ISLOGGEDIN, true);
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = StubBackend.next(60);
        assertEquals(FindRestaurant.class.getName(), next.getComponent().getClassName());
        // A logged-in user is sent on with an empty "image_click" extra. The new-flow route below,
        // for a logged-out user, carries no extras at all.
        assertEquals("", next.getStringExtra("image_click"));

        prefs.saveLoggin(PreferenceStorage.KEY_ISLOGGEDIN, false);
        // With new_login_flow set on the app, a logged-out user also skips LoginRegister.
        app().addProperty("new_login_flow", true);
        Robolectric.buildActivity(Splash.class).setup();
        next = StubBackend.next(60);
        assertEquals(FindRestaurant.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
    }

    @Test
    public void aBrandBuildOpensItsBrands() {
        Constants.IS_BRAND_WISE = true;
        assertEquals(BrandSelection.class.getName(), startTo());
        // The brand build loads the brand list and banner images from the config; the second
        // banner is of type "offer".
        assertEquals(2, Constants.BRANDs_DETAIL.size());
        assertEquals("offer", Constants.BRAND_BANNER_IMAGE.get(1).getType());
    }

    @Test
    public void theDigitalMenuBuildGoesFromItsHomePageThroughTheAppsOutletsToTheMenu() {
        StubBackend.startApp();
        Constants.IS_DIGITAL_MENU = true;
        Robolectric.buildActivity(Splash.class).setup();
        DigitalMenuHomePage home = Login.next(DigitalMenuHomePage.class);
        home.findViewById(R.id.cardView_GoToDigitalMenu).performClick();
        // Tapping the digital-menu card narrows MERCHANT_ID to the app's own id before the outlet
        // list opens.
        assertEquals("766", Constants.MERCHANT_ID);
        FindRestaurant outlets = Login.next(FindRestaurant.class);
        // The adapter appears only after the outlet list is loaded, so the test waits for it
        // before counting rows.
        StubBackend.waitFor(() -> outlets.findViewById(R.id.recyclerViewFindRastaurant) != null
                && ((RecyclerView) outlets.findViewById(R.id.recyclerViewFindRastaurant)).getAdapter() != null);
        RecyclerView list = outlets.findViewById(R.id.recyclerViewFindRastaurant);
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out the list gives it child rows, so getChildAt(0) has a row to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(0).findViewById(R.id.layoutFindRestCardView).performClick();
        assertEquals(RestaurentCategoryMenu.class.getName(), StubBackend.next().getComponent().getClassName());
    }

    @Test
    public void withoutConnectionItOffersRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, Splash shows the no-connection dialog, which has an Exit choice.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet connection!!", StubBackend.dialogMessage());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The original network info is restored before Retry, so the retried start reaches
        // LoginRegister.
        shadowOf(cm).setActiveNetworkInfo(connected);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginRegister.class.getName(), StubBackend.next(60).getComponent().getClassName());
    }

    @Test
    public void anAppNotRegisteredForThePlatformStopsWithADialog() {
        // An empty platforms list makes Splash stop at the not-registered dialog without starting
        // any activity.
        app().add("platforms", new JsonArray());
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appIsNotRegisterText), StubBackend.dialogMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedCallSaysSo() {
        // An unreachable base URL makes the config call fail, which shows the error toast.
        Constants.baseUrlNewV1 = "http://localhost:1/";
        Robolectric.buildActivity(Splash.class).setup();
        Login.waitForToast(RuntimeEnvironment.getApplication().getString(R.string.somethingWentWrongTryAgain));
    }

    @Test
    public void aNewerStoreVersionAsksToUpdateAndOnlyAForcedUpdateCannotBeSkipped() {
        // Store version "9.1" triggers the update dialog. Its negative button skips the update and
        // startup goes on to LoginRegister.
        System.setProperty(PlayStore.VERSION, "9.1");
        Robolectric.buildActivity(Splash.class).setup();
        StubBackend.dialogMessage();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginRegister.class.getName(), StubBackend.next(60).getComponent().getClassName());

        // Clears the first dialog so getLatestDialog below returns the forced-update one.
        ShadowDialog.reset();
        // With min_version 9.0 and store version 9.1, the update is forced. The skip button is
        // hidden, and the positive button opens the store page.
        app().addProperty("min_version", "9.0");
        Robolectric.buildActivity(Splash.class).setup();
        StubBackend.dialogMessage();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.mibelia", store.getDataString());

        // With the version property at "down", startup still reaches LoginRegister without asking.
        System.setProperty(PlayStore.VERSION, "down");
        assertEquals(LoginRegister.class.getName(), startTo());
    }

    @Test
    public void aSlowStorePageDoesNotHoldTheScreen() {
        CountDownLatch store = new CountDownLatch(1);
        AtomicBoolean slow = new AtomicBoolean(true);
        // SERIAL_EXECUTOR runs one task at a time, so the version check queued after this task
        // waits until the latch opens or 3 seconds pass.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { // the store's answer waits behind this
            try {
                store.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            slow.set(false);
        });
        Robolectric.buildActivity(Splash.class).setup();
        // The config is saved while the store answer is still held back, and slow is still true
        // here. This shows startup does not wait for the store.
        StubBackend.waitFor(() -> !prefs.getStringData(PreferenceStorage.KEY_ABOUT_US_LINK).isEmpty());
        assertTrue(slow.get());
        // Releasing the latch lets the held-back check finish, and the next screen is then
        // LoginRegister.
        store.countDown();
        assertEquals(LoginRegister.class.getName(), StubBackend.next(60).getComponent().getClassName());
    }

    @Test
    public void theSplashIsDoneOnceItOpensTheNextScreen() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        assertEquals(LoginRegister.class.getName(), StubBackend.next(60).getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Pausing and resuming a finishing Splash, then running 100 ms of looper time, must not
        // start a second screen.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateWithNoNewerVersionIsNotAskedForOnReturn() {
        // min_version is 9.0 but no store version is set, so resuming the finished Splash must not
        // show an update dialog.
        app().addProperty("min_version", "9.0");
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        assertEquals(LoginRegister.class.getName(), StubBackend.next(60).getComponent().getClassName());
        splash.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedCallOffersRetry() {
        Constants.baseUrlNewV1 = "http://localhost:1/";
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.somethingWentWrongTryAgain), StubBackend.dialogMessage());
        // The base URL is rebuilt from Constants.baseUrl before Retry, so the second attempt
        // reaches the backend.
        Constants.baseUrlNewV1 = Constants.baseUrl + "v1/";
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginRegister.class.getName(), StubBackend.next(60).getComponent().getClassName());
    }

    @Test
    public void anEmptyStorePageGivesNoVersion() throws Exception {
        System.setProperty(PlayStore.VERSION, "empty");
        // execute() starts the version check on the store page, and get() blocks for its result.
        // An empty page yields null.
        assertNull(new VersionChecker().execute("https://play.google.com/store/apps/details?id=com.mibelia").get());
    }
}
