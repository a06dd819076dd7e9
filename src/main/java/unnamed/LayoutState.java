/*
 * Mutable layout record for an owning LayoutItem at a given level, holding edge positions,
 * neighbour links, flags, weight and children.
 */
package unnamed;

import java.util.ArrayList;

public class LayoutState {

	public int index;

	public boolean isEnabled;

	public boolean isVisible;

	public boolean isFocused;

	public int level;

	public LayoutItem firstItem;

	public LayoutItem lastItem;

	public LayoutItem nextItem;

	public LayoutItem prevItem;

	public LayoutItem topItem;

	public LayoutItem bottomItem;

	public float weight = 0.0f;

	public int leftPos;

	public int topPos;

	public int rightPos;

	public int bottomPos;

	public boolean isFixed = false;

	public boolean isSelected;

	public LayoutItem owner;

	public ArrayList<LayoutItem> children;

	/**
	 * The delegate argument is stored as isFixed. Weight starts at zero and children stays null
	 * until it is assigned.
	 */
	public LayoutState(LayoutItem owner, int level, boolean delegate) {
		this.owner = owner;
		this.level = level;
		this.isFixed = delegate;
	}
}
