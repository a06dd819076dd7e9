/*
 * Holds one calculation step: a persisted VariableRecord of settings, the QueryFunction picked
 * from that record's function type, the current input value and the Series it belongs to. Both
 * constructors fill settings first and then call initFunction to choose the function. setValue and
 * setParams notify Observable observers with "value" or "params". calculate hands the variable,
 * value, the given series set and the merged parameters to the chosen function.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Set;

public class CalcModel extends Observable {

	public VariableRecord settings;
	public Object value;
	/**
	 * Placeholder only: both constructors call initFunction, which overwrites it.
	 */
	public QueryFunction function = new NumberConverter();
	public Series variable = null;

	public CalcModel(VariableFunction type, Series var) {
		variable = var;

		settings = new VariableRecord();
		settings.varName = var.spec.name;
		settings.cacheCode = var.spec.cacheCode;
		settings.sorting = 1;
		settings.functionType = type;
		// A new record starts with a copy of an empty parameter map, so only the function's
		// defaults feed getParams until setParams is called.
		settings.params = DbHelpers.copyOf(new ArrayMap<>());

		initFunction();
	}

	/**
	 * Rebuilds a model from a stored record; variable stays null here, and calculate passes that
	 * null on to the function.
	 */
	public CalcModel(VariableRecord record) {
		settings = record;
		initFunction();
	}

	public void setValue(Object value) {
		this.value = value;
		// Observable notifies only after setChanged, so without it observers would hear nothing;
		// the string tells them which property changed.
		setChanged();
		notifyObservers("value");
	}

	public int getInputType() {
		return function.getInputType();
	}

	public int getOrder() {
		return settings.sorting;
	}

	public VariableFunction getFunctionType() {
		return function.getType();
	}

	/**
	 * Types not listed fall back to NumberConverter; function is not refreshed on its own, so call
	 * this again after changing settings.functionType.
	 */
	public final void initFunction() {
		switch (settings.functionType) {
			case ALPHA:
				function = new AlphaFunction();
				break;
			case FORMULA:
				function = new WordsSumFunction();
				break;
			case FORMULA2:
				function = new ChecksumHashFunction();
				break;
			case IQSUM:
				function = new DigitalRootFunction();
				break;
			case QSUM:
				function = new DigitSumFunction();
				break;
			case LENGTH:
				function = new LengthFunction();
				break;
			case ROMAN:
				function = new RomanNumeralFunction();
				break;
			case ROOT:
				function = new SqrtFunction();
				break;
			case SELECT:
				function = new SelectCharsTransform();
				break;
			case QPROD:
				function = new LetterSumFunction();
				break;
			case IMPORT:
				function = new ImportFunction();
				break;
			default:
				function = new NumberConverter();
				break;
		}
	}

	/**
	 * Identity rests on settings alone; value, variable and function play no part.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CalcModel)) return false;
		CalcModel that = (CalcModel) o;
		return Objects.equals(settings, that.settings);
	}

	@Override
	public int hashCode() {
		// equal settings give equal hashes
		return Objects.hashCode(settings);
	}

	public void setOrder(int order) {
		settings.sorting = order;
	}

	public Object calculate(Set<Series> vars) throws EmptyInputException {
		return function.evaluate(variable, value, vars, getParams());
	}

	public Map<String, Object> getParams() {
		return DbHelpers.merge(settings.params, function.createDefaultParams());
	}

	public void setParams(Map<String, Object> map) {
		settings.params = DbHelpers.copyOf(map);
		setChanged();
		notifyObservers("params");
	}
}
