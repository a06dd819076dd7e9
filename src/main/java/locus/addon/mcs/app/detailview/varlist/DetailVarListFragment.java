/*
 * Shows the entries of one group, loaded through the "cache-id" argument, as a list whose adapter
 * holds an ArrayList copy of the group's entry set. onCreate registers the fragment as a listener
 * of the group so that onChanged can refill that copy, and onDestroy unregisters it. Tapping an
 * item opens the variable editor for it. Deleting works from the context menu or from the
 * multi-select action bar, and in both cases the entry is removed from the group and from the
 * adapter.
 */
package locus.addon.mcs.app.detailview.varlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.Set;

import locus.addon.mcs.R;
import locus.addon.mcs.app.MCSApplication;

import unnamed.CacheManager;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.VarListAdapter;

/**
 * A fragment representing a single variablelist detail screen.
 */
public class DetailVarListFragment extends ListFragment implements ProfileGroup.Listener {

  /**
   * Registered as a listener of this group in onCreate() and removed again in onDestroy().
   */
  public ProfileGroup cache;
  /**
   * Its list is a copy, not the group's set, so every change to the group must also be applied
   * here, either directly or through onChanged.
   */
  public VarListAdapter adapter;

  // enables multi-selection with a contextual action bar
  @Override
  public void onStart() {
    super.onStart();
    ListView list = getListView();
    list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
    list.setMultiChoiceModeListener(new VarChoiceListener());
  }

  // list item click: opens the variable editor
  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    Series var = adapter.getItem(position);

    Intent i = MCSApplication.createEditVarIntent(getActivity());
    // The editor gets only the group code and the variable's name, and uses them to load the group
    // and look the variable up again.
    i.putExtra("cache-id", cache.settings.gccode);
    i.putExtra("var-name", var.spec.name);
    startActivity(i);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    String cacheId = arguments.getString("cache-id");
    this.cache = CacheManager.getInstance().loadCache(cacheId);
    // From here until onDestroy() runs, changes to the group reach the list through onChanged().
    this.cache.listeners.add(this);
    // The set is copied into a list because the adapter is built over a list, so rows follow the
    // set's iteration order.
    Set<Series> varsSet = this.cache.entries;
    ArrayList<Series> vars = new ArrayList<Series>();
    vars.addAll(varsSet);
    this.adapter = new VarListAdapter(getActivity(), R.layout.list_varlist_var, vars);
    setListAdapter(this.adapter);
  }

  @Override
  public void onChanged() {
    Set<Series> varsSet = cache.entries;
    // Rebuilds from scratch by clearing and re-adding every entry, so additions and removals in
    // the group both show, followed by a single notify.
    adapter.clear();
    for (Series var : varsSet) {
      adapter.add(var);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    getActivity().getMenuInflater().inflate(R.menu.varlist_contextmenu, menu);
  }

  // stops listening to the cache
  @Override
  public void onDestroy() {
    super.onDestroy();
    cache.listeners.remove(this);
  }

  // context menu item selected
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    switch (item.getItemId()) {
      case R.id.delete:
        Series var = adapter.getItem(menuInfo.position);
        // The entry goes from the group first, then from the adapter's own copy; skipping either
        // step leaves the two out of step until the next onChanged.
        cache.removeEntry(var);
        adapter.remove(var);
        adapter.notifyDataSetChanged();
        return true;
      default:
        return false;
    }
  }


  public class VarChoiceListener implements AbsListView.MultiChoiceModeListener {
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      switch (item.getItemId()) {
        case R.id.delete:
          ListView list = getListView();
          SparseBooleanArray checkedItems = list.getCheckedItemPositions();
          int last = list.getCount();
          // Walks from the last position down so that a removal never shifts an unvisited
          // position: with rows 1 and 3 checked out of 5, row 3 goes first and row 1 still names
          // the same item.
          for (int i = last; --i >= 0; ) {
            if (checkedItems.get(i, false)) {
              Series var = adapter.getItem(i);
              cache.removeEntry(var);
              adapter.remove(var);
            }
          }
          adapter.notifyDataSetChanged();
          // Ending the action mode drops the selection, whose positions no longer match the
          // shortened list.
          mode.finish();
          break;
        default:
          return false;
      }
      return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.varlist_contextmenu, menu);
      return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // False tells the framework the menu was left unchanged.
      return false;
    }
  }

}
