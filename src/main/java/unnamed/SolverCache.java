package unnamed;

import java.util.ArrayList;
import java.util.List;

import locus.addon.mcs.database.AppDatabase;

public class SolverCache {

    public static SolverCache instance;

    public List<ProfileGroup> coordinates;

    public List<Waypoint> formulaBlocks;

    public List<FormulaModel> formulas;

    public List<Series> wordList;

    public List<CalcModel> itemList;

    public AppDatabase database;

    /**
     * All lists start empty, never null.
     */
    public SolverCache(AppDatabase database) {
        this.database = database;

        coordinates = new ArrayList<>();
        formulaBlocks = new ArrayList<>();
        formulas = new ArrayList<>();
        wordList = new ArrayList<>();
        itemList = new ArrayList<>();
    }

    /**
     * Only the first call creates the instance. Later calls keep the first database and ignore
     * their argument.
     */
    public static void init(AppDatabase database) {
        if (instance == null) {
            synchronized (SolverCache.class) {
                instance = new SolverCache(database);
            }
        }
    }

}
