/*
 * A tree node keyed by a PaintOptions value. Equality and the hash use only the key, so nodes
 * whose index, links or children differ still compare equal when their keys match.
 */
package unnamed;

import java.util.Arrays;

public class TreeNode {
	public Owner owner;
	public Link[] links;
	public int index = -1;
	public PaintOptions key = new PaintOptions(true);
	public boolean expanded = false;
	public int weight;
	public boolean leaf;
	public TreeNode[] children;

	public TreeNode() {
	}

	public TreeNode(PaintOptions key) {
		this.key = key;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TreeNode)) {
			return false;
		}
		TreeNode other = (TreeNode) obj;
		return this.key.equals(other.key);
	}

	public int hashCode() {
		return Assert.finish(Assert.combine(7, this.key.hashCode()), 1);
	}

	/**
	 * Prints index:key, which is -1:key for a fresh node. When expanded it adds => and then the
	 * links array, or the weight if links is null.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append(this.index);
		builder.append(":");
		builder.append(this.key);
		if (this.expanded) {
			builder.append("=>");
			Link[] linkArray = this.links;
			if (linkArray != null) {
				builder.append(Arrays.toString(linkArray));
			} else {
				builder.append(this.weight);
			}
		}

		return builder.toString();
	}

	/**
	 * Pairs a target with an order number and prints them as (target, order).
	 */
	public static class Link {

		public int order;
		public Target target;

		public Link(Target target, int order) {
			this.order = order;
			this.target = target;
		}

		public String toString() {
			return new StringBuilder("(").append(this.target).append(", ").append(
					this.order).append(")").toString();
		}
	}
}
