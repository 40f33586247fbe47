/*
 * Displays the privacy policy page whose URL is held in Globals.privacyPolicy, in a WebView with
 * JavaScript enabled. A back image closes the screen. http and https links stay in the WebView,
 * and links with any other scheme are handed to an external app.
 */
package solnenor.ilauncher.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import solnenor.ilauncher.R;
import solnenor.ilauncher.splash.global.Globals;

public class WebActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = webView.getSettings();
        // JavaScript and script-opened windows are allowed so that script-driven policy pages can
        // work.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are shown only as a toast with the WebView's own description, and
                // the activity stays open.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Non-web schemes are handed to an external app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean urlHandled = false;

                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    urlHandled = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this scheme, so the page stays as it is.
                    }
                }

                return urlHandled;
            }
        });
        Log.e("privacy"," "+Globals.privacyPolicy);
        // ExitActivity opens this screen only when Globals.privacyPolicy is non-null.
        webView.loadUrl(Globals.privacyPolicy);

    }
}
