/*
 * Shows a page in an in-app WebView under a custom toolbar, with the action bar hidden. Both the
 * toolbar title and the address come from intent extras whose keys are string resources. The back
 * image behaves like the system back button.
 */
package com.mibelia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelia.R;

// shows the web page of the url_ extra under the toolbarTitle extra
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getSupportActionBar().hide();

        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(getIntent().getStringExtra(getString(R.string.toolbarTitle)));
        findViewById(R.id.imgBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps taps on links inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(getString(R.string.url_)));
    }
}
