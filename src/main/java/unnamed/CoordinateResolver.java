package unnamed;

import java.util.HashSet;
import java.util.Set;

public class CoordinateResolver implements Scorer {

	/**
	 * Returns the first model whose formula has the given mode; without one the formula is empty.
	 * Set iteration order decides which one wins when several share a mode.
	 */
	public FormulaModel findEntry(Set<FormulaModel> collection, FormulaMode mode) {
		for (FormulaModel model : collection) {
			if (model.formula.kind == mode) {
				return model;
			}
		}
		throw new EmptyFormulaException();
	}

	@Override
	public double scoreAlternate(Set<FormulaModel> collection, Set<Series> set, Waypoint sample) {
		// The alternate score comes from the longitude formula; scoreWithRules uses latitude.
		FormulaModel model = findEntry(collection, FormulaMode.LONGITUDE);
		return model.evaluate(set);
	}

	@Override
	public double scoreWithRules(Set<FormulaModel> collection, Set<Series> set, Waypoint sample) {
		FormulaModel model = findEntry(collection, FormulaMode.LATITUDE);
		return model.evaluate(set);
	}

	@Override
	public Set<String> selectTags(Set<FormulaModel> models, Set<String> tags) {
		// Each axis has its own try, so an empty formula on one axis still keeps the other axis's
		// tags. Only EmptyFormulaException is caught.
		Set<String> selected = new HashSet<>();
		try {
			FormulaModel latModel = findEntry(models, FormulaMode.LATITUDE);
			selected.addAll(latModel.editor.findDependencies(latModel.formula.key, tags));
		} catch (EmptyFormulaException e) {
		}
		try {
			FormulaModel lonModel = findEntry(models, FormulaMode.LONGITUDE);
			selected.addAll(lonModel.editor.findDependencies(lonModel.formula.key, tags));
		} catch (EmptyFormulaException e) {
		}
		return selected;
	}
}
