/*
 * Stores attributes for a node that never has children, and fills them in lazily. While the only
 * key set is the node's own name, value holds a plain String. Setting another key, removing or
 * resolving a key, or calling attributes() converts value to an AttributeMap for good. Reading any
 * other key from a String-backed node returns "".
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class AttributeNode extends Node {
	public static final List<Node> EMPTY_CHILDREN = Collections.emptyList();

	/**
	 * Holds an {@link AttributeMap} or, while no other attributes are set, a simple String
	 */
	public Object value;

	@Override
	public Node setAttribute(String key, String val) {
		// On a node named "x", setAttribute("x","1") keeps value as "1". A later
		// setAttribute("y","2") first moves "1" into a map under "x".
		if (!(value instanceof AttributeMap) && key.equals(nodeName())) {
			value = val;
		} else {
			convertToMap();
			super.setAttribute(key, val);
		}
		return this;
	}

	@Override
	public String getAttribute(String key) {
		Assert.notNull(key);

		if (!(value instanceof AttributeMap)) {
			return key.equals(nodeName()) ? (String) value : "";
		}

		return super.getAttribute(key);
	}

	@Override
	public boolean removeAttribute(String key) {
		convertToMap();
		return super.removeAttribute(key);
	}

	@Override
	public List<Node> getChildren() {
		return EMPTY_CHILDREN;
	}

	@Override
	public int nodeType() {
		return 0;
	}

	@Override
	public final boolean isMapBacked() {
		return value instanceof AttributeMap;
	}

	/**
	 * Gets the value stored under this node's own key.
	 */
	public String getValueOfKey() {
		return getAttribute(nodeName());
	}

	/**
	 * Convert String value to an internal map backed attribute when required
	 */
	public final void convertToMap() {
		Object current = value;
		// A null value yields an empty map, and an existing String is kept under the node name.
		if (!(current instanceof AttributeMap)) {
			AttributeMap map = new AttributeMap();
			value = map;
			if (current != null) {
				map.put(nodeName(), (String) current);
			}
		}
	}

	@Override
	public String getBaseUri() {
		return parentNode != null? parentNode.getBaseUri() : "";
	}

	@Override
	public void setBaseUri(String baseUri) {
		// noop
	}

	@Override
	public final AttributeMap attributes() {
		convertToMap();
		return (AttributeMap) value;
	}

	@Override
	public String resolveAttr(String attr) {
		convertToMap();
		return super.resolveAttr(attr);
	}

	@Override
	public Node self() {
		return this;
	}

	@Override
	public Node clone2(Node parent) {
		AttributeNode clone = (AttributeNode) super.clone2(parent);
		Object current = value;
		// Copying the map keeps later attribute changes on the clone away from this node.
		if (current instanceof AttributeMap) {
			clone.value = ((AttributeMap) current).clone();
		}
		return clone;
	}
}
