package locus.addon.mcs.app.settings.fragment;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

//=============================================================================================================

public class SettingsFragment  extends PreferenceFragmentCompat
{
//=============================================================================================================

@Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
{
}

//=============================================================================================================
}
