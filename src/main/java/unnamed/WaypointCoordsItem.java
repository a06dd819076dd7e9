package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import locus.addon.mcs.R;

/**
 * Waypoint list item.
 */
@SuppressWarnings("WeakerAccess")
public class WaypointCoordsItem extends ParentItemBase
	implements Selectable<WaypointCoordsItem, FastAdapterItem>, ItemClickListener2 {

	/**
	 * Defaults to false, so isSelectableItem reports false unless this is set.
	 */
	public boolean selectableItem = false;
	// variables [loaded at every bind]
	public Set<Series> variables;

	/**
	 * Constructor.
	 * @param item item to hold
	 * @param variables variables [loaded at every bind]
	 */
	public WaypointCoordsItem(Waypoint item, Set<Series> variables) {
		super(item);
		this.variables = variables;
		this.adapter = this;
	}

	@Override
	public boolean isSelectableItem() {
		return this.selectableItem;
	}

	@Override
	public long getIdentifier() {
		return identifier;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, List payloads) {
		WaypointViewHolder viewHolder = (WaypointViewHolder) holder;
		viewHolder.itemView.setSelected(this.selected);
		Context ctx = viewHolder.itemView.getContext();

		// Coordinate text colors: green when evaluation succeeds, red for invalid data, syntax or
		// coordinate errors, and yellow for number format errors.
		int red = LegacyColorLoader.getColor(ctx, R.color.red);
		int yellow = LegacyColorLoader.getColor(ctx, R.color.yellow);
		int green = LegacyColorLoader.getColor(ctx, R.color.green);

		viewHolder.contentView.setVisibility(View.VISIBLE);
		viewHolder.openButton.clearAnimation();
		// Rotation is set directly on every bind: 0 when expanded, -90 when collapsed.
		if (expanded) {
			viewHolder.openButton.setRotation(0f);
		} else {
			viewHolder.openButton.setRotation(-90f);
		}

		// only show open icon if there are any sub items to show
		if (this.subItems != null && this.subItems.size() == 0) {
			viewHolder.openButton.setAlpha(0f);
		} else {
			viewHolder.openButton.setAlpha(1f);
		}

		Waypoint item = (Waypoint) this.model;

		// set/reset values
		viewHolder.gccodeView.setText(item.cache.name);
		viewHolder.nameView.setText(item.cache.description);

		Set<Series> vars;
		try {
			vars = variables;
		} catch (Exception e) {
			vars = new TreeSet<>();
		}

		// On failure, the raw input from getLatitudeLabel is shown instead of a value. An empty
		// formula shows empty text. Unknown variable and empty input keep the raw input without
		// changing the color.
		try {
			viewHolder.latView.setText(Store.cursorUtil.formatValue(item.getCoordinate(vars), FormulaMode.LATITUDE));
			viewHolder.latView.setTextColor(green);
		} catch (InvalidDataException | FormulaSyntaxException | CoordinateException e) {
			viewHolder.latView.setTextColor(red);
			viewHolder.latView.setText(getLatitudeLabel(item));
		} catch (EmptyFormulaException e) {
			viewHolder.latView.setText("");
		} catch (UnknownVariableException | EmptyInputException e) {
			viewHolder.latView.setText(getLatitudeLabel(item));
		} catch (NumberFormatException e) {
			viewHolder.latView.setTextColor(yellow);
			viewHolder.latView.setText(getLatitudeLabel(item));
		}

		try {
			viewHolder.lonView.setText(Store.cursorUtil.formatValue(item.getSecondCoordinate(vars), FormulaMode.LONGITUDE));
			viewHolder.lonView.setTextColor(green);
		} catch (InvalidDataException | FormulaSyntaxException | CoordinateException e) {
			viewHolder.lonView.setTextColor(red);
			viewHolder.lonView.setText(getLongitudeLabel(item));
		} catch (EmptyFormulaException e) {
			viewHolder.lonView.setText("");
		} catch (UnknownVariableException | EmptyInputException e) {
			viewHolder.lonView.setText(getLongitudeLabel(item));
		} catch (NumberFormatException e) {
			viewHolder.lonView.setTextColor(yellow);
			viewHolder.lonView.setText(getLongitudeLabel(item));
		}
	}

	/**
	 * Chooses the input by mode ordinal: 1 and 3 use latitude, 2 uses bearing. Any other ordinal
	 * returns null, which a TextView shows as empty text.
	 */
	public final String getLatitudeLabel(Waypoint item) {
		switch (item.cache.mode.ordinal()) {
			case 1:
				return item.getCoordinatePart(FormulaMode.LATITUDE).input.text;
			case 2:
				return item.getCoordinatePart(FormulaMode.BEARING).input.text;
			case 3:
				return item.getCoordinatePart(FormulaMode.LATITUDE).input.text;
			default:
				return null;
		}
	}

	/**
	 * Mirrors getLatitudeLabel: 1 and 3 use longitude, 2 uses distance, and any other ordinal
	 * returns null.
	 */
	public final String getLongitudeLabel(Waypoint item) {
		switch (item.cache.mode.ordinal()) {
			case 1:
				return item.getCoordinatePart(FormulaMode.LONGITUDE).input.text;
			case 2:
				return item.getCoordinatePart(FormulaMode.DISTANCE).input.text;
			case 3:
				return item.getCoordinatePart(FormulaMode.LONGITUDE).input.text;
			default:
				return null;
		}
	}

	@Override
	public boolean onClick(View view, AdapterItem adapter, FastAdapterItem item, int position) {
		// Assumes the clicked item is a WaypointCoordsItem.
		WaypointCoordsItem wci = (WaypointCoordsItem) item;

		if (wci.subItems == null || wci.subItems.size() == 0) {
			// no subitems
		} else {
			if (!wci.expanded) {
				// The weak reference is cleared as soon as the animation has been started.
				WeakViewRef openBtnRef = LayoutUtil.weakRef(view.findViewById(R.id.open_btn));
				View openBtn = openBtnRef.viewRef.get();
				if (openBtn != null) {
					openBtn.animate().rotation(-90f);
				}
				openBtnRef.clear();
			} else {
				WeakViewRef openBtnRef = LayoutUtil.weakRef(view.findViewById(R.id.open_btn));
				View openBtn = openBtnRef.viewRef.get();
				if (openBtn != null) {
					openBtn.animate().rotation(0f);
				}
				openBtnRef.clear();

				// Only when the item is expanded at the time of the click is getItemValue(false)
				// called on each sub item.
				for (FastAdapterItem cwi : wci.subItems) {
					cwi.getItemValue(false);
				}
			}
		}

		// Always returns false, so the click is reported as not handled.
		return false;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.list_combined_wp;
	}

	@Override
	public int getType() {
		return R.id.fastadapter_point_item_id;
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View v) {
		TextView gccodeView = (TextView) v.findViewById(R.id.listwp_gccode);
		TextView nameView = (TextView) v.findViewById(R.id.listwp_name);
		TextView latView = (TextView) v.findViewById(R.id.listwp_lat);
		TextView lonView = (TextView) v.findViewById(R.id.listwp_lon);
		ImageView openButton = (ImageView) v.findViewById(R.id.open_btn);
		ImageView menuButton = (ImageView) v.findViewById(R.id.menu_btn);
		ViewGroup contentView = (ViewGroup) v.findViewById(R.id.item_content);
		WaypointViewHolder holder = new WaypointViewHolder(v, gccodeView, nameView, latView, lonView, openButton, menuButton, contentView);
		return holder;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}
}
