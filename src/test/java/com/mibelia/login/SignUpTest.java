/*
 * Checks registration for mobile "9000000001", a number the old login flow sends to SignUp. A
 * valid form leads to MobileVerification, with the stored client id passed as "client_id", and the
 * server's OTP for that mobile completes the login. Invalid forms are tried in turn: a missing
 * email, a malformed email, a short password and mismatched passwords. The last case is the
 * server's duplicate-email refusal, shown in a dialog.
 */
package com.mibelia.login;

import android.content.Intent;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.MobileVerification;
import com.mibelia.activity.SignUp;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Login.start();
    }

    private SignUp signUp(String name, String email, String password, String retyped) {
        SignUp screen = Robolectric.buildActivity(SignUp.class, new Intent().putExtra("u_mobile", "9000000001")).setup().get();
        Login.type(screen, R.id.etUserName, name);
        Login.type(screen, R.id.etUserEmail, email);
        Login.type(screen, R.id.etUserPassword, password);
        Login.type(screen, R.id.etUserRetypPassword, retyped);
        Login.click(screen, screen.getString(R.string.signUp));
        return screen;
    }

    @Test
    public void aNewUserRegistersAndVerifiesTheMobile() {
        signUp("Meera", "meera@example.com", "meera123", "meera123");
        MobileVerification otpScreen = Login.next(MobileVerification.class);
        // Reads the preferences that sign-up wrote, through the OTP screen's context. The
        // "client_id" extra must equal the stored client id.
        PreferenceStorage prefs = new PreferenceStorage(otpScreen);
        assertEquals("9000000001", prefs.getStringData(PreferenceStorage.KEY_CLIENT_MOBILE));
        assertEquals(prefs.getStringData(PreferenceStorage.KEY_CLIENT_ID), otpScreen.getIntent().getStringExtra("client_id"));

        Login.type(otpScreen, R.id.etEnterOTP, server.otpOf("9000000001"));
        Login.click(otpScreen, "Submit");
        Login.waitForToast("Success");
        assertTrue(prefs.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
        assertEquals("Meera", prefs.getStringData(PreferenceStorage.KEY_CLIENT_NAME));
    }

    @Test
    public void invalidFormsAreRefused() {
        SignUp screen = signUp("Meera", "", "meera123", "meera123");
        Login.waitForToast(screen.getString(R.string.pleaseEnterAllFields));
        signUp("Meera", "meera@", "meera123", "meera123");
        Login.waitForToast("Please enter the proper email id.");
        // Five characters fail the length check even though both fields match.
        signUp("Meera", "meera@example.com", "meera", "meera");
        Login.waitForToast(screen.getString(R.string.passwordLengthText));
        signUp("Meera", "meera@example.com", "meera123", "meera124");
        Login.waitForToast("Password do not match.");
        // A well-formed form with an email the server already holds gets past the local checks.
        // The server's refusal shows as a dialog rather than a toast.
        signUp("Meera", "asha@example.com", "meera123", "meera123");
        assertEquals("This email is already registered", StubBackend.dialogMessage());
    }
}
