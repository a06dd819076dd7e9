/*
 * Shows a waypoint as an expandable, draggable list row with its code, name and the latitude and
 * longitude computed from its formulas against a shared set of variables. bindView recomputes both
 * coordinates on each bind and picks the text and color from the outcome. When computing fails, it
 * falls back to formula text chosen by point type in getLatitudeLabel and getLongitudeLabel.
 * onClick rotates the open arrow and, when the item is expanded at the time of the click,
 * deselects its sub items. getViewHolder looks up the row's views once, and WaypointViewHolder
 * keeps them for later binds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.expandable.items.ModelAbstractExpandableItem;
import com.mikepenz.fastadapter_extensions.drag.IDraggable;

import java.util.List;
import java.util.Set;

import locus.addon.mcs.R;

/**
 * Waypoint list item.
 */
@SuppressWarnings("WeakerAccess")
public class WaypointCoordsItem extends ModelAbstractExpandableItem<Waypoint, WaypointCoordsItem, WaypointCoordsItem.WaypointViewHolder, CombinedVarItem>
		implements IDraggable<WaypointCoordsItem, IItem> {

	/**
	 * Returned by isSelectable; it is false by default, so rows are not selectable until it is
	 * set.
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
		// The set is kept by reference and read on each bind, so changes to it show up on the next
		// bind.
		this.variables = variables;
		// Registers onClick as this item's click handler.
		withOnItemClickListener(this::onClick);
	}

	@Override
	public boolean isSelectable() {
		return this.selectableItem;
	}

	/** Waypoint rows can be dragged to reorder the waypoints. */
	public boolean draggable = true;

	@Override
	public boolean isDraggable() {
		return draggable;
	}

	@Override
	public WaypointCoordsItem withIsDraggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}


	@Override
	public void bindView(WaypointViewHolder viewHolder, List<Object> payloads) {
		super.bindView(viewHolder, payloads);
		// The selected state mirrors the item's own selection flag on each bind.
		viewHolder.itemView.setSelected(isSelected());
		Context ctx = viewHolder.itemView.getContext();

		// Status colors for the coordinates: green when computed, red for invalid data, syntax or
		// coordinate errors, and yellow for number format errors.
		int red = ContextCompat.getColor(ctx, R.color.red);
		int yellow = ContextCompat.getColor(ctx, R.color.yellow);
		int green = ContextCompat.getColor(ctx, R.color.green);

		viewHolder.contentView.setVisibility(View.VISIBLE);
		viewHolder.openButton.clearAnimation();
		// Arrow rotation follows the expansion state: 0 degrees when expanded, -90 when not.
		if (isExpanded()) {
			viewHolder.openButton.setRotation(0f);
		} else {
			viewHolder.openButton.setRotation(-90f);
		}

		// only show open icon if there are any sub items to show
		if (getSubItems() != null && getSubItems().size() == 0) {
			viewHolder.openButton.setAlpha(0f);
		} else {
			// Also reached when getSubItems() is null, so only an empty list hides the arrow.
			viewHolder.openButton.setAlpha(1f);
		}

		Waypoint item = getModel();

		// set/reset values
		viewHolder.gccodeView.setText(item.record.gcCode);
		viewHolder.nameView.setText(item.record.name);

		// Both coordinates are computed against the same variable set given to the constructor.
		Set<Series> vars = variables;

		try {
			// On success the formatted coordinate is shown in green. If computing or formatting
			// throws, neither text nor color is set here, and a catch branch below decides.
			viewHolder.latView.setText(DbHelpers.formatCoordinate(item.computeLatitude(vars), FormulaMode.LATITUDE));
			viewHolder.latView.setTextColor(green);
		} catch (InvalidDataException | FormulaSyntaxException | CoordinateException e) {
			viewHolder.latView.setTextColor(red);
			// Shows the raw formula text in red, chosen by point type.
			viewHolder.latView.setText(getLatitudeLabel(item));
		} catch (EmptyFormulaException e) {
			// An empty formula clears the text and keeps the current text color.
			viewHolder.latView.setText("");
		} catch (UnknownVariableException | EmptyInputException e) {
			// Unknown variables and empty input show the formula text in the current color.
			viewHolder.latView.setText(getLatitudeLabel(item));
		} catch (NumberFormatException e) {
			// A number format error shows the formula text in yellow.
			viewHolder.latView.setTextColor(yellow);
			viewHolder.latView.setText(getLatitudeLabel(item));
		}

		try {
			// Longitude follows the same cases as latitude, using getLongitudeLabel for the
			// fallback text.
			viewHolder.lonView.setText(DbHelpers.formatCoordinate(item.computeLongitude(vars), FormulaMode.LONGITUDE));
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
	 * Chooses the input by point type: coordinates and offsets use latitude, projections use
	 * bearing. Any other type returns null, which a TextView shows as empty text.
	 */
	public final String getLatitudeLabel(Waypoint item) {
		switch (item.record.type) {
			case COORDINATES:
				return item.getModel(FormulaMode.LATITUDE).formula.textModified;
			case PROJECTION:
				return item.getModel(FormulaMode.BEARING).formula.textModified;
			case OFFSET:
				return item.getModel(FormulaMode.LATITUDE).formula.textModified;
			default:
				return null;
		}
	}

	/**
	 * Mirrors getLatitudeLabel: coordinates and offsets use longitude, projections use distance,
	 * and any other type returns null.
	 */
	public final String getLongitudeLabel(Waypoint item) {
		switch (item.record.type) {
			case COORDINATES:
				return item.getModel(FormulaMode.LONGITUDE).formula.textModified;
			case PROJECTION:
				return item.getModel(FormulaMode.DISTANCE).formula.textModified;
			case OFFSET:
				return item.getModel(FormulaMode.LONGITUDE).formula.textModified;
			default:
				return null;
		}
	}

	public boolean onClick(View view, IAdapter<WaypointCoordsItem> adapter, WaypointCoordsItem item, int position) {

		// With no sub items, null or empty, the click changes nothing.
		if (item.getSubItems() == null || item.getSubItems().size() == 0) {
			// no subitems
		} else {
			if (!item.isExpanded()) {
				// findViewById returns null if the clicked view has no open_btn, hence the check.
				View openBtn = view.findViewById(R.id.open_btn);
				if (openBtn != null) {
					openBtn.animate().rotation(-90f);
				}
			} else {
				View openBtn = view.findViewById(R.id.open_btn);
				if (openBtn != null) {
					openBtn.animate().rotation(0f);
				}

				// Only when the item is expanded at the time of the click is withSetSelected(false)
				// called on each sub item.
				for (CombinedVarItem variableItem : item.getSubItems()) {
					variableItem.withSetSelected(false);
				}
			}
		}

		// Returns false in every branch.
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
	public WaypointViewHolder getViewHolder(View v) {
		TextView gccodeView = v.findViewById(R.id.listwp_gccode);
		TextView nameView = v.findViewById(R.id.listwp_name);
		TextView latView = v.findViewById(R.id.listwp_lat);
		TextView lonView = v.findViewById(R.id.listwp_lon);
		ImageView openButton = v.findViewById(R.id.open_btn);
		ImageView menuButton = v.findViewById(R.id.menu_btn);
		ViewGroup contentView = v.findViewById(R.id.item_content);
		return new WaypointViewHolder(v, gccodeView, nameView, latView, lonView, openButton, menuButton, contentView);
	}

	/** Views of a waypoint row. */
	public static class WaypointViewHolder extends RecyclerView.ViewHolder {
		public final TextView gccodeView;
		public final TextView nameView;
		public final TextView latView;
		public final TextView lonView;
		public final ImageView openButton;
		public final ImageView menuButton;
		public final ViewGroup contentView;

		public WaypointViewHolder(View view, TextView gccodeView, TextView nameView, TextView latView, TextView lonView,
				ImageView openButton, ImageView menuButton, ViewGroup contentView) {
			super(view);
			this.gccodeView = gccodeView;
			this.nameView = nameView;
			this.latView = latView;
			this.lonView = lonView;
			this.openButton = openButton;
			this.menuButton = menuButton;
			this.contentView = contentView;
		}
	}
}
