/*
 * Lists every cache from CacheManager in a RecyclerView driven by FastAdapter, with a search box
 * that filters the list. A tap opens the cache's detail screen. A long press starts
 * multi-selection, and the first selected item opens an action mode that can share, select all or
 * delete. Delete goes through UndoHelper, which shows a snackbar and removes each cache from
 * CacheManager once the removal is committed. onCreateView must run before onViewCreated, because
 * onViewCreated reads binding.recycler, and the selection, actionMode and shareMenuItem fields
 * hold the shared selection state.
 */
package locus.addon.mcs.app.mainlist.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.ShareCompat;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import locus.addon.mcs.R;
import locus.addon.mcs.app.MCSApplication;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.ISelectionListener;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.select.SelectExtension;
import com.mikepenz.fastadapter_extensions.UndoHelper;

import unnamed.CacheAdapter;
import unnamed.CacheListItem;
import unnamed.CacheManager;
import unnamed.ProfileGroup;
import unnamed.RecyclerLayout;
import unnamed.SelectionItemBinder;

//=============================================================================================================

public class MainCacheListFragment  extends Fragment implements OnClickListener<CacheListItem>, ItemFilterListener<CacheListItem>, ISelectionListener<CacheListItem>
{
//=============================================================================================================

public RecyclerLayout binding;

/**
 * Holds the ProfileGroup models and the text filter; adapter wraps it and all list events pass
 * through adapter.
 */
public CacheAdapter listController;
public FastAdapter<CacheListItem> adapter;
/**
 * Created in onViewCreated; the delete action in the action mode uses it.
 */
public UndoHelper<CacheListItem> deleter;

/**
 * Non-null only while the action mode is open, and updateShareIntent returns early when it is
 * null.
 */
public MenuItem shareMenuItem;
/**
 * selectedCount is refreshed by onSelectionChanged. The pre-click listener reads it to decide
 * whether a tap toggles selection or opens details.
 */
public SelectExtension<CacheListItem> selection; public int selectedCount = 0;
/**
 * actionMode is null whenever no action mode is showing; onSelectionChanged sets it and
 * onDestroyActionMode clears it.
 */
public ActionMode actionMode; public ActionMode.Callback actionModeCallback = new ActionMode.Callback()
{
	@Override public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		// The bar shows no title or custom view, only the menu items.
		mode.setTitle(null);
		mode.setTitleOptionalHint(true);
		mode.setCustomView(null);

		// The Share item is added before updateShareIntent runs, so that call finds a non-null
		// item and attaches the share provider to it.
		shareMenuItem = menu.add("Share");
		updateShareIntent();

		mode.getMenuInflater().inflate(R.menu.mainlist_contextmenu, menu);
		return true;
	}

	@Override public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@Override public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.select_all:
			{
				// Selecting every item fires onSelectionChanged, which refreshes the count and the
				// share intent.
				selection.select();

				return true;
			}

			case R.id.delete:
			{
				// positions of all currently selected items
				Set<Integer> positions = MainCacheListFragment.this.adapter.getSelections();

				// The snackbar anchors to the activity's rootLayout. The caches themselves are
				// deleted through CacheManager.removeCache in the callback given to
				// UndoHelper in onViewCreated.
				MainCacheListFragment.this.deleter.remove(
					MainCacheListFragment.this.getActivity().findViewById(R.id.rootLayout),
					MainCacheListFragment.this.getString(R.string.snackbar_cache_deleted),
					MainCacheListFragment.this.getString(R.string.action_undo),
					0,
					positions);

				// Finishing the mode runs onDestroyActionMode, which clears the fields and
				// deselects what is left.
				mode.finish();
				return true;
			}

			default:
			{
				// Returning false leaves any other item id unhandled.
				return false;
			}
		}
	}

	@Override public void onDestroyActionMode(ActionMode mode)
	{
		shareMenuItem = null;
		actionMode = null;

		// Closing the mode by the back or done button also clears the list's selection, so the
		// list and the bar stay in step.
		if (selection != null)
			selection.deselect();
	}
};

@Override public void onDestroyView()
{
	super.onDestroyView();
	resetSelection();
}

public final void updateShareIntent()
{
	if (shareMenuItem == null)
	{
		return;
	}

	// The selection is read each time, so the intent always matches the current selection.
	Set<CacheListItem> selectedItems = selection.getSelectedItems();
	StringBuilder      sbIds = new StringBuilder();

	String prefix = "";
	for (CacheListItem item : selectedItems)
	{
		ProfileGroup profileGroup = item.getModel();

		sbIds.append(prefix).append(profileGroup.settings.gccode);
		prefix = ",";
	}

	String uri = "content://locus.addon.mcs/json/" + sbIds;

	Activity activity = getActivity();
	ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(activity);
	shareBuilder.setType("text/json");
	shareBuilder.addStream(Uri.parse(uri));

	ActionProvider actionProvider = MenuItemCompat.getActionProvider(shareMenuItem);
	ShareActionProvider provider;
	// An existing provider on the item is reused; otherwise a new one is created and attached
	// below.
	if (!(actionProvider instanceof ShareActionProvider))
		provider = new ShareActionProvider(activity);
	else
		provider = (ShareActionProvider) actionProvider;

	// Share history is kept in a separate file for each activity class.
	provider.setShareHistoryFileName(".sharecompat_" + activity.getClass().getName());
	// The read grant lets the receiving app open the content URI.
	provider.setShareIntent(shareBuilder.getIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
	MenuItemCompat.setActionProvider(shareMenuItem, provider);

	shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
}

public final void resetSelection()
{
	// The extension is fetched again from the adapter before being used.
	selection = adapter.getSelectExtension();
	if (selection != null)
		selection.deselect();

	// Finishing the mode calls onDestroyActionMode, which sets actionMode back to null.
	if (actionMode != null)
		actionMode.finish();
}

public @Override void onSelectionChanged(CacheListItem item, boolean selected)
{
	if (selection != null)
	{
		// The count is taken from the current selection, not updated step by step. Example:
		// deselecting one of three items gives 2.
		selectedCount = selection.getSelectedItems().size();

		if (selectedCount > 0)
		{
			// The mode is started only once. The second check covers a start that returned null.
			if (actionMode == null)
				actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);

			if (actionMode != null)
				updateShareIntent();
		}
		else if (actionMode != null)
			actionMode.finish();
	}
}

public @Override void itemsFiltered(CharSequence text, List<CacheListItem> list) {}
public @Override void onReset() {}

public @Override boolean onClick(View v, IAdapter<CacheListItem> adapter, CacheListItem item, int position)
{
	// A normal tap first clears any selection and closes the action mode.
	resetSelection();

	{
		ProfileGroup  profileGroup = item.getModel();

		Intent intent = MCSApplication.createDetailIntent(this.getActivity());
		// The detail screen gets the cache's gccode under the "cache-id" extra.
		intent.putExtra("cache-id", profileGroup.settings.gccode);
		startActivity(intent);
	}

	// Returning false reports the click as not consumed to FastAdapter.
	return false;
}

public @Override void onSaveInstanceState(Bundle outState)
{
	// The adapter writes its state, including selections, into the bundle; onViewCreated passes
	// the bundle back through withSavedInstanceState.
	adapter.saveInstanceState(outState);
}

//============================================================================================================= LIFECYCLE

@Override public void onViewCreated(View view, Bundle savedInstanceState)
{
	// The cache list is read once, each time the view is created.
	List<ProfileGroup> caches = CacheManager.getInstance().getAllCaches();

	// binding is set in onCreateView, which runs before this method.
	RecyclerView recyclerView = binding.recycler;

	//--Adapter-----------------------------------------------------------------------------------------------

	listController = new CacheAdapter();

	adapter = FastAdapter.with(listController);

	adapter.withOnClickListener(this);
	adapter.withSelectable(true);
	adapter.withMultiSelect(true);
	// With deselection disallowed, a tap cannot unselect an item through the selection extension.
	adapter.withAllowDeselection(false);

	SelectionItemBinder selectionBinder;
	{
		selectionBinder = new SelectionItemBinder();
		adapter.withEventHook(selectionBinder);

		// While any item is selected the click counts as handled, so onClick does not run and open
		// details.
		adapter.withOnPreClickListener((v, adapter, item, position) -> this.selectedCount > 0);

		selection = adapter.getSelectExtension();
		if (selection != null)
		{
			// A long press starts selection, and this fragment is told about every change through
			// onSelectionChanged.
			selection.withSelectOnLongClick(true);
			selection.withSelectionListener(this);
		}
	}

	// RecyclerView
	//   Adapter
	//   LayoutManager <-- may replace with setLayoutManager()
	//   ItemAnimator  <-- may replace with setItemAnimator()
	//   ItemDecator
	{
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

		// Fixed size holds because the list's size does not depend on its items' content.
		recyclerView.setHasFixedSize(true);

		// The filter listener is attached before models are set, so filter results reach this
		// fragment.
		listController.getItemFilter().withItemFilterListener(this);
	}

	listController.setModels(caches);

	//--Selection---------------------------------------------------------------------------------------------

	adapter.withSavedInstanceState(savedInstanceState);
	// Any selection restored from the bundle on the line above is cleared at once.
	selection.deselect();

	// UndoHelper hands over the removed items when the removal is committed, not undone; each
	// one's ProfileGroup is then deleted through CacheManager.
	deleter = new UndoHelper<>(adapter, (sel, items) ->
	{
		for (FastAdapter.RelativeInfo<CacheListItem> item : items)
		{
			ProfileGroup  profileGroup = item.item.getModel();

			CacheManager.getInstance().removeCache(profileGroup);
		}
	});

	//--Search-bar--------------------------------------------------------------------------------------------

	EditText searchBox = getActivity().findViewById(R.id.search_box); searchBox.addTextChangedListener(new TextWatcher()
	{
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override public void afterTextChanged(Editable s) {}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Every keystroke filters the list and saves the text, so the filter survives the
			// screen being rebuilt.
			listController.getItemFilter().filter(s.toString());
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("mainListFilterBy", s.toString()).apply();
		}
	});

	// The saved filter is put back into the search box. setText fires the watcher above, which
	// filters the list and writes the same value back. An empty value is skipped.
	String filterBy = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mainListFilterBy", "");
	if (!"".equals(filterBy))
	{
		searchBox.setText(filterBy);
	}
}

public @Override View onCreateView(
	LayoutInflater inflater,
	ViewGroup      container,
	Bundle         savedInstanceState)
{
	super.onCreateView(inflater, container, savedInstanceState);

	// Inflated without attaching; the fragment manager attaches the returned view.
	View view = inflater.inflate(R.layout.fragment_main_cachelist, container, false);
	RecyclerView recyclerView = view.findViewById(R.id.cachelist);
	if (recyclerView == null)
		throw new NullPointerException("Missing required view with ID: ".concat("cachelist"));

	// The root (which must be a LinearLayout, or the cast throws) and the recycler are kept in
	// binding for onViewCreated; the root is returned as the fragment's view.
	return (binding = new RecyclerLayout((LinearLayout) view, recyclerView)).container;
}

//=============================================================================================================
}
