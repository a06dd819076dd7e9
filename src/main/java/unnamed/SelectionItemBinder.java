/*
 * Click hook for FastAdapter lists of CacheListItem that toggles an item's selection when its
 * checkbox is clicked. onBind and onBindMany name the checkbox of a CheckableViewHolder as the
 * view to listen on, and return null for any other holder.
 */
package unnamed;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.select.SelectExtension;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class SelectionItemBinder extends ClickEventHook<CacheListItem> {

	@Override
	public void onClick(View view, int position, FastAdapter<CacheListItem> adapter, CacheListItem item) {



		SelectExtension<CacheListItem> selectExtension = adapter.getSelectExtension();

		// A selected item is deselected, any other one selected.
		if (item.isSelected()) { // selected
			selectExtension.deselect(position);
		} else {
			selectExtension.select(position, false, false);
		}

	}

	@Override
	public List<View> onBindMany(RecyclerView.ViewHolder holder) {

		if (holder instanceof CheckableViewHolder) {
			// A one-element list holding the same checkbox that onBind returns.
			return  Arrays.asList(new View[]{((CheckableViewHolder) holder).checkBox});
		}
		return null;
	}

	@Override
	public View onBind(RecyclerView.ViewHolder holder) {

		if (holder instanceof CheckableViewHolder) {
			return ((CheckableViewHolder) holder).checkBox;
		}


		return null;
	}
}
