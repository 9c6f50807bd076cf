// The start command (README "Start"), not a test: it asserts nothing and the normal test run leaves it out.
// It starts the stand-in backend and Play store page, does the host's part Android does at process start
// (Firebase's init provider), launches the launcher activity Splash under Robolectric and follows the app's
// own navigation until a screen waits for the user; then it prints that screen and its visible texts.
package com.mibelia.stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mibelia.StubBackend;
import com.mibelia.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend.start();
        PlayStore.install();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mibelia.firebaseinitprovider");
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Splash.class).setup();
        // a screen waits for the user when for 3 s nothing new is started
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 3000; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() == null) {
                System.out.println("The app opens " + next.getDataString());
                continue;
            }
            System.out.println(screen.get().getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            screen.pause().stop();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            quiet = System.currentTimeMillis();
        }
        System.out.println("\nThe screen waiting for the user: " + screen.get().getClass().getSimpleName());
        print(screen.get().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Over it, a dialog:");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  [" + (field.length() > 0 ? field.getText() : field.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
