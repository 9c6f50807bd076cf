/*
 * Opens the notification screen the way a push tap does, with a notification id in the intent. It
 * checks that the screen first shows a dialog for that one notification and then lists the others.
 * A tapped row opens in the same dialog, and back starts the splash screen. The order placed at
 * the start is what gives the stub its second notification.
 */
package com.mibelia.account;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.NotificationAcivity;
import com.mibelia.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.mibelia.account.OrderHistoryTest.laidOut;
import static com.mibelia.account.OrderHistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationAcivityTest {

    @Test
    public void openedFromAPushShowsThatNotificationThenTheListShowsAnyOther() throws Exception {
        String orderId = Account.placeOrder(Account.signIn());
        // the stub numbers its one broadcast 1 and the order's notification 2
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NotificationAcivity.class).putExtra("notification_id", "2");
        NotificationAcivity activity = Robolectric.buildActivity(NotificationAcivity.class, push).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewForNotification);
        // A set adapter is the sign that the server's list has loaded, and by then the dialog for
        // the pushed id is showing.
        StubBackend.waitFor(() -> list.getAdapter() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Order " + orderId + " placed", text(dialog, R.id.txtNitificationTitle));
        // For the order notification the image view is hidden, whereas for the broadcast at row 1
        // it is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.imageViewNotification).getVisibility());

        View row = laidOut(activity.findViewById(android.R.id.content), R.id.recyclerViewForNotification).getChildAt(1);
        assertEquals("Weekend feast", text(row, R.id.txtNitificationTitle));
        row.performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Weekend feast", text(dialog, R.id.txtNitificationTitle));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageViewNotification).getVisibility());

        // Back from a screen opened by a push starts the splash screen.
        activity.onBackPressed();
        assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
