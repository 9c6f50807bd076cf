/*
 * Covers the forgot-password path against the backend that Login.start brings up. Reached from
 * SignIn's link, a registered mobile is sent to MobileVerification tagged "forgotPass", and the
 * server records an OTP for it. An empty or unregistered mobile is refused with a toast.
 */
package com.mibelia.login;

import android.content.Intent;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.ForgotPassword;
import com.mibelia.activity.MobileVerification;
import com.mibelia.activity.SignIn;
import com.mibelia.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Login.start();
    }

    @Test
    public void aForgottenPasswordGetsAnOtp() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class, new Intent().putExtra("user_mobile", "9876543210")).setup().get();
        Login.click(signIn, "Forgot password?");
        ForgotPassword screen = Login.next(ForgotPassword.class);
        Login.type(screen, R.id.etUserMobile, "9876500000");
        Login.click(screen, "Request OTP");
        // The OTP screen gets the mobile typed here, not the one SignIn opened with, and the
        // server holds an OTP for that number.
        Intent next = StubBackend.next(60);
        assertEquals(MobileVerification.class.getName(), next.getComponent().getClassName());
        assertEquals("9876500000", next.getStringExtra("u_mobile"));
        assertEquals("forgotPass", next.getStringExtra("forgotPass"));
        assertNotNull(server.otpOf("9876500000"));
    }

    @Test
    public void anEmptyOrUnknownMobileIsRefused() {
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        Login.click(screen, "Request OTP");
        Login.waitForToast("Plese enter Mobile");
        // This number is well formed but unknown to the server, so the refusal comes from the
        // backend's answer rather than from the empty-field check.
        Login.type(screen, R.id.etUserMobile, "9000000009");
        Login.click(screen, "Request OTP");
        Login.waitForToast("This mobile number is not registered");
    }
}
