package unnamed;

/**
 * Deletes from the database what was removed in memory since the last save: caches (with their
 * points, variables, formulas and steps, through the foreign keys), points, formulas, variables
 * and function steps. The queues are emptied.
 */
public class SolverCacheFlush implements Runnable {
    public final SolverCache cache;

    public SolverCacheFlush(SolverCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        for (ProfileGroup group : cache.coordinates) {
            cache.database.getCacheDao().delete(group.settings);
        }
        for (Waypoint waypoint : cache.formulaBlocks) {
            cache.database.getWaypointDao().delete(waypoint.record);
        }
        for (FormulaModel formula : cache.formulas) {
            cache.database.getFormulaDao().delete(formula.formula);
        }
        for (Series entry : cache.wordList) {
            cache.database.getSeriesDao().delete(entry.spec);
        }
        for (CalcModel step : cache.itemList) {
            cache.database.getCalcDao().delete(step.settings);
        }
        cache.coordinates.clear();
        cache.formulaBlocks.clear();
        cache.formulas.clear();
        cache.wordList.clear();
        cache.itemList.clear();
    }
}
