package unnamed;

import java.util.HashSet;
import java.util.Set;

public class CoordinateResolver implements Scorer {

	/**
	 * Returns the first model whose formula has the given mode; without one the formula is empty.
	 * Set iteration order decides which one wins when several share a mode.
	 */
	public FormulaModel findEntry(Set<FormulaModel> models, FormulaMode mode) {
		for (FormulaModel model : models) {
			if (model.formula.mode == mode) {
				return model;
			}
		}
		throw new EmptyFormulaException();
	}

	@Override
	public double computeLongitude(Set<FormulaModel> models, Set<Series> series, Waypoint parent) {
		FormulaModel model = findEntry(models, FormulaMode.LONGITUDE);
		return model.evaluate(series);
	}

	@Override
	public double computeLatitude(Set<FormulaModel> models, Set<Series> series, Waypoint parent) {
		FormulaModel model = findEntry(models, FormulaMode.LATITUDE);
		return model.evaluate(series);
	}

	@Override
	public Set<String> findVariables(Set<FormulaModel> models, Set<String> names) {
		// Each axis has its own try, so an empty formula on one axis still keeps the other axis's
		// variables. Only EmptyFormulaException is caught.
		Set<String> selected = new HashSet<>();
		try {
			FormulaModel latModel = findEntry(models, FormulaMode.LATITUDE);
			selected.addAll(latModel.editor.findDependencies(latModel.formula.textModified, names));
		} catch (EmptyFormulaException e) {
		}
		try {
			FormulaModel lonModel = findEntry(models, FormulaMode.LONGITUDE);
			selected.addAll(lonModel.editor.findDependencies(lonModel.formula.textModified, names));
		} catch (EmptyFormulaException e) {
		}
		return selected;
	}
}
