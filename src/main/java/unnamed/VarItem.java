package unnamed;

import java.util.Objects;

public class VarItem implements Entity {

	public long id;

	public FormulaValueType type = FormulaValueType.UNKNOWN;
	public FormulaMode kind = FormulaMode.UNKNOWN;
	public String name = "";
	public String value = "";
	public String key;
	public String label = "";

	public VarItem() { }

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof VarItem)) return false;
		VarItem that = (VarItem) o;
		return type == that.type &&
				kind == that.kind &&
				name.equals(that.name) &&
				value.equals(that.value) &&
				Objects.equals(key, that.key) &&
				label.equals(that.label);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, kind, name, value, key, label);
	}

	public VarItem(long id, FormulaValueType type, FormulaMode kind, String name, String value, String key, String label) {
		this.id = id;
		this.kind = kind;
		this.type = type;
		this.name = name;
		this.value = value;
		this.key = key;
		this.label = label;
	}
}
