/*
 * Shows the help screen by reading the raw help_text resource into a string and loading it as HTML
 * into the help_text WebView.
 */
package locus.addon.mcs.app.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import locus.addon.mcs.R;

import unnamed.BaseActivity;

public class HelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            return;
        }

        super.setContentView(R.layout.activity_help);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        WebView webView = findViewById(R.id.help_text);

        String text = "";
        try (InputStream inputStream = getResources().openRawResource(R.raw.help_text)) {
            try (ByteArrayOutputStream result = new ByteArrayOutputStream()) {
                for (int ch = inputStream.read(); ch != -1; ch = inputStream.read()) {
                    result.write(ch);
                }
                // The bytes are decoded with the platform default charset, although the WebView
                // below is told the data is utf-8; on an IOException an empty page is loaded.
                text = result.toString();
            }
        } catch (IOException ex) {
            // Ignore
        }

        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }
}
