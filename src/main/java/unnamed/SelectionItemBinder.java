package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class SelectionItemBinder extends ItemBinder{

	@Override
	public void toggleSelection(View view, int position, ItemAdapter2 adapter, FastAdapterItem item) {



		CacheListItem cacheBven = (CacheListItem) item;
		SelectExtension selectExtension =
				((SelectExtension) adapter.extensions.get(SelectExtension.class));

		// The item's expanded flag is treated as its selected state: expanded items are deselected
		// and all others are selected.
		if (selectExtension.fastAdapter.getItem(position).isExpanded()) { // selected
			FastAdapterItem deselectItem = selectExtension.fastAdapter.getItem(position);
			if (deselectItem != null) {
				selectExtension.deselect(deselectItem, position, null);
			}
		} else {
			selectExtension.select(position, false, false);
		}

	}

	@Override
	public List<View> getHolderViews(RecyclerView.ViewHolder holder) {

		if (holder instanceof CheckableViewHolder) {
			return  Arrays.asList(new View[]{((CheckableViewHolder) holder).checkBox});
		}
		// Only CheckableViewHolder exposes its checkbox; any other holder type gives null.
		return null;
	}

	@Override
	public View getHolderView(RecyclerView.ViewHolder holder) {

		if (holder instanceof CheckableViewHolder) {
			return ((CheckableViewHolder) holder).checkBox;
		}


		return null;
	}
}
