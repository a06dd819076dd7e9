/*
 * Process-wide holder for an AppDatabase and five lists, for deleted cache groups, points,
 * formulas, variables and steps, each created empty. instance stays null until init runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import locus.addon.mcs.database.AppDatabase;

public class SolverCache {

    public static SolverCache instance;

    public List<ProfileGroup> deletedCaches;

    public List<Waypoint> deletedPoints;

    public List<FormulaModel> deletedFormulas;

    public List<Series> deletedVariables;

    public List<CalcModel> deletedSteps;

    public AppDatabase database;

    public SolverCache(AppDatabase database) {
        this.database = database;

        deletedCaches = new ArrayList<>();
        deletedPoints = new ArrayList<>();
        deletedFormulas = new ArrayList<>();
        deletedVariables = new ArrayList<>();
        deletedSteps = new ArrayList<>();
    }

    public static void init(AppDatabase database) {
        // Only the first call creates the cache; later calls keep the existing instance and ignore
        // their database argument.
        if (instance == null) {
            synchronized (SolverCache.class) {
                instance = new SolverCache(database);
            }
        }
    }

}
