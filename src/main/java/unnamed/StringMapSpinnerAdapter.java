/*
 * Spinner adapter over a string map. Positions follow the map's iteration order, each row shows
 * the entry's value, and ids come from the key's hash code.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringMapSpinnerAdapter extends BaseAdapter {
  public Context context;
  public Map<String, String> entries;

  public StringMapSpinnerAdapter(Context context, Map<String, String> entries) {
    this.context = context;
    // Copied into a LinkedHashMap, so later changes to the caller's map are not seen and the order
    // is its iteration order at construction.
    this.entries = new LinkedHashMap<>(entries);
  }

  /**
   * Walks the entries linearly, so each lookup costs up to the map size; a position outside
   * 0..count-1 returns null, and the callers below then throw NullPointerException.
   */
  public Map.Entry<String, String> getEntry(int position) {
    int i = 0;
    for (Map.Entry<String, String> entry : entries.entrySet()) {
      if (i++ == position) return entry;
    }
    return null;
  }

  @Override
  public int getCount() {
    return entries.size();
  }

  @Override
  public Object getItem(int position) {
    return getEntry(position).getValue();
  }

  @Override
  public long getItemId(int position) {
    return getEntry(position).getKey().hashCode();
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getView(int position, View view, ViewGroup container) {
    // Reuses a recycled view when one is given; only a null view is inflated from the platform
    // spinner layout.
    if (view == null) {
      final LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(android.R.layout.simple_spinner_item, container, false);
    }

    ((TextView) view.findViewById(android.R.id.text1)).setText(getEntry(position).getValue());
    return view;
  }

  @Override
  public View getDropDownView(int position, View view, ViewGroup container) {
    if (view == null) {
      final LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, container, false);
    }

    ((TextView) view.findViewById(android.R.id.text1)).setText(getEntry(position).getValue());
    return view;
  }
}
