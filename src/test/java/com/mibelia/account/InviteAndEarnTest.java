/*
 * Drives the referral screen under Robolectric in two states: signed in against the stub backend,
 * where the code loaded from the server is shown and can be shared, and never signed in, where the
 * screen hides the invite card and points to login instead.
 */
package com.mibelia.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.InviteAndEarn;
import com.mibelia.activity.LoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteAndEarnTest {

    @Test
    public void showsTheReferralCodeAndSharesIt() throws Exception {
        Account.signIn();
        InviteAndEarn activity = Robolectric.buildActivity(InviteAndEarn.class).setup().get();
        TextView code = activity.findViewById(R.id.txtReferalCode);
        // The code arrives from the server asynchronously, so the test polls the view until it
        // appears, then asserts its exact layout of label, code and dashed rule.
        StubBackend.waitFor(() -> code.getText().toString().contains("ASHA120"));
        assertEquals("Referral Code\nASHA120\n----------", code.getText().toString());
        // The third line must carry 100 as a separate word, with a space on each side.
        assertTrue(((TextView) activity.findViewById(R.id.txt_refer_line_3)).getText().toString().contains(" 100 "));

        activity.findViewById(R.id.cardViewInviteButton_1).performClick();
        // The invite button starts a chooser, and the actual share intent travels inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA120"));
    }

    @Test
    public void notLoggedInAsksToLogin() {
        // No sign-in happens in this test, so the screen has no client to load a code for.
        InviteAndEarn activity = Robolectric.buildActivity(InviteAndEarn.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.cardViewInviteButton_1).getVisibility());
        assertEquals(activity.getString(R.string.line_7), ((TextView) activity.findViewById(R.id.txtReferalCode)).getText().toString());

        activity.findViewById(R.id.fabInviteBtn).performClick();
        assertEquals(LoginRegister.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
