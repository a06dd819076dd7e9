/*
 * List row for a ProfileGroup showing its code and title next to a checkbox. FastAdapter gets the
 * type and layout ids here, the holder is built from three looked-up views, and bindView pushes
 * the model and the selection state into them; a click clears the selection.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.items.ModelAbstractItem;

import java.util.List;

import locus.addon.mcs.R;

public class CacheListItem extends ModelAbstractItem<ProfileGroup, CacheListItem, CheckableViewHolder> {
  public CacheListItem(ProfileGroup profile) {
    super(profile);
    // Registered once per item; onClick always returns false, so the click is not reported as
    // consumed.
    withOnItemClickListener(this::onClick);
  }

  @Override
  public int getType() {
    return R.id.fastadapter_cachelist_cache;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.list_cache;
  }

  /**
   * Selection is mirrored on both the row and the checkbox.
   */
  @Override
  public void bindView(CheckableViewHolder holder, List<Object> list) {
    super.bindView(holder, list);
    // Set on every bind because recycled holders keep the previous item's state.
    holder.itemView.setSelected(isSelected());
    ProfileGroup group = getModel();
    holder.nameView.setText(group.settings.gccode);
    holder.descriptionView.setText(group.settings.title);
    holder.checkBox.setChecked(isSelected());
  }

  /**
   * A null view skips the content lookup, but the item is still deselected.
   */
  public boolean onClick(View view, IAdapter<CacheListItem> adapterItem, CacheListItem item, int position) {
    if (view != null) {
      view.findViewById(R.id.item_content)
          .setSelected(false);
    }
    withSetSelected(false);
    return false;
  }

  @Override
  public CheckableViewHolder getViewHolder(View view) {
    TextView gcCode = view.findViewById(R.id.listcache_gccode);
    TextView name = view.findViewById(R.id.listcache_name);
    CheckBox check = view.findViewById(R.id.listcache_checkbox);

    return new CheckableViewHolder(view, gcCode, name, check);
  }
}
