/*
 * Static helpers that show alert dialogs and an offers list dialog, or start Play Store and share
 * intents, from a given Context. The dialogs use appcompat's AlertDialog, so the context must
 * carry an AppCompat theme, as an Activity does. The store link is built by formatting the
 * playStoreUrl string with the package name.
 */
package com.mibelia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.adapters.ShowOffersAvailable;

import java.util.List;

public class Dialogs {

    public static void showSimpleAlertWithDisMissBtn(Context context, String title, String message, String btnText) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    // isCancelable: "true" lets the user dismiss the dialog without the button
    public static void standardDialogShow_1btn(Context context, String title, String message, String btnText, String isCancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(Boolean.parseBoolean(isCancelable))
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void showErrorDialogBox(Context context, String message) {
        // Every error gets the responseError title and an OK button.
        showSimpleAlertWithDisMissBtn(context, context.getString(R.string.responseError), message, context.getString(R.string.okText));
    }

    public static void ShowOffersDialog(Context context, List<String> offers) {
        // The cast requires the layout's root to be a RecyclerView, or it throws
        // ClassCastException; with a null parent, the root's layout params are not applied.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_show_offers_dialog, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ShowOffersAvailable(context, offers));
        new AlertDialog.Builder(context).setView(recyclerView)
                .setPositiveButton(context.getString(R.string.okText), null).show();
    }

    public static void GoToPlayStore(Context context) {
        // startActivity throws ActivityNotFoundException if no app handles the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(context.getString(R.string.playStoreUrl), context.getPackageName()))));
    }

    public static void shareApp(Context context, String referralCode) {
        String text = String.format(context.getString(R.string.playStoreUrl), context.getPackageName());
        // referralCode must not be null, since isEmpty would throw; an empty code shares the bare
        // link, while code ABC gives "Use my referral code ABC on your first order: " followed by
        // the link.
        if (!referralCode.isEmpty()) {
            text = "Use my referral code " + referralCode + " on your first order: " + text;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser shows the system picker, titled with the app name, every time.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }
}
