/*
 * Holds one cache's settings with its waypoints and solver variable entries. A waypoint whose
 * record is a header becomes defaultItem; the rest live in items, sorted by order and renumbered
 * 0, 10, 20 after each add, remove or bulk set. syncEntries scans every waypoint's formulas for
 * names, adds an entry for each one missing, then notifies the listeners. Equality and hashing use
 * items, entries and settings, but not defaultItem or listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class ProfileGroup {
    public interface Listener {
        void onChanged();
    }

    public CacheEntity settings;
    public Waypoint defaultItem;
    public List<Waypoint> items = new ArrayList<Waypoint>();
    /**
     * A TreeSet, so Series' natural ordering decides both iteration order and what add and
     * contains treat as a duplicate.
     */
    public Set<Series> entries = new TreeSet<Series>();
    public List<Listener> listeners = new ArrayList<Listener>();

    /**
     * checkEmbed tells whether embedded solver data is looked for; locusPackage is the package of
     * the Locus installation.
     */
    public ProfileGroup(String code, String title, String listing, long timestamp, String locusPackage, boolean checkEmbed) {
        this.settings = new CacheEntity(0, code, title, listing, 0, checkEmbed);
        this.settings.timestamp = timestamp;
        this.settings.locusPackage = locusPackage;
    }

    public ProfileGroup(CacheEntity settings) {
        this.settings = settings;
    }

    /**
     * The default item, when set, comes first, then items in their current order; the returned
     * list is a new one.
     */
    public List<Waypoint> getAllItems() {
        List<Waypoint> list = new ArrayList<>();
        if (defaultItem != null) {
            list.add(defaultItem);
        }
        list.addAll(items);
        return list;
    }

    public void setTimestamp(long timestamp) {
        settings.timestamp = timestamp;
    }

    public long getTimestamp() {
        return settings.timestamp;
    }

    public Set<String> getPredefinedNames() {
        Set<String> result = new TreeSet<String>();
        for (Series entry: entries) {
            if (entry.spec.predef) {
                result.add(entry.spec.name);
            }
        }
        return result;
    }

    public final void renumberItems() {
        int nr = 0;
        for (Waypoint item : items) {
            // Assigns 0, 10, 20 and so on in list order, so it assumes items is already sorted.
            item.setOrder(nr * 10);
            nr++;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfileGroup)) {
            return false;
        }
        ProfileGroup that = (ProfileGroup) o;
        return Objects.equals(items, that.items)
                && Objects.equals(this.entries, that.entries)
                && Objects.equals(this.settings, that.settings);
    }

    public void sortItems() {
        Collections.sort(items, new Comparator<Waypoint>() {
            @Override
            public int compare(Waypoint lhs, Waypoint rhs) {
                // Equal orders keep their relative position because Collections.sort is stable.
                return lhs.getOrder() - rhs.getOrder();
            }
        });
        renumberItems();
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, entries, settings);
    }

    /**
     * Strips a "GC"/"OC" or "N" prefix, then prepends a counter starting at 1 until no item
     * carries that name. For "GC12AB" this gives "0112AB", or "F112AB" with flagsOnly. The
     * singleFlag path skips the uniqueness check. settings.gccode must not be null.
     */
    public String generateUniqueName(boolean flagsOnly, boolean singleFlag) {
        String name = settings.gccode;
        if (name.startsWith("GC") || name.startsWith("OC")) {
            name = name.substring(2);
        } else if (name.startsWith("N")) {
            name = name.substring(1);
        }
        if (singleFlag) {
            return "HH" + name;
        }
        String result = name;
        int i = 0;
        // The loop runs at least once, so the bare stripped name is never returned; each candidate
        // is checked against all items, including the default one.
        do {
            if (flagsOnly) {
                i++;
                result = "F" + i + name;
            } else {
                i++;
                result = String.format(Locale.US, "%02d", i) + name;
            }
        } while (findItemByCode(result) != null);
        return result;
    }

    public Series findEntryByName(String name) {
        for (Series entry : entries) {
            if (entry.spec.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public void setItemsFromNames(List<String> names) {
        List<Waypoint> namedPoints = PointCache.getInstance().getPoints(names);
        // items is cleared, but defaultItem is only replaced when a header is among the looked-up
        // points.
        items.clear();
        for (Waypoint waypoint: namedPoints) {
            if (waypoint.record.isHeader) {
                defaultItem = waypoint;
            } else {
                items.add(waypoint);
            }
        }
        sortItems();
    }

    public void addItem(Waypoint item, boolean updateOrder) {
        if (item.record.isHeader) {
            defaultItem = item;
        } else {
            items.add(item);
            if (updateOrder) {
                // The new item's order is one slot past the last renumbered order, so it sorts to
                // the end: with items at 0, 10 and 20, the fourth gets 40 and is renumbered to 30.
                item.setOrder(items.size() * 10);
            }
            sortItems();
        }
    }

    public void removeItem(Waypoint item) {
        // Both the default slot and the list are checked, so either kind of waypoint can be
        // passed.
        if (item == defaultItem) {
            defaultItem = null;
        }
        items.remove(item);
        sortItems();
    }

    public Waypoint findItemByCode(String name) {
        for (Waypoint item : getAllItems()) {
            if (item.record.gcCode.equals(name)) {
                return item;
            }
        }
        return null;
    }

    public Series addEntry(String name, boolean predef) {
        // A duplicate by the set's ordering is not added, yet the new object is still returned.
        Series entry = new Series(settings.gccode, name, "", "", predef);
        entries.add(entry);
        return entry;
    }

    public void removeEntry(Series entry) {
        entries.remove(entry);
        SolverCache cache = SolverCache.instance;
        // When a solver cache exists, the removed entry is recorded among its deleted variables.
        if (cache != null && entry != null) {
            cache.deletedVariables.add(entry);
        }
    }

    public void syncEntries() {
        Set<String> predefinedNames = getPredefinedNames();
        // 1. Calculate New Set
        Set<String> result = new TreeSet<String>();
        List<Waypoint> allItems = getAllItems();
        for (Waypoint point: allItems) {
            // The try wraps the inner loop, so one failing formula skips the rest of that
            // waypoint's formulas, not just itself.
            try {
                for (FormulaModel data : point.formulas) {
                    result.addAll(data.editor.findTransitiveDependencies(data.formula.textModified, predefinedNames, true));
                }
            } catch(Exception e) {
                // Skip items whose formulas cannot be evaluated
            }
        }
        // 2. Add Missing Entries
        for (String name: result) {
            // New entries carry this cache's code, empty text fields and predef false.
            Series entry = new Series(settings.gccode, name, "", "", false);
            // After the set lookup by ordering, a second check matches on name and cache code so
            // an equal entry is never added twice.
            if (!entries.contains(entry)) {
                boolean found = false;
                for (Series item: entries) {
                    if (entry == item || entry.spec.name.equals(item.spec.name)
                            && entry.spec.cacheCode.equals(item.spec.cacheCode)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    entries.add(entry);
                }
            }
        }
        // 3. Fire Events
        for (Listener listener: listeners) {
            // Listeners fire on every call, even when no entry was added.
            listener.onChanged();
        }
    }
}
