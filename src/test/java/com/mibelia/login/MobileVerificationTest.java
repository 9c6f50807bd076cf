/*
 * Tests the OTP screen of the new login flow, which setUp enables; every test reaches the screen
 * through LoginRegister. submitOtp reads the code the server last issued for the mobile, submits
 * it, asserts the OTP screen finishes and returns the intent that follows. The destination depends
 * on the stored login checkpoint and Constants.IS_BRAND_WISE. A correct OTP stores the login flag,
 * token, name and mobile.
 */
package com.mibelia.login;

import android.content.Intent;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.BrandSelection;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.activity.LoginRegister;
import com.mibelia.activity.MobileVerification;
import com.mibelia.activity.ShowCartItems;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MobileVerificationTest {

    private BackendServer server;
    private PreferenceStorage prefs;

    @Before
    public void setUp() {
        server = Login.start();
        prefs = new PreferenceStorage(RuntimeEnvironment.getApplication());
        prefs.saveBooleanData(PreferenceStorage.KEY_IS_NEW_LOGIN_AVAILABLE, true);
    }

    // the new login flow: the OTP screen gets no client id and verifies the one LoginRegister stored
    private MobileVerification otpScreen() {
        LoginRegister login = Robolectric.buildActivity(LoginRegister.class).setup().get();
        Login.type(login, R.id.etEnterMobile, "9876543210");
        login.findViewById(R.id.btnProceed).performClick();
        return Login.next(MobileVerification.class);
    }

    // types the OTP the server last sent and submits it: the screen that follows
    private Intent submitOtp(MobileVerification screen) {
        // The test relies on otpOf giving the code most recently sent, so after a resend the new
        // code is typed.
        Login.type(screen, R.id.etEnterOTP, server.otpOf("9876543210"));
        Login.click(screen, "Submit");
        Intent next = StubBackend.next();
        assertTrue(screen.isFinishing());
        return next;
    }

    @Test
    public void theOtpSentAtLoginLogsTheUserInAndGoesOnToTheOutlets() {
        Intent next = submitOtp(otpScreen());
        assertEquals(FindRestaurant.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so back from the outlets does not
        // return to the login screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(prefs.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
        assertFalse(prefs.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN).isEmpty());
        assertEquals("Asha Rao", prefs.getStringData(PreferenceStorage.KEY_CLIENT_NAME));
        assertEquals("9876543210", prefs.getStringData(PreferenceStorage.KEY_CLIENT_MOBILE));
    }

    @Test
    public void aLoginFromTheCartGoesBackToItAndABrandWiseBuildToItsBrands() {
        // With the "atShowCart" checkpoint, the user goes back to the cart with CLEAR_TOP and the
        // checkpoint is cleared. The second submit below is therefore a plain login, where only
        // the brand-wise flag decides the target.
        prefs.saveStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT, "atShowCart");
        Intent next = submitOtp(otpScreen());
        assertEquals(ShowCartItems.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", prefs.getStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT));

        Constants.IS_BRAND_WISE = true;
        next = submitOtp(otpScreen());
        assertEquals(BrandSelection.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resendOtpSendsANewOneThatLogsIn() {
        MobileVerification screen = otpScreen();
        // Resend must toast the number it sent to before the new code is read and submitted.
        Login.click(screen, "Resend OTP");
        Login.waitForToast("OTP sent to 9876543210");
        assertEquals(FindRestaurant.class.getName(), submitOtp(screen).getComponent().getClassName());
        assertTrue(prefs.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
    }

    @Test
    public void anEmptyOrWrongOtpDoesNotLogIn() throws InterruptedException {
        MobileVerification screen = otpScreen();
        Login.click(screen, "Submit");
        Login.waitForToast("Please enter OTP.");
        Login.type(screen, R.id.etEnterOTP, "0000");
        Login.click(screen, "Submit");
        // The answer to a wrong OTP shows no view to wait on. The test runs the looper for about a
        // second, 20 × 50 ms, before checking that nobody logged in.
        Login.settle();
        assertFalse(prefs.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
    }

    @Test
    public void aWrongOtpSaysSo() {
        MobileVerification screen = otpScreen();
        Login.type(screen, R.id.etEnterOTP, "0000");
        Login.click(screen, "Submit");
        Login.waitForToast("Invalid OTP");
    }
}
