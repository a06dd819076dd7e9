/*
 * Supplies the placeholder screen for an empty cache list. onCreateView inflates
 * fragment_main_emptylist and throws a NullPointerException if that layout has no no_caches_txt
 * view, so a broken layout fails as soon as the fragment is shown.
 */
package locus.addon.mcs.app.mainlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import locus.addon.mcs.R;

//=============================================================================================================

public class MainCacheEmptyListFragment  extends Fragment
{
//=============================================================================================================

@Override public View onCreateView(
	LayoutInflater inflater,
	ViewGroup      container,
	Bundle         savedInstanceState)
{
	super.onCreateView(inflater, container, savedInstanceState);

	// attachToRoot is false because the fragment manager adds the returned view to the container
	// itself.
	View binding = inflater.inflate(R.layout.fragment_main_emptylist, container, false);
	if (binding.findViewById(R.id.no_caches_txt) == null)
		throw new NullPointerException("Missing required view with ID: ".concat("noCachesTxt"));

	// The cast throws a ClassCastException if the layout's root is not a LinearLayout.
	return (LinearLayout) binding;
}

//=============================================================================================================
}
