/*
 * Robolectric tests for the settings screen and the about screen; each test starts from
 * Fixtures.reset().
 */
package locus.addon.mcs.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import locus.addon.mcs.R;
import locus.addon.mcs.app.settings.SettingsActivity;
import unnamed.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    @Test
    public void settingsChangeWhatTheScreensRead() {
        Fixtures.reset();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The preferences are read from the fragment the activity placed in settings_fragment, not
        // from a new instance.
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        SwitchPreferenceCompat combined = settings.findPreference("useNewWPList");
        // The font-size slider reads 18 before any change.
        assertEquals(18, ((SeekBarPreference) settings.findPreference("listingViewFontSize")).getValue());
        // performClick toggles the switch as a tap would, and the new state is written to the
        // default shared preferences read below.
        combined.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("useNewWPList", false));
        // The formula-parsing switch is on without any tap.
        assertTrue(((SwitchPreferenceCompat) settings.findPreference("parseDescriptionForFormulas")).isChecked());
    }

    @Test
    public void aboutShowsTheTextWithTheVersion() {
        Fixtures.reset();
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // Idling lets the fragment finish work posted during setup before its view is used.
        ShadowLooper.idleMainLooper();
        LibsSupportFragment about = (LibsSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.about_text);
        android.view.View list = about.getView();
        // Measuring and laying out at 480x800 makes the list lay out its rows as it would on a
        // screen.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The builder travels in the fragment's arguments under data. The assertion message is the
        // description itself, so a failure prints it.
        LibsBuilder builder = (LibsBuilder) about.getArguments().getSerializable("data");
        assertTrue(builder.aboutDescription, builder.aboutDescription.startsWith("<p>Multi Cache Solver 0.74</p>"));
    }
}
