/*
 * Tests the brand list screen, its banner slider, the device address it shows together with the
 * map picker, and the digital-menu home cards, all against the stub backend. setUp puts the brands
 * and banner image from the backend's version-check response into Constants and denies fine
 * location, so tests start with no device address unless they grant it. The location test grants
 * it again and installs shadows for geocoding and fused location. open() builds the activity and
 * keeps its controller, so a test can later pause and resume the same instance.
 */
package com.mibelia.outlets;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.BrandSelection;
import com.mibelia.activity.DigitalMenuHomePage;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.activity.getlocation.GeocodeAddressIntentService;
import com.mibelia.activity.getlocation.MarkerActivity;
import com.mibelia.pojo.versioncode.V1.VersionCode;
import com.mibelia.rest_client.RestClient;
import com.mibelia.stub.FusedLocationStub;
import com.mibelia.stub.GeocoderStub;
import com.mibelia.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrandSelectionTest {

    /**
     * Kept so the location test can pause and resume the very activity under test.
     */
    private ActivityController<BrandSelection> controller;
    private BrandSelection brands;

    @Before
    public void setUp() throws Exception {
        StubBackend.startApp();
        // as Splash keeps them for a brand-wise build; the device's location is not allowed yet
        VersionCode.Details config = RestClient.getApiClient(Constants.baseUrlNewV1).checkVersionCode("766", "android", 8.5)
                .execute().body().getDetails();
        // execute() runs the Retrofit call synchronously on the test thread, so these Constants
        // are set before any activity is built.
        Constants.BRANDs_DETAIL = config.getBrands();
        Constants.BRAND_BANNER_IMAGE = config.getBrand_banner_image();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void open() {
        controller = Robolectric.buildActivity(BrandSelection.class).setup();
        brands = controller.get();
    }

    private String addressShown() {
        return ((TextView) brands.findViewById(R.id.txtShowAddress_1)).getText().toString();
    }

    /**
     * Each call takes the next intent the brand screen started off the shadow's queue, so two
     * calls never return the same intent.
     */
    private Intent next() {
        return shadowOf(brands).getNextStartedActivity();
    }

    @Test
    public void searchesTheBrandsAndOpensTheOutletsOfOne() {
        open();
        RecyclerView list = brands.findViewById(R.id.recyclerViewShowBrands);
        // Two brands are listed before any search.
        assertEquals(2, list.getAdapter().getItemCount());
        brands.findViewById(R.id.imgSearchBrand).performClick();
        assertEquals(View.VISIBLE, brands.findViewById(R.id.layoutSearchBrand).getVisibility());
        EditText search = brands.findViewById(R.id.etSearchBrands);
        search.setText("xyz");
        assertEquals(View.VISIBLE, brands.findViewById(R.id.txtNoBrandsFound).getVisibility());
        // A query with no match shows the no-brands text; "PIZZA" in capitals still leaves one
        // brand, so the match ignores case.
        search.setText("PIZZA");
        assertEquals(1, list.getAdapter().getItemCount());

        // Measured and laid out by hand so that getChildAt(0) returns a row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Tapping a brand's image starts FindRestaurant with an empty "image_click" extra and sets
        // Constants.MERCHANT_ID to "769".
        list.getChildAt(0).findViewById(R.id.imgBrandImage).performClick();
        Intent intent = next();
        assertEquals(FindRestaurant.class.getName(), intent.getComponent().getClassName());
        assertEquals("", intent.getStringExtra("image_click"));
        assertEquals("769", Constants.MERCHANT_ID);
    }

    /**
     * Wraps a key in a TextSliderView bundle under "extra", so onSliderClick can be called
     * directly with a chosen key.
     */
    private static TextSliderView slide(BrandSelection brands, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("extra", key);
        return (TextSliderView) new TextSliderView(brands).bundle(bundle);
    }

    @Test
    public void aBannerShowsItselfAndAnOfferOpensItsBrandsOutlets() {
        open();
        // Key "." shows a banner dialog, which its dismiss image closes.
        brands.onSliderClick(slide(brands, "."));
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        banner.findViewById(R.id.imgDismissBanner).performClick();
        assertFalse(banner.isShowing());

        // Key ".." instead starts an activity with "image_click" set to "image_click" and sets the
        // merchant id to "769".
        brands.onSliderClick(slide(brands, ".."));
        assertEquals("image_click", next().getStringExtra("image_click"));
        assertEquals("769", Constants.MERCHANT_ID);
    }

    @Test
    @Config(shadows = {GeocoderStub.class, FusedLocationStub.class}, instrumentedPackages = "com.google.android.gms.location")
    public void showsTheDevicesAddressAndStoresTheOneConfirmedOnTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Outlets.locateDevice(12.9716, 77.6412);
        open();
        // The address is not yet shown when setup returns, so the test waits until the text
        // matches the one resolved for the first location.
        StubBackend.waitFor(() -> addressShown().equals("Indiranagar, Bengaluru, Karnataka, India"));

        // A second location is set before the map opens; its address is then resolved by
        // GeocodeAddressIntentService.
        Outlets.locateDevice(12.9698, 77.75);
        brands.findViewById(R.id.imgGoToMap).performClick();
        Intent picker = next();
        assertEquals(MarkerActivity.class.getName(), picker.getComponent().getClassName());
        MarkerActivity marker = Robolectric.buildActivity(MarkerActivity.class, picker).setup().get();
        Intent geocode = shadowOf(marker).getNextStartedService();
        assertEquals(GeocodeAddressIntentService.class.getName(), geocode.getComponent().getClassName());
        // Robolectric records the started service instead of running it, so the service is built
        // and given its command by hand.
        Robolectric.buildService(GeocodeAddressIntentService.class, geocode).create().startCommand(0, 1);
        // Confirm becomes enabled only once the address has come back.
        StubBackend.waitFor(() -> marker.findViewById(R.id.btnConfirmLocation).isEnabled());

        marker.findViewById(R.id.btnConfirmLocation).performClick();
        assertTrue(marker.isFinishing());
        assertEquals(77.75, Constants.lng, 1e-9);
        // Confirming finishes the picker and stores the new longitude; the brand screen shows the
        // confirmed address after it is paused and resumed.
        controller.pause().resume();
        assertEquals("Whitefield, Bengaluru, Karnataka, India", addressShown());
    }

    @Test
    public void theDigitalMenuCardsOpenTheOutletsOrTheOffer() {
        // The digital-menu home is built on its own, without the brand screen.
        DigitalMenuHomePage home = Robolectric.buildActivity(DigitalMenuHomePage.class).setup().get();
        home.findViewById(R.id.cardView_GoToDigitalMenu).performClick();
        assertEquals(FindRestaurant.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.cardView_GoToDigitalMenuOffers).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offers card shows a dialog that contains the offer image.
        assertTrue(offer.isShowing() && offer.findViewById(R.id.imgDigitalMenuShowOffer) != null);
    }
}
