/*
 * Shows a timeline screen with a strip of up to five action cards on top, built from the shared
 * Constants.timelineButton list, and a sliding-up panel below that lists Constants.timelineEvents.
 * onCreate builds the toolbar, then the cards, then the panel list, and only then sizes the panel
 * from the measured top container, so the measurement sees which cards were hidden. A card tap
 * goes through onClick to startWebViewActivity, which picks a destination by comparing the button
 * text with string resources. The panel callbacks record panelState, and onPanelSlide reads it to
 * colour the card while the panel is being dragged.
 */
package com.mibelia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.activity.MainActivity;
import com.mibelia.activity.RestaurentCategoryMenu;
import com.mibelia.activity.WebViewActivity;
import com.mibelia.adapters.TimelineAdapter_2;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Serves as the click listener for all five top cards and as the panel's slide listener, so the
 * state those callbacks share lives in these fields.
 */
public class TimelinePage extends AppCompatActivity implements View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener {

    private LinearLayout topLContainer;
    private CardView layoutBottomContainer;
    private SlidingUpPanelLayout slidingUpPanelLayout;

    private PreferenceStorage preferenceStorage;
    /**
     * 0 until the panel first settles, 1 after it reaches EXPANDED, 2 after it reaches COLLAPSED;
     * other states leave it unchanged.
     */
    private int panelState=0;
    /**
     * Found in setTopView and swapped between the up and down icons in onPanelStateChanged.
     */
    private ImageView imdslidestate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_page);
        getSupportActionBar().hide();
        setCustomToolBar();
        // Created before any card can be tapped, because startWebViewActivity writes to it for the
        // digital menu case.
        preferenceStorage=new PreferenceStorage(this);

        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        // Without this registration neither onPanelSlide nor onPanelStateChanged would be called.
        slidingUpPanelLayout.addPanelSlideListener(this);
        topLContainer=findViewById(R.id.topLContainer);
        layoutBottomContainer=findViewById(R.id.layoutBottomContainer);
                setTopView();
        setbottomSlideView();
        // Runs last because the measured height depends on which cards setTopView made GONE.
        getTopLayotHeight();

    }

    /**
     * Measures the top container against the screen size and sets the collapsed panel height to
     * screen height minus (measured height - 100) pixels; for a 1920 px screen and a 600 px
     * container the panel is 1920 - 500 = 1420 px, i.e. 100 px taller than the space left below
     * the container's height. Any exception is swallowed, so the panel keeps its layout height.
     */
    private void getTopLayotHeight() {
        try {

                    Display display = ((WindowManager) topLContainer.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                    Point point = new Point();
                    display.getSize(point);

                    // AT_MOST lets the container be narrower than the screen but never wider.
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.AT_MOST);
                    // UNSPECIFIED with size 0 lets the container report its full natural height,
                    // with no limit.
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                topLContainer.measure(widthMeasureSpec, heightMeasureSpec);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int panelHeight=displayMetrics.heightPixels-(topLContainer.getMeasuredHeight()-100);
                slidingUpPanelLayout.setPanelHeight(panelHeight);




        } catch (Exception e) {

        }

    }

    private void setTopView() {
        CardView cardViewLable_0 = findViewById(R.id.cardViewLable_0);
        CardView cardViewLable_1 = findViewById(R.id.cardViewLable_1);
        CardView cardViewLable_2 = findViewById(R.id.cardViewLable_2);
        CardView cardViewLable_3 = findViewById(R.id.cardViewLable_3);
        CardView cardViewLable_4 = findViewById(R.id.cardViewLable_4);
        cardViewLable_0.setOnClickListener(this);
        cardViewLable_1.setOnClickListener(this);
        cardViewLable_2.setOnClickListener(this);
        cardViewLable_3.setOnClickListener(this);
        cardViewLable_4.setOnClickListener(this);
        TextView txtLable_0 = findViewById(R.id.txtLable_0);
        TextView txtLable_1 = findViewById(R.id.txtLable_1);
        TextView txtLable_2 = findViewById(R.id.txtLable_2);
        TextView txtLable_3 = findViewById(R.id.txtLable_3);
        TextView txtLable_4 = findViewById(R.id.txtLable_4);
        TextView txtLable_5= findViewById(R.id.txtLable_5);
        imdslidestate= findViewById(R.id.imdslidestate);

        ImageView img_0 = findViewById(R.id.img_0);
        ImageView img_1 = findViewById(R.id.img_1);
        ImageView img_2 = findViewById(R.id.img_2);
        ImageView img_3 = findViewById(R.id.img_3);
        ImageView img_4 = findViewById(R.id.img_4);
        ImageView img_5 = findViewById(R.id.img_5);
        // A null or empty list skips both loops and hides all five cards.
        if (Constants.timelineButton != null && Constants.timelineButton.size() > 0) {
            //pick the icon resource for each button
            for (int i = 0; i < Constants.timelineButton.size(); i++) {
                // Matching ignores case; a button whose text matches none of the four strings
                // keeps the drawable name it already had. setDrawable changes the shared objects
                // in Constants, so the chosen names persist for other readers of the list.
                if (Constants.timelineButton.get(i).getText().toLowerCase().equalsIgnoreCase(getString(R.string.orderOnline))) {
                    Constants.timelineButton.get(i).setDrawable(getString(R.string.icon_orders));
                } else if (Constants.timelineButton.get(i).getText().toLowerCase().equalsIgnoreCase(getString(R.string.tableBooking))) {
                    Constants.timelineButton.get(i).setDrawable(getString(R.string.icon_table));
                } else if (Constants.timelineButton.get(i).getText().toLowerCase().equalsIgnoreCase(getString(R.string.partyBooking))) {
                    Constants.timelineButton.get(i).setDrawable(getString(R.string.icon_party));
                } else if (Constants.timelineButton.get(i).getText().toLowerCase().equalsIgnoreCase(getString(R.string.digitalMenu))) {
                    Constants.timelineButton.get(i).setDrawable(getString(R.string.icon_digital_menu));
                }

            }

            // Each index i fills slot i and hides every later slot; a later iteration shows its
            // own slot again. With 3 buttons, i=0 shows slot 0 and hides 1-4, i=1 shows 1 and
            // hides 2-4, i=2 shows 2 and hides 3-4, leaving slots 0-2 visible. Entries past index
            // 4 are ignored.
            for (int i = 0; i < Constants.timelineButton.size(); i++) {

                if (i==0){
                    txtLable_0.setText(Constants.timelineButton.get(i).getText());
                    // getIdentifier looks up the resource named by getDrawable, with the type
                    // taken from R.string.drawable, and returns 0 when no resource has that name.
                    img_0.setImageResource(getResources().
                            getIdentifier(Constants.timelineButton.get(i).getDrawable(), getString(R.string.drawable), getPackageName()));
                    cardViewLable_0.setVisibility(View.VISIBLE);
                    //hide the remaining buttons
                    cardViewLable_1.setVisibility(View.GONE);
                    cardViewLable_2.setVisibility(View.GONE);
                    cardViewLable_3.setVisibility(View.GONE);
                    cardViewLable_4.setVisibility(View.GONE);
                }else if (i==1){
                    txtLable_1.setText(Constants.timelineButton.get(i).getText());
                    img_1.setImageResource(getResources().
                            getIdentifier(Constants.timelineButton.get(i).getDrawable(), getString(R.string.drawable), getPackageName()));
                    cardViewLable_1.setVisibility(View.VISIBLE);
                    cardViewLable_2.setVisibility(View.GONE);
                    cardViewLable_3.setVisibility(View.GONE);
                    cardViewLable_4.setVisibility(View.GONE);
                }else if (i==2){
                    txtLable_2.setText(Constants.timelineButton.get(i).getText());
                    img_2.setImageResource(getResources().
                            getIdentifier(Constants.timelineButton.get(i).getDrawable(), getString(R.string.drawable), getPackageName()));
                    cardViewLable_2.setVisibility(View.VISIBLE);
                    cardViewLable_3.setVisibility(View.GONE);
                    cardViewLable_4.setVisibility(View.GONE);
                }else if(i==3){
                    txtLable_3.setText(Constants.timelineButton.get(i).getText());
                    img_3.setImageResource(getResources().
                            getIdentifier(Constants.timelineButton.get(i).getDrawable(), getString(R.string.drawable), getPackageName()));
                    cardViewLable_3.setVisibility(View.VISIBLE);
                    cardViewLable_4.setVisibility(View.GONE);
                }else if(i==4){
                    txtLable_4.setText(Constants.timelineButton.get(i).getText());
                    img_4.setImageResource(getResources().
                            getIdentifier(Constants.timelineButton.get(i).getDrawable(), getString(R.string.drawable), getPackageName()));
                    cardViewLable_4.setVisibility(View.VISIBLE);
                }

            }




        } else {
            //nothing present so hide them all
            cardViewLable_0.setVisibility(View.GONE);
            cardViewLable_1.setVisibility(View.GONE);
            cardViewLable_2.setVisibility(View.GONE);
            cardViewLable_3.setVisibility(View.GONE);
            cardViewLable_4.setVisibility(View.GONE);
        }


    }

    private void setbottomSlideView() {


        // The adapter reads Constants.timelineEvents directly; the click callback only reads the
        // type of the tapped event.
        TimelineAdapter_2 adapter = new TimelineAdapter_2(TimelinePage.this, Constants.timelineEvents, new TimelineAdapter_2.OnClick() {
            @Override
            public void positionClick(int currentpostion) {
                Constants.timelineEvents.get(currentpostion).getType();


            }

        });
        RecyclerView recyclerViewTimeline = findViewById(R.id.recyclerView_Timeline_2);
        recyclerViewTimeline.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTimeline.setHasFixedSize(true);
        recyclerViewTimeline.setAdapter(adapter);
        // Tells the panel which child scrolls, so a drag that starts inside the list can scroll
        // the list rather than only move the panel.
        slidingUpPanelLayout.setScrollableView(recyclerViewTimeline);



    }

    private void setCustomToolBar() {

        LinearLayout layoutCustomToolbarLayout = findViewById(R.id.layoutCustomToolbarLayout);
        ImageView imgBackBtn = findViewById(R.id.imgBackBtn);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        ImageView imgTableNumber = findViewById(R.id.imgTableNumber);
        ImageView imgGiftIcon = findViewById(R.id.imgGiftIcon);
        ImageView imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);
        ImageView imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);
        TextView txtLoginLater = findViewById(R.id.txtLoginLater);

        //hide the not required things in this activity

        //show
        imgBackBtn.setVisibility(View.VISIBLE);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        //hide
        imgTableNumber.setVisibility(View.GONE);
        imgGiftIcon.setVisibility(View.GONE);
        imgSearchMenuIcon.setVisibility(View.GONE);
        imgLoginOrLogout.setVisibility(View.GONE);
        txtLoginLater.setVisibility(View.GONE);

        layoutCustomToolbarLayout.setVisibility(View.VISIBLE);

        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title comes from the launching intent, under the key held in R.string.toolbarName.
        txtToolbarTitle.setText(getIntent().getStringExtra(getString(R.string.toolbarName)));
    }

    @Override
    public void onClick(View v) {
        // Card i maps to button index i, which matches setTopView filling slot i from list index
        // i.
        switch (v.getId()) {

            case R.id.cardViewLable_0:
                startWebViewActivity(0);
                break;
            case R.id.cardViewLable_1:
                startWebViewActivity(1);
                break;
            case R.id.cardViewLable_2:
                startWebViewActivity(2);
                break;
            case R.id.cardViewLable_3:
                startWebViewActivity(3);
                break;
            case R.id.cardViewLable_4:
                startWebViewActivity(4);
                break;

        }

    }

    /**
     * Routes by button text: digital menu with web URL "-1" opens RestaurentCategoryMenu, digital
     * menu with any other URL opens WebViewActivity, order online opens MainActivity, and any
     * other text opens WebViewActivity with the button's URL and text. Any exception, such as an
     * index past the list end or a null text or URL, is printed and the tap does nothing.
     */
    private void startWebViewActivity(int position) {


        try {

            String type = Constants.timelineButton.get(position).getText();
            if (type.toLowerCase().equalsIgnoreCase(getString(R.string.digitalMenu))) {
                // A web URL of "-1" selects the in-app menu screen instead of a web page.
                if (Constants.timelineButton.get(position).getWeb_url().equalsIgnoreCase("-1")) {
                    //open the Digital menu actvity
                    preferenceStorage.saveStringData(PreferenceStorage.KEY_DELIVERY_TYPE, Constants.DIGITAL_MENU);
                    startActivity(new Intent(TimelinePage.this, RestaurentCategoryMenu.class));

                } else {
                    // The URL and the button text go in as extras, under keys taken from string
                    // resources.
                    startActivity(   new Intent(TimelinePage.this, WebViewActivity.class)
                            .putExtra(getString(R.string.url_), Constants.timelineButton.get(position).getWeb_url())
                            .putExtra(getString(R.string.toolbarTitle), Constants.timelineButton.get(position).getText()));
                }

            } else if (type.toLowerCase().equalsIgnoreCase(getString(R.string.orderOnline))) {
                //start activty
                startActivity(new Intent(TimelinePage.this, MainActivity.class));
            } else {
                // Same extras as the digital menu web case, so every button that is neither the
                // in-app menu nor order online opens its URL in WebViewActivity.
                startActivity(   new Intent(TimelinePage.this, WebViewActivity.class)
                        .putExtra(getString(R.string.url_), Constants.timelineButton.get(position).getWeb_url())
                        .putExtra(getString(R.string.toolbarTitle), Constants.timelineButton.get(position).getText()));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }




    /**
     * Colours the card from the last settled state: after EXPANDED (1) it uses #E7C0FF, and after
     * COLLAPSED (2) or before any change (0) it uses #fafafa. Since each settled state sets the
     * other colour, the colour flips as soon as a drag starts from either end.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (panelState==1){
            layoutBottomContainer.setCardBackgroundColor(Color.parseColor("#E7C0FF"));
        }else if (panelState==2){
            layoutBottomContainer.setCardBackgroundColor(Color.parseColor("#fafafa"));

        }else {
            layoutBottomContainer.setCardBackgroundColor(Color.parseColor("#fafafa"));

        }


    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // Only EXPANDED and COLLAPSED are handled; DRAGGING, ANCHORED and HIDDEN leave panelState,
        // icon and colour as they were.
        if (newState== SlidingUpPanelLayout.PanelState.EXPANDED){
            //change color
            panelState=1;
            //change the  image
            imdslidestate.setImageResource(R.drawable.icon_up_small);
            layoutBottomContainer.setCardBackgroundColor(Color.parseColor("#fafafa"));
        }else  if (newState== SlidingUpPanelLayout.PanelState.COLLAPSED){
            //change color
            panelState=2;
            layoutBottomContainer.setCardBackgroundColor(Color.parseColor("#E7C0FF"));
            imdslidestate.setImageResource(R.drawable.icon_down_small);
        }


    }
}
