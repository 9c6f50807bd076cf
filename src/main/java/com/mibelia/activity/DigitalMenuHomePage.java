/*
 * Landing screen for the digital menu. It shows a full-screen background image and three cards:
 * one opens FindRestaurant and the other two open a full-screen offer dialog. The activity is
 * itself the single click listener and decides what to do from the clicked view's id. Pressing
 * back ends the whole app rather than returning to an earlier screen.
 */
package com.mibelia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.mibelia.R;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class DigitalMenuHomePage extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgDigitalMenuBackground;
    private CardView cardView_GoToDigitalMenu, cardView_GoToDigitalMenuNewIntro, cardView_GoToDigitalMenuOffers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_menu_home_page);

        getSupportActionBar().hide();

        loadViews();
    }

    private void loadViews() {

        imgDigitalMenuBackground = findViewById(R.id.imgDigitalMenuBackground);
        // fit() makes Picasso wait until the ImageView has been measured and then resizes the
        // drawable to its bounds.
        Picasso.with(this).load(R.drawable.img_digital_menu_home).fit().into(imgDigitalMenuBackground);

        cardView_GoToDigitalMenu = findViewById(R.id.cardView_GoToDigitalMenu);
        cardView_GoToDigitalMenu.setOnClickListener(this);

        cardView_GoToDigitalMenuNewIntro = findViewById(R.id.cardView_GoToDigitalMenuNewIntro);
        cardView_GoToDigitalMenuNewIntro.setOnClickListener(this);

        cardView_GoToDigitalMenuOffers = findViewById(R.id.cardView_GoToDigitalMenuOffers);
        cardView_GoToDigitalMenuOffers.setOnClickListener(this);
    }

    /**
     * Builds a new cancelable dialog on every call. It fills the window and has a transparent
     * background, so only the layout's own content is visible.
     */
    public void showDialogOffer(int offerType) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_digital_menu_offer);
        dialog.setCancelable(true);

        //#Custom Dialog Size and Positioning
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Starting from the window's current attributes means only width, height, animation and
        // gravity change; every other window setting is kept.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.DialogAnimation;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //#Load Image into dialog
        ImageView digitalMenuShowOffer = dialog.findViewById(R.id.imgDigitalMenuShowOffer);
        digitalMenuShowOffer.setImageResource(R.drawable.img_digital_menu_offer_1);
        dialog.show();
    }

    @Override
    public void onClick(View view) {

        // The ids match the three cards registered in loadViews; a click on any other view does
        // nothing.
        switch (view.getId()) {

            case R.id.cardView_GoToDigitalMenu:
                startActivity(new Intent(this, FindRestaurant.class));
                break;

            case R.id.cardView_GoToDigitalMenuNewIntro:
                showDialogOffer(1);
                break;

            case R.id.cardView_GoToDigitalMenuOffers:
                showDialogOffer(2);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity. System.exit(0) then ends the process.
        finishAffinity();
        System.exit(0);
    }

    /**
     * Same ViewPump wrapping as the other activities, so inflation interceptors apply here too.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
