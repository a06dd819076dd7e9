/*
 * Plain stored entity for a formula variable: a database id plus value type, mode, two codes, and
 * the text with its modified form.
 */
package unnamed;

import java.util.Objects;

public class VarItem implements Entity {

	public long id;

	public FormulaValueType type = FormulaValueType.UNKNOWN;
	public FormulaMode mode = FormulaMode.UNKNOWN;
	public String cacheCode = "";
	public String pointCode = "";
	public String textModified;
	public String text = "";

	public VarItem() { }

	@Override
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Every field except id counts, so items that differ only in id are equal, matching hashCode;
	 * textModified is compared null-safely because it has no default.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof VarItem)) return false;
		VarItem that = (VarItem) o;
		return type == that.type &&
				mode == that.mode &&
				cacheCode.equals(that.cacheCode) &&
				pointCode.equals(that.pointCode) &&
				Objects.equals(textModified, that.textModified) &&
				text.equals(that.text);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, mode, cacheCode, pointCode, textModified, text);
	}

	/**
	 * Arguments go straight into fields with no defaults applied, so nulls passed here replace the
	 * empty-string defaults.
	 */
	public VarItem(long id, FormulaValueType type, FormulaMode mode, String cacheCode, String pointCode, String textModified, String text) {
		this.id = id;
		this.mode = mode;
		this.type = type;
		this.cacheCode = cacheCode;
		this.pointCode = pointCode;
		this.textModified = textModified;
		this.text = text;
	}
}
