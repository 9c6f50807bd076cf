/*
 * Fetches the user's notifications for the stored client token and shows them in a list, or shows
 * an empty-state image and text when the list is empty or the device is offline. `onCreate` wires
 * the toolbar and views before starting the fetch, because the callback writes to those views. A
 * tapped row, or a `notification_id` extra in the launching intent, opens a dialog with that
 * notification's details. That same extra makes Back go to `Splash` instead of simply closing.
 */
package com.mibelia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.adapters.NotificationAdapter;
import com.mibelia.pojo.Noti_Fication.Param_Notification;
import com.mibelia.pojo.Noti_Fication.Response_Notification;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAcivity extends AppCompatActivity
{
    /**
     * This list and the two empty-state views below are shown in turn: one set is visible while
     * the other is hidden.
     */
    private RecyclerView recyclerViewForNotification;
    private ImageView imageViewNotification;
    private TextView txtNoNotification;

    //toolbar
    private LinearLayout layoutCustomToolbarLayout;
    private ImageView imgBackBtn;
    private TextView txtToolbarTitle;
    private ImageView imgTableNumber;
    private ImageView imgGiftIcon;
    private ImageView imgSearchMenuIcon;
    private ImageView imgLoginOrLogout;
    private TextView txtLoginLater;

    /**
     * Created in `onCreate` before `checkForNotifications`, which reads the client token from it.
     */
    private PreferenceStorage preferenceStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_acivity);


        // The default action bar is hidden because the custom toolbar layout below stands in for
        // it.
        getSupportActionBar().hide();
        preferenceStorage = new PreferenceStorage(this);

        setCustomToolBar();
        loadViews();
        checkForNotifications();
    }

    private void setCustomToolBar()
    {
        layoutCustomToolbarLayout = findViewById(R.id.layoutCustomToolbarLayout);
        imgBackBtn = findViewById(R.id.imgBackBtn);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        imgTableNumber = findViewById(R.id.imgTableNumber);
        imgGiftIcon = findViewById(R.id.imgGiftIcon);
        imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);
        imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);
        txtLoginLater = findViewById(R.id.txtLoginLater);

        // Only the back arrow and the title are shown on this screen. The shared toolbar's other
        // controls are hidden.
        imgBackBtn.setVisibility(View.VISIBLE);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        imgTableNumber.setVisibility(View.GONE);
        imgGiftIcon.setVisibility(View.GONE);
        imgSearchMenuIcon.setVisibility(View.GONE);
        imgLoginOrLogout.setVisibility(View.GONE);
        txtLoginLater.setVisibility(View.GONE);

        layoutCustomToolbarLayout.setVisibility(View.VISIBLE);
        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through the overridden `onBackPressed` so that the arrow and the system
                // Back key follow the same `Splash` rule.
                onBackPressed();
            }
        });

       txtToolbarTitle.setText(getString(R.string.notificationTitle));
    }

    private void loadViews()
    {
        imageViewNotification = findViewById(R.id.imageViewNotification);
        txtNoNotification = findViewById(R.id.txtNoNotification);
        recyclerViewForNotification = findViewById(R.id.recyclerViewForNotification);
        // This tells the RecyclerView that adapter changes do not alter its own size, so it can
        // skip a relayout.
        recyclerViewForNotification.setHasFixedSize(true);
        recyclerViewForNotification.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider line between rows.
        recyclerViewForNotification.addItemDecoration( new DividerItemDecoration(recyclerViewForNotification.getContext(), DividerItemDecoration.VERTICAL));
    }

    private void checkForNotifications()
    {
        if(ConstantMethods.isInternetAvailable(this))
        {
            // This dialog is dismissed in both Retrofit callbacks, so every completed request
            // closes it.
            final ProgressDialog progressDialog = ConstantMethods.ShowLoading(this,"Checking...");
            progressDialog.show();

            Param_Notification paramNotification = new Param_Notification();
            // The client token is the only field set on the request.
            paramNotification.setClient_token(preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN));

            // The request runs asynchronously. Retrofit on Android delivers
            // `onResponse`/`onFailure` on the main thread, so they can touch views directly.
            RestClient.getApiClient(Constants.baseUrlNewV1).getAllNotifications(paramNotification).enqueue(new Callback<Response_Notification>() {
                @Override
                public void onResponse(Call<Response_Notification> call, Response<Response_Notification> response) {
                    if(response.isSuccessful())
                    {
                        final Response_Notification body = response.body();

                        // The list is filled first so the detail dialog for a launch id opens over
                        // a populated screen.
                        setAdapterForNotifications(body);
                        if(!TextUtils.isEmpty(getIntent().getStringExtra("notification_id")))
                        {
                            // A non-numeric extra makes `parseInt` throw `NumberFormatException`
                            // inside the callback.
                            int id = Integer.parseInt(getIntent().getStringExtra("notification_id"));
                            showDetailedNotification(body, id);
                        }

                    }else{
                        // A non-2xx reply is only logged, and the visible views keep whatever
                        // state they had.
                        Log.i("responseErr", response.errorBody().toString());
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Response_Notification> call, Throwable t) {
                    // A network failure prints the stack trace, closes the loading dialog and
                    // changes nothing else on screen.
                    t.printStackTrace();
                    progressDialog.dismiss();
                }
            });

         }else{
            // While offline, the empty state is shown behind the dialog.
            imageViewNotification.setVisibility(View.VISIBLE);
            txtNoNotification.setVisibility(View.VISIBLE);
            recyclerViewForNotification.setVisibility(View.GONE);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationAcivity.this);
            // Not cancelable, so the user must pick one button. OK closes the screen, and Retry
            // calls `checkForNotifications` again, which shows this dialog again if still offline.
            alertDialog.setMessage(getString(R.string.noInternet)).setCancelable(false)
                    .setNegativeButton(getString(R.string.okText), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkForNotifications();
                        }
                    });

            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    private void setAdapterForNotifications(final Response_Notification body)
    {
        // An empty data list shows the empty state instead of an adapter.
        if(body.getDetails().getData().size() > 0)
        {
            NotificationAdapter adapter = new NotificationAdapter(NotificationAcivity.this,
                                                                            body.getDetails().getData(),
                                                                            new NotificationAdapter.ClickListner() {
                        @Override
                        public void sendPosition(int position)
                        {
                            // The adapter reports a row position, which is turned into that row's
                            // id. It works because the adapter holds this same list, so positions
                            // index it directly.
                            showDetailedNotification(body, body.getDetails().getData().get(position).getId());
                        }
                    });
            recyclerViewForNotification.setAdapter(adapter);
            imageViewNotification.setVisibility(View.GONE);
            txtNoNotification.setVisibility(View.GONE);
            recyclerViewForNotification.setVisibility(View.VISIBLE);
        }
        else
        {
            imageViewNotification.setVisibility(View.VISIBLE);
            txtNoNotification.setVisibility(View.VISIBLE);
            recyclerViewForNotification.setVisibility(View.GONE);
        }
    }

    private void showDetailedNotification(Response_Notification body, int id)
    {
        // Searches the list for the id. With no match nothing opens, and each duplicate match
        // opens its own dialog. Example: id 7 at index 2 shows item 2's title, message and image.
        for(int i = 0; i < body.getDetails().getData().size(); i ++)
        {
            if( id ==  body.getDetails().getData().get(i).getId())
            {
                // Shows the numeric id as a short toast before the dialog opens.
                Toast.makeText(NotificationAcivity.this, id + "", Toast.LENGTH_SHORT).show();
                Dialog dialog = new Dialog(NotificationAcivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_detailed_notification);

                // The window's current attributes are copied first, then width is set to full
                // screen, height to wrap content, the animation style applied and the dialog
                // centered.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.windowAnimations = R.style.DialogAnimation;
                layoutParams.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.setCancelable(true);

                TextView txtNitificationTitle = dialog.findViewById(R.id.txtNitificationTitle);
                TextView txtNitificationMsg = dialog.findViewById(R.id.txtNitificationMsg);
                // This looks up `R.id.imageViewNotification` inside the dialog's layout. It is a
                // different view from the activity field with the same id.
                ImageView imageViewDetailedNotification = dialog.findViewById(R.id.imageViewNotification);

                txtNitificationTitle.setText(body.getDetails().getData().get(i).getTitle());
                txtNitificationMsg.setText(body.getDetails().getData().get(i).getMessage());
                // An empty or null image URL hides the image view instead of loading nothing into
                // it.
                if(!TextUtils.isEmpty(body.getDetails().getData().get(i).getImage()))
                {
                    Picasso.with(NotificationAcivity.this).load(body.getDetails().getData().get(i).getImage()).into(imageViewDetailedNotification);
                }
                else
                {
                    imageViewDetailedNotification.setVisibility(View.GONE);
                }
                dialog.show();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // When launched with a notification id, Back starts `Splash` before finishing. Otherwise
        // it only finishes.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("notification_id")))
        {
            Intent intent = new Intent(NotificationAcivity.this, Splash.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same ViewPump wrapping, so its interceptors act on views inflated here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
