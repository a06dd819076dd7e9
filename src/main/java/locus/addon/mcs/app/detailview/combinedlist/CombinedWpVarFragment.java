/*
 * Shows a cache's waypoints and variables as one RecyclerView list built from two item adapters
 * under a FastAdapter. Waypoint rows come first, each expanding to the variables its formulas use,
 * followed by every variable no waypoint claimed, sorted by name under a separator. rebuildList
 * fills the itemsByEntry map that the waypoint converter reads and refreshes both adapters; it
 * runs on view creation and on each ProfileGroup change notification. Row clicks and menu hooks
 * open popups whose target id waits in selectedWaypointId or selectedVariableId until
 * onMenuItemClick uses it. Dragging reorders waypoints and writes the order to cache.items on
 * drop, and deletions go through undo snackbars whose callbacks change the cache.
 */
package locus.addon.mcs.app.detailview.combinedlist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import locus.addon.mcs.R;
import locus.addon.mcs.app.MCSApplication;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.expandable.ExpandableExtension;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.select.SelectExtension;
import com.mikepenz.fastadapter_extensions.UndoHelper;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;

import unnamed.CacheCodeTree;
import unnamed.CacheManager;
import unnamed.CalcModel;
import unnamed.CombinedVarItem;
import unnamed.CoordinateException;
import unnamed.DbHelpers;
import unnamed.EmptyFormulaException;
import unnamed.EmptyInputException;
import unnamed.FormulaMode;
import unnamed.FormulaSyntaxException;
import unnamed.InvalidDataException;
import unnamed.ItemListAdapter;
import unnamed.PointCache;
import unnamed.ProfileGroup;
import unnamed.SelectionObserver;
import unnamed.SeparatorItem;
import unnamed.Series;
import unnamed.TrackableCacheMapper;
import unnamed.UnknownVariableException;
import unnamed.VariableRow;
import unnamed.Waypoint;
import unnamed.WaypointCoordsItem;
import unnamed.WaypointRow;

public class CombinedWpVarFragment extends Fragment implements ProfileGroup.Listener, ItemTouchCallback, OnClickListener<IItem>, WaypointRow.RowActionListener, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener
{
    /**
     * Loaded in onCreate from the "cache-id" argument. onCreateView and every handler dereference
     * it, so the fragment must be created with that argument.
     */
    public ProfileGroup cache = null;

    public FastAdapter<IItem> adapter;
    public TrackableCacheMapper waypointAdapter;
    public CacheCodeTree variableAdapter;
    public UndoHelper<IItem> waypointSelection;
    public UndoHelper<IItem> variableSelection;
    public SelectionObserver<IItem> selectionTracker;
    public SimpleDragCallback dragHelper;


    /**
     * Stays one object for the view's lifetime. onCreateView hands this same map to the waypoint
     * converter, and rebuildList clears and refills it rather than replacing it, so the converter
     * always reads the current grouping.
     */
    public Map<Waypoint, List<Series>> itemsByEntry;
    /**
     * Set when a popup opens and reset to 0 after a menu choice. onMenuItemClick unboxes it, so it
     * must hold a value by then.
     */
    public Long selectedWaypointId;
    public Long selectedVariableId;

    /**
     * Walks cache.items in order and places each variable at most once, under the first waypoint
     * whose formulas reference it, followed by that variable's direct dependencies;
     * unplacedEntries tracks what is still free. For example, if W1 uses A, A's steps reference B,
     * and W2 uses A and C, then W1 gets [A, B] and W2 gets [C]. Every remaining variable goes to
     * the second adapter.
     */
    public final void rebuildList()
    {
        // determine new order
        // placing variables just after the first reference

        Bundle selectedBundle = new Bundle();
        // Selection is saved before the rebuild and restored after it, because set() replaces the
        // items the selection refers to.
        selectionTracker.saveSelection(selectedBundle, "");

        itemsByEntry.clear();
        HashSet<Series> unplacedEntries = new HashSet<>(cache.entries);
        Set<String> allVars = cache.getPredefinedNames();

        for (Waypoint item : cache.items) {

            List<Series> sublist = new LinkedList<>();
            try {
                // add all dependent, in topsorted order
                for (String variable : item.scorer.findVariables(item.formulas, allVars)) {
                    Series entry = cache.findEntryByName(variable);
                    if (entry != null && unplacedEntries.contains(entry)) {
                        sublist.add(entry);
                        unplacedEntries.remove(entry);

                        // get dependencies for next level
                        HashSet<String> list = new HashSet<>();
                        // Only direct dependencies are gathered. A variable reached through a
                        // longer chain stays unplaced unless a later waypoint pulls it in.
                        for (CalcModel step : entry.steps) {
                            // The entry's value is passed for the reference lookup; a null value
                            // counts as "".
                            String value = entry.spec.value != null ? entry.spec.value : "";

                            list.addAll(step.function.findReferencedVariables(allVars, value));
                        }

                        // add those dependencies that are not placed yet
                        for (String var : list) {
                            entry = cache.findEntryByName(var);
                            if (entry != null && unplacedEntries.contains(entry)) {
                                sublist.add(entry);
                                unplacedEntries.remove(entry);
                            }
                        }
                    }
                }
            }
            catch (Exception e) { }

            // A waypoint whose lookup throws keeps the variables placed before the failure, and it
            // still gets a map entry, possibly an empty one.
            itemsByEntry.put(item, sublist);
        }

        List<Waypoint> cacheItems = new ArrayList<>(cache.items);
        // The waypoint adapter gets its own ArrayList copy of cache.items.
        waypointAdapter.set(cacheItems, true, null);

        ArrayList seriesList = new ArrayList<>(unplacedEntries);

        Comparator<Series> comparator = (o1, o2) -> o1.spec.name.compareTo(o2.spec.name);
        int size = seriesList.size();
        if (size > 0) {
            Collections.sort(seriesList, comparator);

            // The loop runs from -1 and asks createSeparator about the gap before each entry and
            // after the last one. Only the i == -1 call yields an item, so [A, B] becomes
            // [separator, A, B]. The extra i++ steps over the inserted item so the next pair read
            // is two consecutive series again, and size++ keeps the bound on the grown list.
            for (int i = -1; i < size; i++) {
                SeparatorItem separator;
                if (i == -1) {
                    separator = createSeparator(null, (Series) seriesList.get(i + 1), i);
                } else if (i == size - 1) {
                    separator = createSeparator((Series) seriesList.get(i), null, i);
                } else {
                    separator = createSeparator((Series) seriesList.get(i), (Series) seriesList.get(i + 1), i);
                }
                if (separator != null) {
                    seriesList.add(i + 1, separator);
                    size++;
                    i++;
                }
            }
        }

        variableAdapter.set(seriesList, true, null);

        // waypoints show their variables: expanding inserts the rows below each waypoint
        ExpandableExtension<IItem> expandable = adapter.getExtension(ExpandableExtension.class);
        expandable.expand();
        selectionTracker.restoreSelection(selectedBundle, "");
    }

    /**
     * Returns a SeparatorItem only when series1 is null, which is the slot before the first entry.
     * Every other call returns null, and index is not read.
     */
    public static SeparatorItem createSeparator(Series series1, Series series2, int index) {
        if (series1 == null) {
            return new SeparatorItem();
        }

        return null;
    }

    //region Fragment API

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            String cacheId = arguments.getString("cache-id");
            CacheManager cacheManager = CacheManager.getInstance();
            cache = cacheManager.loadCache(cacheId);
            // Registered so cache changes rebuild the list; onDestroy() removes it again.
            cache.listeners.add(this);
        }
    }

    @Override
    public void onChanged()
    {
        // Any change notification from the cache rebuilds the whole list, grouping and separator
        // included.
        rebuildList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cache.listeners.remove(this);
    }

    public interface CombinedListCallbacks {
        void onAddWaypoint();
        void onAddVariable();
    }
    public CombinedListCallbacks callbacks = null;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement CombinedListCallbacks, otherwise this cast throws
        // ClassCastException during attach.
        callbacks = (CombinedListCallbacks)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_combined_wp_var, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.combined_wp_var_list);
        recyclerView.setHasFixedSize(true);


        // populate
        itemsByEntry = new HashMap<>();
        
        // The converter holds the map and cache.entries by reference, not as copies.
        TrackableCacheMapper.TrackableConverter converter = new TrackableCacheMapper.TrackableConverter();
        converter.variablesByWaypoint = itemsByEntry;
        converter.variables = cache.entries;

        CacheCodeTree.CacheCodeNodeFactory factory = new CacheCodeTree.CacheCodeNodeFactory(cache.entries);
        
        List extensionList = new ArrayList<>();
        extensionList.add(new VariableRow(this));
        extensionList.add(new WaypointRow(this));
        extensionList.add(new ItemListAdapter(this));
        
        waypointAdapter = new TrackableCacheMapper(converter);
        variableAdapter = new CacheCodeTree(factory);

        // Waypoints come first in the adapter list, so while variable rows are collapsed,
        // positions 0 to count-1 are waypoint rows. itemTouchOnMove and itemTouchDropped rely on
        // that.
        adapter = FastAdapter.with(Arrays.asList(waypointAdapter, variableAdapter));
        adapter.addExtension(new ExpandableExtension<>());
        adapter.withEventHooks(extensionList);
        adapter.withSelectable(true);
        adapter.withMultiSelect(true);
        adapter.withSelectOnLongClick(false);
        // The lambda reads dragHelper when the observer calls it, not now, and dragHelper is
        // assigned further down.
        selectionTracker = new SelectionObserver<>(value -> dragHelper.setIsDragEnabled(value == 0));
        selectionTracker.adapter = adapter;
        adapter.withSelectionListener(selectionTracker);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // rebuildList needs adapter, both item adapters, selectionTracker and itemsByEntry, all of
        // which are set above.
        rebuildList();

        // initialize selected items here - AFTER adapter fully built
        adapter.withSavedInstanceState(savedInstanceState);



        //region add drag & drop, swipe behaviour
        dragHelper = new SimpleDragCallback(this) {
            @Override
            public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // only waypoint rows move, and onto waypoint rows: itemTouchOnMove and
                // itemTouchDropped reorder waypoints
                return FastAdapter.getHolderAdapterItem(viewHolder) instanceof WaypointCoordsItem ? super.getDragDirs(recyclerView, viewHolder) : 0;
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // A waypoint can be dropped only onto another waypoint row.
                return FastAdapter.getHolderAdapterItem(target) instanceof WaypointCoordsItem;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // the variable rows fold while a waypoint is dragged
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    adapter.getExtension(ExpandableExtension.class).collapse(false);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Re-expands once any drag gesture ends, reversing the collapse made in
                // onSelectedChanged.
                adapter.getExtension(ExpandableExtension.class).expand();
            }
        };
        new ItemTouchHelper(dragHelper).attachToRecyclerView(recyclerView);

        rootView.findViewById(R.id.createVarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null)
                    callbacks.onAddVariable();
            }
        });

        // hook "new waypoint" button
        rootView.findViewById(R.id.createWpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null)
                    callbacks.onAddWaypoint();
            }
        });

        // handle waypoint "delete" via undo
        waypointSelection = new UndoHelper<>(adapter, (set, entries) -> {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext())
            {
                FastAdapter.RelativeInfo entry = (FastAdapter.RelativeInfo) iterator.next();
                WaypointCoordsItem item = (WaypointCoordsItem) entry.item;
                if (item != null)
                {
                    Waypoint waypoint = item.getModel();
                    cache.removeItem(waypoint);
                    cache.syncEntries();
                    PointCache.getInstance().removePoint(waypoint);
                }
            }
        });

        // handle variable "delete" via undo
        variableSelection = new UndoHelper<>(adapter, (set, entries) -> {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext())
            {
                FastAdapter.RelativeInfo entry = (FastAdapter.RelativeInfo) iterator.next();
                CombinedVarItem item = (CombinedVarItem) entry.item;
                if (item != null)
                {
                    Series series = item.getModel();
                    cache.removeEntry(series);
                    cache.syncEntries();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Pairs with withSavedInstanceState during view creation.
        adapter.saveInstanceState(outState);
    }

    @Override
    public boolean onClick(View view, IAdapter<IItem> adapterItem, IItem item, int position)
    {
        // The unchecked cast limits this path to waypoint rows; onItemMenu routes them here with a
        // null adapter. The id is kept for onMenuItemClick, and MenuPopupHelper shows the menu
        // with its icons forced on.
        WaypointCoordsItem waypointRow = (WaypointCoordsItem)item;
        selectedWaypointId = waypointRow.getIdentifier();

        // mark context
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.combined_popupmenu_wpt, popup.getMenu());
        popup.setOnMenuItemClickListener(this);

        MenuPopupHelper menuHelper = new MenuPopupHelper(getActivity(), (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
        return true;
    }

    @Override
    public boolean itemTouchOnMove(int start, int end)
    {
        // Target positions are clamped to 1 to waypointCount-1, and the dragged row is walked one
        // step at a time. With 5 waypoints, start 1 and end 7, endIndex is 4. The moves 2→1, 3→2
        // and 4→3 then leave the dragged row at 4; start equal to endIndex moves nothing.
        int waypointCount = waypointAdapter.getAdapterItemCount();

        int endIndex = Math.max(1, Math.min(end, waypointCount - 1));
        if (start < endIndex)
        {
            // forward drag
            for (int i = start + 1; i <= endIndex; i++)
                waypointAdapter.move(i, i - 1);
        }
        else
        {
            // backwards drag
            for (int i = start - 1; i >= endIndex; i--)
                waypointAdapter.move(i, i+1);
        }

        return true;
    }

    @Override
    public void itemTouchDropped(int start, int end)
    {
        // The variable rows are folded while dragging, so positions are waypoint indexes; the
        // dragged row stopped where itemTouchOnMove clamped the last target.
        end = Math.max(1, Math.min(end, waypointAdapter.getAdapterItemCount() - 1));
        // Rotating the sublist moves the row at start to end and shifts the rows in between by
        // one. For [a, b, c, d] with start 3 and end 1, [b, c, d] rotates right, giving [a, d, b,
        // c]. With start 1 and end 3 it rotates left, giving [a, c, d, b].
        if (start > end)
            Collections.rotate(cache.items.subList(end, start + 1), 1);
        else
            Collections.rotate(cache.items.subList(start, end + 1), -1);

        // The cache renumbers the rotated list first, then sorts and syncs it.
        cache.renumberItems();
        cache.sortItems();

        cache.syncEntries();
    }

    @Override
    public void onValueChanged(String value, IItem item)
    {
        CombinedVarItem varRow = (CombinedVarItem)item;
        // The edited value goes straight into the model's spec, so the row must belong to an
        // existing cache entry.
        Series entry = varRow.getModel();
        // The value is changed on the model, then propagated by syncEntries.
        entry.spec.value = value;

        cache.syncEntries();
    }
    @Override
    public void onDismiss(PopupMenu menu)
    {
        // Resets both ids in the same way as the end of onMenuItemClick.
        selectedVariableId = 0L;
        selectedWaypointId = 0L;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.popup_var_value:
            {
                // selectedVariableId was set by onItemMenu when this popup opened.
                long id = selectedVariableId;
                SelectExtension<IItem> selection = adapter.getSelectExtension();
                if (selection != null)
                    selection.selectByIdentifier(id, false, false);
            }
            break;

            case R.id.popup_var_edit:
            {
                long id = selectedVariableId;
                // getItemById returns a pair whose first element is the row item; the cast assumes
                // the id belongs to a variable row.
                CombinedVarItem varRow = (CombinedVarItem)adapter.getItemById(id).first;
                if (varRow != null)
                {
                    Series variable = varRow.getModel();
                    // open variable edit activity
                    Intent intent = MCSApplication.createEditVarIntent(getActivity());
                    intent.putExtra("cache-id", cache.settings.gccode);
                    intent.putExtra("var-name", variable.spec.name);
                    startActivity(intent);
                }
            }
            break;

            case R.id.popup_var_delete:
            {
                long id = selectedVariableId;

                // add undo notification callback
                HashSet<Integer> set = new HashSet<>();
                // The single removal position comes from the id. UndoHelper removes that row and
                // offers undo on rootLayout, while the cache itself changes only in
                // variableSelection's callback.
                set.add(adapter.getPosition(id));

                variableSelection.remove(getActivity().findViewById(R.id.rootLayout),
                    getString(R.string.snackbar_variable_deleted), getString(R.string.action_undo), 0, set);
            }
            break;

            case R.id.popup_wpt_edit:
            {
                long id = selectedWaypointId;
                WaypointCoordsItem waypointRow = (WaypointCoordsItem)adapter.getItemById(id).first;
                if (waypointRow != null)
                {
                    Waypoint waypoint = waypointRow.getModel();
                    // open waypoint edit activity
                    Intent intent = MCSApplication.createEditWpIntent(getActivity());
                    intent.putExtra("cache-id", cache.settings.gccode);
                    // The edit screen receives the cache gccode together with the waypoint
                    // record's gcCode.
                    intent.putExtra("wp-id", waypoint.record.gcCode);
                    startActivity(intent);
                }
            }
            break;

            case R.id.popup_wpt_delete:
            {
                long id = selectedWaypointId;

                // add undo notification callback
                HashSet<Integer> set = new HashSet<>();
                set.add(adapter.getPosition(id));

                waypointSelection.remove(getActivity().findViewById(R.id.rootLayout),
                    getString(R.string.snackbar_waypoint_deleted), getString(R.string.action_undo), 0, set);
            }
            break;

            case R.id.popup_wpt_copycoords:
            {
                long id = selectedWaypointId;
                WaypointCoordsItem waypointRow = (WaypointCoordsItem)adapter.getItemById(id).first;
                if (waypointRow != null)
                {
                    Waypoint waypoint = waypointRow.getModel();
                    try
                    {
                        // Both coordinates are computed from the cache's variables. Any listed
                        // exception skips the copy entirely, so the clipboard keeps its previous
                        // content.
                        double lat = waypoint.computeLatitude(cache.entries);
                        double lon = waypoint.computeLongitude(cache.entries);

                        // copy Lat,Lon as plain text
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip text reads "lat, lon", with each value formatted by DbHelpers
                        // for its axis.
                        ClipData clipData = ClipData.newPlainText("Coordinates of " + cache.settings.gccode,
                            DbHelpers.formatCoordinate(lat, FormulaMode.LATITUDE) + ", " + DbHelpers.formatCoordinate(lon, FormulaMode.LONGITUDE));
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    catch(CoordinateException | EmptyFormulaException | EmptyInputException | FormulaSyntaxException | InvalidDataException | UnknownVariableException e)
                    {
                        // fail -> no copy
                    }
                }
            }
            break;
        }
        // Both ids are reset after every choice, so a later popup never acts on an earlier row.
        selectedWaypointId = 0L;
        selectedVariableId = 0L;
        return true;
    }

    @Override
    public void onItemMenu(View view, int position, IItem item)
    {
        // Waypoint rows reuse the click popup. Any other row reaching this point is cast to
        // CombinedVarItem and gets the variable menu.
        if (item instanceof WaypointCoordsItem) {
            onClick(view, null, item, position);
            return;
        }
        CombinedVarItem combinedRow = (CombinedVarItem)item;
        selectedVariableId = combinedRow.getIdentifier();

        // mark context
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.combined_popupmenu_var, popup.getMenu());
        popup.setOnMenuItemClickListener(this);

        MenuPopupHelper menuHelper = new MenuPopupHelper(getActivity(), (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

    //endregion
}
