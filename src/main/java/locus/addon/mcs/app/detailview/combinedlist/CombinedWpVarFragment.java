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
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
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

import unnamed.AdapterItem;
import unnamed.CacheCodeTree;
import unnamed.CacheManager;
import unnamed.CalcModel;
import unnamed.CombinedVarItem;
import unnamed.CoordinateException;
import unnamed.DbHelpers;
import unnamed.DefaultItemAnimator;
import unnamed.DividerDecoration2;
import unnamed.EmptyFormulaException;
import unnamed.EmptyInputException;
import unnamed.FastAdapterItem;
import unnamed.FormulaMode;
import unnamed.FormulaSyntaxException;
import unnamed.GestureHelper;
import unnamed.InvalidDataException;
import unnamed.ItemAdapter;
import unnamed.ItemAdapter2;
import unnamed.ItemClickListener2;
import unnamed.ItemListAdapter;
import unnamed.ItemMoveListener;
import unnamed.ItemSwipeHelper;
import unnamed.MenuBuilder;
import unnamed.MenuPopupHelper;
import unnamed.PointCache;
import unnamed.ProfileGroup;
import unnamed.SelectExtension;
import unnamed.SelectionObserver;
import unnamed.SelectionTracker;
import unnamed.SeparatorItem;
import unnamed.Series;
import unnamed.SwipeCallback;
import unnamed.TouchHelperDimens;
import unnamed.TrackableCacheMapper;
import unnamed.UnknownVariableException;
import unnamed.VariableRow;
import unnamed.Waypoint;
import unnamed.WaypointCoordsItem;
import unnamed.WaypointRow;

/**
 * Shows one cache's waypoints and variables in a single list. The waypoint adapter is ordered
 * first and the variable adapter second.
 */
public class CombinedWpVarFragment extends Fragment implements ProfileGroup.Listener, ItemMoveListener, ItemClickListener2, WaypointRow.RowActionListener, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener
{
    public ProfileGroup cache = null;

    public ItemAdapter2 adapter;
    public TrackableCacheMapper waypointAdapter;
    public CacheCodeTree variableAdapter;
    public SelectionTracker<WaypointCoordsItem> waypointSelection;
    public SelectionTracker<CombinedVarItem> variableSelection;
    public SelectionObserver<FastAdapterItem> selectionTracker;
    public SwipeCallback dragHelper;


    public Map<Waypoint, List<Series>> itemsByEntry;
    public Long selectedWaypointId;
    public Long selectedVariableId;

    /**
     * Each variable is listed once. It goes with the first waypoint whose sorted formula variables
     * reach it, directly or one reference deeper. Variables reached by no waypoint are shown
     * separately, sorted by name. Selection is saved before the lists are replaced and restored
     * afterwards.
     */
    public final void rebuildList()
    {
        // determine new order
        // placing variables just after the first reference

        Bundle selectedBundle = new Bundle();
        selectionTracker.saveSelection(selectedBundle, "");

        itemsByEntry.clear();
        // Removing an entry from this set marks it as placed, so no variable is attached to two
        // waypoints.
        HashSet<Series> toplessEntries = new HashSet<>(cache.entries);
        Set<String> allVars = cache.getNamesWithFlag();

        for (Waypoint item : cache.items) {

            List<Series> sublist = new LinkedList<>();
            // If sorting a waypoint's variables throws, that waypoint keeps what was collected so
            // far. Its remaining variables stay unplaced.
            try {
                // add all dependent, in topsorted order
                for (String variable : item.resolver.sortVariables(item.formulas, allVars)) {
                    Series entry = cache.findEntryByName(variable);
                    if (entry != null && toplessEntries.contains(entry)) {
                        sublist.add(entry);
                        toplessEntries.remove(entry);

                        // get dependencies for next level
                        HashSet<String> list = new HashSet<>();
                        for (CalcModel step : entry.steps) {
                            String idx = null;
                            // The entry's group is the index for the reference lookup; a null
                            // group counts as "".
                            if (entry.spec.group != null) {
                                idx = entry.spec.group;
                            }
                            if (idx == null) {
                                idx = "";
                            }

                            list.addAll(step.function.getReferencedVariables(allVars, idx));
                        }

                        // add those dependencies that are not placed yet
                        for (String var : list) {
                            entry = cache.findEntryByName(var);
                            if (entry != null && toplessEntries.contains(entry)) {
                                sublist.add(entry);
                                toplessEntries.remove(entry);
                            }
                        }
                    }
                }
            }
            catch (Exception e) { }

            itemsByEntry.put(item, sublist);
        }

        ItemAdapter wpAdapter = waypointAdapter;
        List<Waypoint> cacheItems = new ArrayList<>(cache.items);
        wpAdapter.setNewList(wpAdapter.mapModels(cacheItems), true, null);

        ItemAdapter varAdapter = variableAdapter;
        ArrayList seriesList = new ArrayList<>(toplessEntries);

        Comparator<Series> comparator = (o1, o2) -> o1.spec.name.compareTo(o2.spec.name);
        int size = seriesList.size();
        if (size > 0) {
            if (comparator != null) {
                Collections.sort(seriesList, comparator);
            }

            // i = -1 is the slot before the first entry. Inserting bumps both i and size so the
            // new item is skipped. Since only a null first series yields a separator, [a,b]
            // becomes [sep,a,b].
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

        if (varAdapter != null) {
            varAdapter.setNewList(varAdapter.mapModels(seriesList), true, null);
        }

        selectionTracker.restoreSelection(selectedBundle, "");
    }

    /**
     * Returns a separator only at the head of the list (no preceding series); null means none.
     */
    public static SeparatorItem createSeparator(Series series1, Series series2, int index) {
        if (series1 == null) {
            return new SeparatorItem();
        }

        return null;
    }

    //region Fragment API

    @Override
    public void b(Bundle savedInstanceState)
    {
        super.b(savedInstanceState);
        Bundle arguments = g;
        if (arguments != null)
        {
            String cacheId = arguments.getString("cache-id");
            CacheManager cacheManager = CacheManager.getInstance();
            cache = cacheManager.loadCache(cacheId);
            // Registered so cache changes rebuild the list; z() removes it again.
            cache.listeners.add(this);
        }
    }

    @Override
    public void onCacheChanged()
    {
        rebuildList();
    }

    @Override
    public void z() {
        F = true;
        cache.listeners.remove(this);
    }

    public interface CombinedListCallbacks {
        void onAddWaypoint();
        void onAddVariable();
    }
    public CombinedListCallbacks callbacks = null;
    @Override
    public void a(Context context)
    {
        super.a(context);
        // The host context must implement CombinedListCallbacks, or the cast throws.
        callbacks = (CombinedListCallbacks)context;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_combined_wp_var, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.combined_wp_var_list);
        recyclerView.setHasFixedSize(true);


        // populate
        itemsByEntry = new HashMap<>();
        
        TrackableCacheMapper.TrackableConverter converter = new TrackableCacheMapper.TrackableConverter();
        converter.trackablesByCache = itemsByEntry;
        converter.trackableSet = cache.entries;

        CacheCodeTree.CacheCodeNodeFactory factory = new CacheCodeTree.CacheCodeNodeFactory(cache.entries);
        
        List extensionList = new ArrayList<>();
        extensionList.add(new VariableRow(this));
        extensionList.add(new WaypointRow(this));
        extensionList.add(new ItemListAdapter(this));
        
        waypointAdapter = new TrackableCacheMapper(converter);
        variableAdapter = new CacheCodeTree(factory);

        List plugins = new ArrayList<>();
        plugins.add(waypointAdapter);
        plugins.add(variableAdapter);
        adapter = new ItemAdapter2<>();
        adapter.adapters.addAll(plugins);
        // Order follows the plugin list: waypoints 0, variables 1.
        for (int i = 0; i < adapter.adapters.size(); i++) {
            ((AdapterItem) adapter.adapters.get(i)).attach(adapter).setOrder(i);
        }
        adapter.updateSizes();
        if (adapter.eventHooks == null) {
            adapter.eventHooks = new LinkedList<>();
        }
        adapter.eventHooks.addAll(extensionList);
        adapter.setSelectable(true);
        adapter.setMultiSelect(true);

        SelectExtension selectExtension = adapter.selectExtension;
        selectExtension.multiSelect = true;
        selectExtension.selectOnLongClick = false;
        // Dragging is allowed only while nothing is selected. dragHelper is read when the observer
        // fires, not here, and it is assigned further down.
        selectionTracker = new SelectionObserver<>(value -> dragHelper.dragEnabled = (value == 0));
        adapter.addSelectionObserver(selectionTracker);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(h()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerDecoration2(h(), 1));
        // Needs cache, both adapters and selectionTracker set up above.
        rebuildList();

        // initialize selected items here - AFTER adapter fully built
        adapter.restoreState(savedInstanceState);



        //region add drag & drop, swipe behaviour
        dragHelper = new SwipeCallback(this);
        ItemSwipeHelper swipeHelper = new ItemSwipeHelper(dragHelper);
        RecyclerView attachedView = swipeHelper.recyclerView;
        // Attaches only if the helper is not already on this list. A previous list is fully
        // detached first.
        if (attachedView != recyclerView)
        {
            if (attachedView != null)
            {
                // detach from the previously attached list
                attachedView.removeItemDecoration(swipeHelper);
                swipeHelper.recyclerView.removeOnItemTouchListener(swipeHelper.itemTouchListener);
                swipeHelper.recyclerView.removeOnChildAttachStateChangeListener(swipeHelper);
                for (int i = swipeHelper.recoverAnimations.size() - 1; i >= 0; i--)
                {
                    ItemSwipeHelper.RecoverAnimation animation = swipeHelper.recoverAnimations.get(0);
                    animation.valueAnimator.cancel();
                    swipeHelper.callback.clearView(swipeHelper.recyclerView, animation.viewHolder);
                }
                swipeHelper.recoverAnimations.clear();
                swipeHelper.overdrawChild = null;
                swipeHelper.overdrawChildPosition = -1;
                VelocityTracker tracker = swipeHelper.velocityTracker;
                if (tracker != null)
                {
                    tracker.recycle();
                    swipeHelper.velocityTracker = null;
                }
                ItemSwipeHelper.GestureListener gestureListener = swipeHelper.gestureListener;
                if (gestureListener != null)
                {
                    gestureListener.shouldReactToLongPress = false;
                    swipeHelper.gestureListener = null;
                }
                if (swipeHelper.gestureDetector != null)
                    swipeHelper.gestureDetector = null;
            }
            swipeHelper.recyclerView = recyclerView;
            Resources resources = recyclerView.getResources();
            // Swipe thresholds come from resources; slop comes from the system touch
            // configuration.
            swipeHelper.swipeEscapeVelocity = resources.getDimension(TouchHelperDimens.item_touch_helper_swipe_escape_velocity);
            swipeHelper.maxSwipeVelocity = resources.getDimension(TouchHelperDimens.item_touch_helper_swipe_escape_max_velocity);
            swipeHelper.slop = ViewConfiguration.get(swipeHelper.recyclerView.getContext()).getScaledTouchSlop();
            swipeHelper.recyclerView.addItemDecoration(swipeHelper);
            swipeHelper.recyclerView.addOnItemTouchListener(swipeHelper.itemTouchListener);
            swipeHelper.recyclerView.addOnChildAttachStateChangeListener(swipeHelper);
            swipeHelper.gestureListener = swipeHelper.new GestureListener();
            swipeHelper.gestureDetector = new GestureHelper(swipeHelper.recyclerView.getContext(), swipeHelper.gestureListener);
        }
        //endregion


        // hook "new variable" button
        ((Button) rootView.findViewById(R.id.createVarButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null)
                    callbacks.onAddVariable();
            }
        });

        // hook "new waypoint" button
        ((Button) rootView.findViewById(R.id.createWpButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null)
                    callbacks.onAddWaypoint();
            }
        });

        // handle waypoint "delete" via undo
        waypointSelection = new SelectionTracker<>(adapter, (set, entries) -> {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext())
            {
                ItemAdapter2.SelectionEntry entry = (ItemAdapter2.SelectionEntry) iterator.next();
                WaypointCoordsItem item = (WaypointCoordsItem) entry.item;
                if (item != null)
                {
                    Waypoint waypoint = (Waypoint) item.model;
                    cache.removeItem(waypoint);
                    cache.syncEntries();
                    PointCache.getInstance().removePoint(waypoint);
                }
            }
        });

        // handle variable "delete" via undo
        variableSelection = new SelectionTracker<>(adapter, (set, entries) -> {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext())
            {
                ItemAdapter2.SelectionEntry entry = (ItemAdapter2.SelectionEntry) iterator.next();
                CombinedVarItem item = (CombinedVarItem) entry.item;
                if (item != null)
                {
                    Series series = (Series) item.model;
                    cache.removeEntry(series);
                    cache.syncEntries();
                }
            }
        });

        return rootView;
    }

    @Override
    public void d(Bundle outState)
    {
        // Pairs with restoreState during view creation.
        adapter.saveState(outState);
    }

    @Override
    public boolean onItemClick(View view, AdapterItem adapterItem, FastAdapterItem item, int position)
    {
        // The cast means only waypoint rows may reach this handler; variable rows go through
        // onItemMenu.
        WaypointCoordsItem waypointRow = (WaypointCoordsItem)item;
        selectedWaypointId = waypointRow.identifier;

        // mark context
        PopupMenu popup = new PopupMenu(h(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.combined_popupmenu_wpt, popup.getMenu());
        popup.setOnMenuItemClickListener(this);

        MenuPopupHelper menuHelper = new MenuPopupHelper(h(), (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
        return true;
    }

    @Override
    public boolean onItemMove(int start, int end)
    {
        ItemAdapter waypointAdapter = this.waypointAdapter;
        int waypointCount = waypointAdapter.getItemCount();

        // The target is clamped to [1, waypointCount - 1], so position 0 is never a target.
        // Example: with 5 waypoints, end 9 becomes 4 and end 0 becomes 1. The item then moves one
        // step at a time.
        int endIndex = Math.max(1, Math.min(end, waypointCount - 1));
        if (start < endIndex)
        {
            // forward drag
            for (int i = start + 1; i <= endIndex; i++)
                waypointAdapter.moveItem(i, i - 1);
        }
        else
        {
            // backwards drag
            for (int i = start - 1; i >= endIndex; i--)
                waypointAdapter.moveItem(i, i+1);
        }

        return true;
    }

    @Override
    public void onItemDrop(int start, int end)
    {
        ProfileGroup profile = cache;
        // start and end index cache.items directly. Example: [A,B,C,D] with start 3, end 1 rotates
        // [B,C,D] by 1, giving [A,D,B,C]. Start 1, end 3 rotates it by -1, giving [A,C,D,B].
        if (start > end)
            Collections.rotate(profile.items.subList(end, start + 1), 1);
        else
            Collections.rotate(profile.items.subList(start, end + 1), -1);

        profile.renumberItems();
        profile.sortItems();

        cache.syncEntries();
    }

    @Override
    public void onGroupChanged(String groupName, FastAdapterItem item)
    {
        CombinedVarItem varRow = (CombinedVarItem)item;
        Series entry = (Series) varRow.model;
        // The group is changed on the model, then propagated by syncEntries.
        entry.spec.group = groupName;

        cache.syncEntries();
    }
    @Override
    public void onDismiss(PopupMenu menu)
    {
        // 0 marks "no row selected" once the menu closes.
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
                long id = selectedVariableId;
                SelectExtension selection = (SelectExtension)adapter.extensions.get(SelectExtension.class);
                if (selection != null)
                    selection.selectById(id, false, false);
            }
            break;

            case R.id.popup_var_edit:
            {
                long id = selectedVariableId;
                // The id lookup may miss, hence the null check below.
                CombinedVarItem varRow = (CombinedVarItem)adapter.getItemById(id).first;
                if (varRow != null)
                {
                    Series variable = (Series) varRow.model;
                    // open variable edit activity
                    Intent intent = MCSApplication.createEditVarIntent(h());
                    intent.putExtra("cache-id", cache.settings.cacheId);
                    intent.putExtra("var-name", variable.spec.name);
                    a(intent);
                }
            }
            break;

            case R.id.popup_var_delete:
            {
                long id = selectedVariableId;

                // add undo notification callback
                HashSet<Integer> set = new HashSet<>();
                // The undo bar works on adapter positions. The actual removal happens in
                // variableSelection's callback.
                set.add(adapter.getPosition(id));

                variableSelection.showUndo(h().findViewById(R.id.rootLayout),
                    b(R.string.snackbar_variable_deleted), b(R.string.action_undo), 0, set);
            }
            break;

            case R.id.popup_wpt_edit:
            {
                long id = selectedWaypointId;
                WaypointCoordsItem waypointRow = (WaypointCoordsItem)adapter.getItemById(id).first;
                if (waypointRow != null)
                {
                    Waypoint waypoint = (Waypoint) waypointRow.model;
                    // open waypoint edit activity
                    Intent intent = MCSApplication.createEditWpIntent(h());
                    intent.putExtra("cache-id", cache.settings.cacheId);
                    intent.putExtra("wp-id", waypoint.data.id);
                    a(intent);
                }
            }
            break;

            case R.id.popup_wpt_delete:
            {
                long id = selectedWaypointId;

                // add undo notification callback
                HashSet<Integer> set = new HashSet<>();
                // The same undo flow applies to waypoints through waypointSelection.
                set.add(adapter.getPosition(id));

                waypointSelection.showUndo(h().findViewById(R.id.rootLayout),
                    b(R.string.snackbar_waypoint_deleted), b(R.string.action_undo), 0, set);
            }
            break;

            case R.id.popup_wpt_copycoords:
            {
                long id = selectedWaypointId;
                WaypointCoordsItem waypointRow = (WaypointCoordsItem)adapter.getItemById(id).first;
                if (waypointRow != null)
                {
                    Waypoint waypoint = (Waypoint) waypointRow.model;
                    try
                    {
                        // Coordinates are evaluated from the cache's variables. Any formula or
                        // coordinate error leaves the clipboard untouched.
                        double la = waypoint.computeLatitude(cache.entries);
                        double lo = waypoint.computeLongitude(cache.entries);

                        // copy Lat,Lon as plain text
                        ClipboardManager clipboardManager = (ClipboardManager) h().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Coordinates of " + cache.settings.cacheId,
                            DbHelpers.CursorUtil.formatCoordinate(la, FormulaMode.LATITUDE) + ", " + DbHelpers.CursorUtil.formatCoordinate(lo, FormulaMode.LONGITUDE));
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
        // Cleared after every action, so a stale id cannot carry over to the next menu.
        selectedWaypointId = 0L;
        selectedVariableId = 0L;
        return true;
    }

    @Override
    public void onItemMenu(View view, int position, FastAdapterItem item)
    {
        CombinedVarItem combinedRow = (CombinedVarItem)item;
        selectedVariableId = combinedRow.identifier;

        // mark context
        PopupMenu popup = new PopupMenu(h(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.combined_popupmenu_var, popup.getMenu());
        popup.setOnMenuItemClickListener(this);

        MenuPopupHelper menuHelper = new MenuPopupHelper(h(), (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

    //endregion
}
