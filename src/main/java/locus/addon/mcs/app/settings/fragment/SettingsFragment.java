/*
 * Fills a preference screen from the preferences XML resource. When rootKey is non-null, the
 * screen starts at the preference with that key instead of the root.
 */
package locus.addon.mcs.app.settings.fragment;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import locus.addon.mcs.R;

//=============================================================================================================

public class SettingsFragment  extends PreferenceFragmentCompat
{
//=============================================================================================================

@Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
{
	setPreferencesFromResource(R.xml.preferences, rootKey);
}

//=============================================================================================================
}
