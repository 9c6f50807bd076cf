/*
 * Checks the loyalty screen for a signed-in client. The points balance fetched from the stub
 * backend is shown, and tapping the details card opens a web view on the stored loyalty link with
 * its toolbar title.
 */
package com.mibelia.account;

import android.content.Intent;
import android.widget.TextView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.LoyaltyPoints;
import com.mibelia.activity.WebViewActivity;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyPointsTest {

    @Test
    public void showsTheBalanceAndOpensTheLoyaltyDetails() throws Exception {
        Account.signIn();
        LoyaltyPoints activity = Robolectric.buildActivity(LoyaltyPoints.class).setup().get();
        // The link is written after the activity is set up, so the assertions below hold only
        // because the link is read when the card is clicked, not when the screen is created.
        new PreferenceStorage(activity).saveStringData(PreferenceStorage.KEY_LOYALTY_LINK, "http://localhost/page/loyality");
        TextView points = activity.findViewById(R.id.txtShowLoyaltyPointsAvailable);
        // The balance is filled in by a server reply, and an empty view means the reply has not
        // arrived yet.
        StubBackend.waitFor(() -> points.getText().length() > 0);
        assertEquals("120", points.getText().toString());

        activity.findViewById(R.id.cardViewLoyaltyDetails).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/page/loyality", next.getStringExtra(activity.getString(R.string.url_)));
        assertEquals("Loyalty Details", next.getStringExtra(activity.getString(R.string.toolbarTitle)));
    }
}
