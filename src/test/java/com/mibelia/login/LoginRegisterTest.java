/*
 * Exercises LoginRegister's mobile entry in both login flows. In the old flow, used while
 * KEY_IS_NEW_LOGIN_AVAILABLE is unset, the server's reply routes a registered number to SignIn. A
 * number pending verification goes to MobileVerification with its client id stored, and an unknown
 * one goes to SignUp. In the new flow, the number goes to the OTP screen instead. Local checks
 * catch empty and short input, and server refusals appear as a dialog.
 */
package com.mibelia.login;

import android.content.Intent;
import android.widget.TextView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.LoginRegister;
import com.mibelia.activity.MobileVerification;
import com.mibelia.activity.SignIn;
import com.mibelia.activity.SignUp;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    private PreferenceStorage prefs;

    @Before
    public void setUp() {
        Login.start();
        prefs = new PreferenceStorage(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens a fresh LoginRegister for each number, so the three routes in one test share no screen
     * state. It then waits for the next started activity.
     */
    private Intent proceed(String mobile) {
        LoginRegister screen = Robolectric.buildActivity(LoginRegister.class).setup().get();
        Login.type(screen, R.id.etEnterMobile, mobile);
        screen.findViewById(R.id.btnProceed).performClick();
        return StubBackend.next(60);
    }

    @Test
    public void anEmptyOrShortMobileIsPointedOut() {
        LoginRegister screen = Robolectric.buildActivity(LoginRegister.class).setup().get();
        TextView err = screen.findViewById(R.id.txtLoginErr);
        screen.findViewById(R.id.btnProceed).performClick();
        assertEquals(screen.getString(R.string.errEnterMobile), err.getText().toString());
        // Five digits fail the length check locally and get a message different from the empty
        // case.
        Login.type(screen, R.id.etEnterMobile, "98765");
        screen.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please enter correct mobile number", err.getText().toString());
    }

    @Test
    public void theOldFlowGoesWhereTheServerSays() {
        Intent next = proceed("9876543210");
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("user_mobile"));

        // This number gets the verification route and leaves client id "1002" in preferences.
        next = proceed("9876500000");
        assertEquals(MobileVerification.class.getName(), next.getComponent().getClassName());
        assertEquals("9876500000", next.getStringExtra("u_mobile"));
        assertEquals("1002", prefs.getStringData(PreferenceStorage.KEY_CLIENT_ID));

        next = proceed("9000000001");
        assertEquals(SignUp.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", next.getStringExtra("u_mobile"));
    }

    @Test
    public void theOldFlowShowsTheServersRefusal() {
        LoginRegister screen = Robolectric.buildActivity(LoginRegister.class).setup().get();
        // An 11-digit number passes the local checks but the server rejects it. The refusal is a
        // dialog, and no client id is stored.
        Login.type(screen, R.id.etEnterMobile, "91234567890");
        screen.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please enter a valid mobile number", StubBackend.dialogMessage());
        assertEquals("", prefs.getStringData(PreferenceStorage.KEY_CLIENT_ID));
    }

    @Test
    public void theNewFlowGoesToTheOtpScreenOrShowsTheServersError() {
        // Turning the flag on switches to the new flow. Even the registered number that went to
        // SignIn above now gets MobileVerification, with the user's name and referral flag as
        // extras.
        prefs.saveBooleanData(PreferenceStorage.KEY_IS_NEW_LOGIN_AVAILABLE, true);
        Intent next = proceed("9876543210");
        assertEquals(MobileVerification.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha Rao", next.getStringExtra("u_name"));
        assertEquals("false", next.getStringExtra("is_referral"));
        assertEquals("1001", prefs.getStringData(PreferenceStorage.KEY_CLIENT_ID));

        LoginRegister screen = Robolectric.buildActivity(LoginRegister.class).setup().get();
        Login.type(screen, R.id.etEnterMobile, "98765432100");
        screen.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please enter a valid mobile number", StubBackend.dialogMessage());
    }
}
