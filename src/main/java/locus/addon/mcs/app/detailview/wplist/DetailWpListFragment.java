/*
 * Shows the waypoints of one group, loaded through the "cache-id" argument, and keeps the list in
 * step with the group through the ProfileGroup listener registered in onCreate and removed in
 * onDestroy. Unlike the variable list, the adapter is handed the group and its items collection,
 * and onChanged only asks it to redraw. A deleted waypoint is removed from the group, from the
 * PointCache singleton and from the adapter. The multi-select action bar also moves checked
 * waypoints up or down by changing their order value and re-sorting the group's items.
 */
package locus.addon.mcs.app.detailview.wplist;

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

import locus.addon.mcs.R;
import locus.addon.mcs.app.MCSApplication;

import unnamed.CacheManager;
import unnamed.PointCache;
import unnamed.ProfileGroup;
import unnamed.WpListAdapter;
import unnamed.Waypoint;

/**
 * A fragment representing a single waypointlist detail screen.
 */
public class DetailWpListFragment extends ListFragment implements ProfileGroup.Listener {

  /**
   * Registered as a listener of this group in onCreate() and removed again in onDestroy().
   */
  public ProfileGroup cache;
  /**
   * Built in onCreate over the group and cache.items, with no copy made here.
   */
  public WpListAdapter adapter;

  // enables multi-selection with a contextual action bar
  @Override
  public void onStart() {
    super.onStart();
    ListView list = getListView();
    list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
    list.setMultiChoiceModeListener(new WpChoiceListener());
  }

  // list item click: opens the waypoint editor
  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    Waypoint wp = adapter.getItem(position);

    Intent i = MCSApplication.createEditWpIntent(getActivity());
    // The waypoint editor receives the group code and the waypoint's own code, not the object.
    i.putExtra("cache-id", cache.settings.gccode);
    i.putExtra("wp-id", wp.record.gcCode);
    startActivity(i);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    String cacheId = arguments.getString("cache-id");
    this.cache = CacheManager.getInstance().loadCache(cacheId);
    this.cache.listeners.add(this);
    // Because no copy is made here, onChanged can get by with a notify alone.
    adapter =
        new WpListAdapter(getActivity(), R.layout.list_wplist_wp, this.cache, this.cache.items);
    setListAdapter(adapter);
  }

  @Override
  public void onChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // The long-press context menu uses the main list's menu, while the action bar inflates
    // wplist_contextmenu, which is the one whose ids also include up and down.
    getActivity().getMenuInflater().inflate(R.menu.mainlist_contextmenu, menu);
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
        Waypoint wp = adapter.getItem(menuInfo.position);
        cache.removeItem(wp);
        // A deleted waypoint must also leave the global PointCache; otherwise it is still held
        // there after it is gone from the group.
        PointCache.getInstance().removePoint(wp);
        adapter.remove(wp);
        adapter.notifyDataSetChanged();
        return true;
      default:
        break;
    }
    return false;
  }



  public class WpChoiceListener implements AbsListView.MultiChoiceModeListener {
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      ListView list = null;
      SparseBooleanArray checkedItems = null;
      switch (item.getItemId()) {
        case R.id.delete:
          list = getListView();
          checkedItems = list.getCheckedItemPositions();
          int last = list.getCount();
          // Reverse order keeps the checked positions that are still to be visited valid while
          // rows are removed.
          for (int i = last; --i >= 0; ) {
            if (checkedItems.get(i, false)) {
              Waypoint wp = adapter.getItem(i);
              cache.removeItem(wp);
              PointCache.getInstance().removePoint(wp);
              adapter.remove(wp);
            }
          }
          adapter.notifyDataSetChanged();
          mode.finish();
          break;
        case R.id.up:
          list = getListView();
          checkedItems = list.getCheckedItemPositions();
          last = list.getCount();
          // Starts at 1 so the top row is never moved up; each checked row's order drops by 11,
          // and the group's items are re-sorted right after each change.
          for (int i = 1; i < last; i++) {
            if (checkedItems.get(i, false)) {
              Waypoint wp = adapter.getItem(i);
              wp.setOrder(wp.getOrder() - 11);
              cache.sortItems();
            }
          }
          adapter.notifyDataSetChanged();
          // Unlike delete, a move leaves the action mode open so the same selection can be moved
          // again.
          break;
        case R.id.down:
          list = getListView();
          checkedItems = list.getCheckedItemPositions();
          last = list.getCount();
          // Starts at last - 2 so the bottom row is never moved down; the order rises by 11 per
          // checked row.
          for (int i = last - 2; i >= 0; i--) {
            if (checkedItems.get(i, false)) {
              Waypoint wp = adapter.getItem(i);
              wp.setOrder(wp.getOrder() + 11);
              cache.sortItems();
            }
          }
          adapter.notifyDataSetChanged();
          break;
        default:
          return false;
      }
      return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.wplist_contextmenu, menu);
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
      return false;
    }
  }

}
