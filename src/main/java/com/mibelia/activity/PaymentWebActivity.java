/*
 * Loads the payment page named by the url_ extra in a WebView with JavaScript enabled and watches
 * each page load. When a load starts at an address beginning with the success_url extra, it opens
 * ShowReceipt and finishes itself, so the payment page does not remain in the back stack.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelia.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

// the online payment page; when it reaches the success url the order is paid and the receipt shows
public class PaymentWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web);
        getSupportActionBar().hide();
        final String successUrl = getIntent().getStringExtra("success_url");

        WebView webViewPayment = findViewById(R.id.webViewPayment);
        webViewPayment.getSettings().setJavaScriptEnabled(true);
        webViewPayment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // startsWith is a prefix match, so a success address with added parameters, such
                // as successUrl followed by "?id=5", still leads to the receipt.
                if (url.startsWith(successUrl)) {
                    // CLEAR_TOP removes any activities above an existing ShowReceipt in the task,
                    // so the user lands on the receipt.
                    startActivity(new Intent(PaymentWebActivity.this, ShowReceipt.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        });
        webViewPayment.loadUrl(getIntent().getStringExtra(getString(R.string.url_)));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view-inflation interceptors apply to this
        // screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
