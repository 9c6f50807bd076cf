package com.mibelia.login;

import com.mibelia.R;
import com.mibelia.activity.LoginRegister;
import com.mibelia.activity.MobileVerification;
import com.mibelia.stub.BackendServer;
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

    @Test
    public void theOtpSentAtLoginLogsTheUserIn() {
        MobileVerification screen = otpScreen();
        Login.type(screen, R.id.etEnterOTP, server.otpOf("9876543210"));
        Login.click(screen, "Submit");
        Login.waitForToast("Success");
        assertTrue(prefs.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
        assertFalse(prefs.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN).isEmpty());
        assertEquals("Asha Rao", prefs.getStringData(PreferenceStorage.KEY_CLIENT_NAME));
        assertEquals("9876543210", prefs.getStringData(PreferenceStorage.KEY_CLIENT_MOBILE));
    }

    @Test
    public void anEmptyOrWrongOtpDoesNotLogIn() throws InterruptedException {
        MobileVerification screen = otpScreen();
        Login.click(screen, "Submit");
        Login.waitForToast("Please enter OTP.");
        Login.type(screen, R.id.etEnterOTP, "0000");
        Login.click(screen, "Submit");
        Login.settle();
        assertFalse(prefs.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
    }
}
