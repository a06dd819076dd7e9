/*
 * List row for a FastAdapter list that shows one Series' name and value. getViewHolder looks up
 * the two TextViews once per row view, and bindView fills them from the model's spec on each bind,
 * along with the selection state. getType and getLayoutRes tie the item to its view type and row
 * layout.
 */
package unnamed;

import com.mikepenz.fastadapter.items.ModelAbstractItem;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import locus.addon.mcs.R;

public class VarLiteItem extends ModelAbstractItem<Series, VarLiteItem, VarLiteItem.ViewHolder> {

	public VarLiteItem(Series var) {
		super(var);
	}

	@Override
	public void bindView(ViewHolder holder, List<Object> payloads) {
		super.bindView(holder, payloads);
		// Copies the adapter's selection onto the row view so selected-state backgrounds follow it
		// on every rebind.
		holder.itemView.setSelected(isSelected());
		Series variable = getModel();
		holder.nameView.setText(variable.spec.name);
		holder.valueView.setText(variable.spec.value);
	}

	@Override
	public ViewHolder getViewHolder(View v) {
		TextView nameView = v.findViewById(R.id.listvar_lite_name);
		TextView valueView = v.findViewById(R.id.listvar_lite_value);
		return new ViewHolder(v, nameView, valueView);
	}

	@Override
	public int getType() {
		return R.id.fastadapter_list_var_lite;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.list_selection_var;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView = null;
		public TextView valueView = null;

		public ViewHolder(View view, TextView nameView, TextView valueView) {
			super(view);
			this.nameView = nameView;
			this.valueView = valueView;
		}
	}
}
