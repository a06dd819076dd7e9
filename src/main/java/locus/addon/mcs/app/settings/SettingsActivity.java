/*
 * Hosts the settings screen. onCreate lets BaseActivity set up first, then sets the
 * activity_settings layout and installs that layout's toolbar as the support action bar. The
 * layout must be set first so findViewById can find the toolbar.
 */
package locus.addon.mcs.app.settings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import locus.addon.mcs.R;

import unnamed.BaseActivity;

//=============================================================================================================

public class SettingsActivity  extends BaseActivity
{
//=============================================================================================================

//--- LIFECYCLE -----------------------------------------------------------------------------------------------

/** Called when the activity is first created. */
@Override public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	{
		setContentView(R.layout.activity_settings);
		super.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
	}
}

//=============================================================================================================
}
