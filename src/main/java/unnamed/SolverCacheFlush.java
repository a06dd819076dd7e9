/*
 * Removes from the database, in one pass, everything queued for deletion in the SolverCache, and
 * then empties the queues. Caches go first, and their dependent rows follow them through the
 * foreign keys. The queues are cleared only after every delete has run, so a delete that throws
 * leaves all the queues as they were.
 */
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
        // Deleting cache rows first lets the foreign keys remove their dependent rows; deleting
        // those same rows again afterwards is then a delete by id that matches nothing.
        for (ProfileGroup group : cache.deletedCaches) {
            cache.database.getCacheDao().delete(group.settings);
        }
        for (Waypoint waypoint : cache.deletedPoints) {
            cache.database.getWaypointDao().delete(waypoint.record);
        }
        for (FormulaModel formula : cache.deletedFormulas) {
            cache.database.getFormulaDao().delete(formula.formula);
        }
        for (Series entry : cache.deletedVariables) {
            cache.database.getSeriesDao().delete(entry.spec);
        }
        for (CalcModel step : cache.deletedSteps) {
            cache.database.getCalcDao().delete(step.settings);
        }
        // Cleared only after all deletes succeed, so the same items are not deleted twice on the
        // next run.
        cache.deletedCaches.clear();
        cache.deletedPoints.clear();
        cache.deletedFormulas.clear();
        cache.deletedVariables.clear();
        cache.deletedSteps.clear();
    }
}
