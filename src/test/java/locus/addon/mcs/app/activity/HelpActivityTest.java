/*
 * Starts HelpActivity under Robolectric and checks that the HTML last loaded into the help_text
 * web view contains the word Waypoints.
 */
package locus.addon.mcs.app.activity;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import locus.addon.mcs.R;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheHelpPage() {
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        WebView webView = activity.findViewById(R.id.help_text);
        // data is the raw HTML that was passed in, so the check also matches text inside markup.
        String html = Shadows.shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Waypoints"));
    }
}
