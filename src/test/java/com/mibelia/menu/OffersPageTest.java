package com.mibelia.menu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.SwiggyTypeCategoryMenu;
import com.mibelia.activity.WebViewActivity;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffersPageTest {

    @Before
    public void setUp() {
        StubBackend.startApp();
    }

    /** Offer i of the offers page, opened from the category grid. */
    private static View offer(SwiggyTypeCategoryMenu activity, int i) {
        Menus.pick(activity, 0);
        return Menus.laidOut((RecyclerView) Menus.row(activity, 0).findViewById(R.id.recyclerOffersPageData)).getChildAt(i);
    }

    private static SwiggyTypeCategoryMenu openWithStarters(int count) throws Exception {
        String token = StubBackend.token();
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        new PreferenceStorage(activity).saveStringData(PreferenceStorage.KEY_CLIENT_TOKEN, token);
        offer(activity, 0).findViewById(R.id.btnClickOffer).performClick();
        for (int i = 0; i < count; i++) Menus.row(activity, 0).findViewById(R.id.imgIncrease_1).performClick();
        activity.onBackPressed();
        return activity;
    }

    private static String answer() {
        StubBackend.waitFor(() -> !(Menus.latestDialog() instanceof android.app.ProgressDialog));
        return Menus.latestMessage();
    }

    @Test
    public void aVoucherNeedsLoginAndLoyaltyDetailsOpenTheirPage() {
        new PreferenceStorage(org.robolectric.RuntimeEnvironment.getApplication()).saveBooleanData(PreferenceStorage.KEY_LOYALTY, true);
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        offer(activity, 1).findViewById(R.id.btnClickOffer).performClick();
        assertEquals(activity.getString(R.string.youNeedToLoginFirstToUseVoucherOrPromo), Menus.latestMessage());

        Menus.row(activity, 0).findViewById(R.id.txtLoyaltyTextViewDetails).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(activity.getString(R.string.url_)).endsWith("/page/loyality"));
    }

    @Test
    public void orderNowLeadsToTheMenuAndAVoucherIsCheckedAppliedAndRemoved() throws Exception {
        SwiggyTypeCategoryMenu activity = openWithStarters(2);
        offer(activity, 1).findViewById(R.id.btnClickOffer).performClick();
        assertEquals(activity.getString(R.string.couponAppliedMsg), answer());
        assertEquals("WELCOME50", Constants.copiedVoucherCode);
        assertTrue(Constants.offersPageArrayData.get(1).isApplied());

        offer(activity, 1).findViewById(R.id.txtOfferCheckedOrNot).performClick();
        assertEquals("", Constants.copiedVoucherCode);
        assertFalse(Constants.offersPageArrayData.get(1).isApplied());
    }

    @Test
    public void aVoucherTheServerRefusesIsTold() throws Exception {
        SwiggyTypeCategoryMenu activity = openWithStarters(1);
        offer(activity, 1).findViewById(R.id.btnClickOffer).performClick();
        assertTrue(answer().startsWith("Voucher WELCOME50 needs an order of at least 300"));
        assertEquals("", Constants.copiedVoucherCode);
    }

    @Test
    public void aVoucherAnswerAfterTheMenuIsLeftIsDropped() throws Exception {
        String token = StubBackend.token();
        Menus.orderAt("767");
        ActivityController<SwiggyTypeCategoryMenu> menu = Robolectric.buildActivity(SwiggyTypeCategoryMenu.class, StubBackend.next()).setup();
        new PreferenceStorage(menu.get()).saveStringData(PreferenceStorage.KEY_CLIENT_TOKEN, token);
        offer(menu.get(), 1).findViewById(R.id.btnClickOffer).performClick();
        Dialog progress = Menus.latestDialog();
        menu.pause().stop().destroy();
        StubBackend.waitFor(() -> !progress.isShowing());
        assertEquals("", Constants.copiedVoucherCode);
    }
}
