package com.mibelia.menu;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.SwiggyTypeCategoryMenu;
import com.mibelia.activity.RestaurentCategoryMenu;
import com.mibelia.activity.WebViewActivity;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestaurentCategoryMenuTest {

    @Before
    public void setUp() {
        StubBackend.startApp();
    }

    @Test
    public void fetchesTheOutletsMenuAndHandsOverToTheMenuScreen() {
        RestaurentCategoryMenu activity = Menus.orderAt("767");
        Intent next = StubBackend.next();
        assertEquals(SwiggyTypeCategoryMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Starters", Constants.allMenuOriginalData.getDetails().getMenu()[0].getCategory_name());
        assertEquals("Curries", Constants.allMenuOriginalData.getDetails().getMenu()[1].getChild_cat().get(1).getCategory_name());
    }

    @Test
    public void anErrorIsToldAndTheScreenCloses() {
        new PreferenceStorage(RuntimeEnvironment.getApplication()).saveStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID, "999");
        RestaurentCategoryMenu activity = Robolectric.buildActivity(RestaurentCategoryMenu.class).setup().get();
        StubBackend.waitFor(activity::isFinishing);
        assertEquals("This outlet has no menu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dineInDrawerOpensPagesAndSharesTheApp() {
        RestaurentCategoryMenu activity = Menus.orderAt("767", R.id.rbDineIn);
        PreferenceStorage prefs = new PreferenceStorage(activity);
        assertTrue(prefs.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN));
        NavigationView nav = activity.findViewById(R.id.nav_view);

        prefs.saveStringData(PreferenceStorage.KEY_ABOUT_US_LINK, "http://localhost/page/about");
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_about_us));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/page/about", web.getStringExtra(activity.getString(R.string.url_)));

        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share_app));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate_us));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
