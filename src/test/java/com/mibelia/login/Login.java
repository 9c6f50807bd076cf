package com.mibelia.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mibelia.StubBackend;
import com.mibelia.stub.BackendServer;
import com.mibelia.stub.PlayStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the login tests share: the stand-in backend and store, typing, clicking, following the app's navigation. */
class Login {

    static BackendServer start() {
        // Clears a store version an earlier test may have set, such as the update tests in
        // SplashTest, so each test starts with no store version.
        System.clearProperty(PlayStore.VERSION);
        PlayStore.install();
        return StubBackend.start();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view showing this text (the layouts wire them with android:onClick). */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window, because the layouts give these buttons no shared id to look
        // up.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // A label may show the same text. Only a view with a click listener is clicked, and
            // the first such view wins.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // Fails loudly rather than letting the test go on without the click.
        throw new AssertionError("nothing to click shows " + text);
    }

    /** Asserts the next screen is this one and opens it with the app's intent. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent intent = StubBackend.next(60);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void waitForToast(String text) {
        // The toast text must match exactly, not merely contain the string.
        StubBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Gives the server a second to answer a call whose answer shows nothing. */
    static void settle() throws InterruptedException {
        // 20 rounds of idling the main looper and sleeping 50 ms is about one second. Answers
        // posted back to the main thread run in that time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
