/*
 * Checks SignIn's password login for the mobile passed as "user_mobile". A correct password stores
 * the login flag, token, name, client id and mobile, then goes to FindRestaurant, or to
 * BrandSelection on a brand-wise build. With the "atShowCart" checkpoint, the screen only finishes
 * and starts nothing. Empty, short and wrong passwords are each refused by a toast.
 */
package com.mibelia.login;

import android.content.Intent;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.BrandSelection;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.activity.SignIn;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private PreferenceStorage prefs;

    @Before
    public void setUp() {
        Login.start();
        prefs = new PreferenceStorage(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a new screen on each call, so each password attempt starts clean. Callers then read
     * the toast or the next started activity.
     */
    private SignIn signIn(String password) {
        SignIn screen = Robolectric.buildActivity(SignIn.class, new Intent().putExtra("user_mobile", "9876543210")).setup().get();
        Login.type(screen, R.id.etUserPass, password);
        Login.click(screen, "Sign In");
        return screen;
    }

    @Test
    public void aRegisteredUserSignsInAndGoesToTheOutlets() {
        signIn("secret123");
        assertEquals(FindRestaurant.class.getName(), StubBackend.next(60).getComponent().getClassName());
        assertTrue(prefs.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
        assertFalse(prefs.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN).isEmpty());
        assertEquals("Asha Rao", prefs.getStringData(PreferenceStorage.KEY_CLIENT_NAME));
        assertEquals("1001", prefs.getStringData(PreferenceStorage.KEY_CLIENT_ID));
        assertEquals("9876543210", prefs.getStringData(PreferenceStorage.KEY_CLIENT_MOBILE));
    }

    @Test
    public void fromTheCartItGoesBackAndABrandBuildGoesToTheBrands() {
        prefs.saveStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT, "atShowCart");
        SignIn screen = signIn("secret123");
        // With the checkpoint set, the screen finishes without starting an activity. The
        // checkpoint is consumed, so the next sign-in is an ordinary one.
        StubBackend.waitFor(screen::isFinishing);
        assertEquals("", prefs.getStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Constants.IS_BRAND_WISE = true;
        signIn("secret123");
        assertEquals(BrandSelection.class.getName(), StubBackend.next(60).getComponent().getClassName());
    }

    @Test
    public void emptyShortOrWrongPasswordsAreRefused() {
        SignIn screen = signIn("");
        Login.waitForToast(screen.getString(R.string.pleaseEnterAllFields));
        signIn("abc");
        Login.waitForToast(screen.getString(R.string.passwordLengthText));
        // This password is long enough to pass the local checks, so the refusal text comes from
        // the server.
        signIn("wrong-password");
        Login.waitForToast("Incorrect password");
        assertFalse(prefs.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
    }
}
