/*
 * Concrete Room database behind AppDatabase. It supplies the SQLite open helper, change tracking
 * over five tables, a wipe of all tables, and DAO objects created on first use. Room calls
 * createOpenHelper and createInvalidationTracker while setting up the database, and onOpened
 * stores the open connection and starts change tracking on it. Each DAO getter creates its object
 * at most once per database, guarded by a volatile field and a lock on this.
 */
package locus.addon.mcs.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import unnamed.AppDatabaseDelegate;
import unnamed.CacheDao;
import unnamed.FormulaDao;
import unnamed.ItemListDao;
import unnamed.ListItemDao;
import unnamed.PointDao;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Room compares this hash with the one stored in the database to detect a schema that does not
   * match.
   */
  private static final String IDENTITY_HASH = "71289bdc762a9db530b4f8aa65dffcad";

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The same hash serves as both the identity hash and the legacy hash. The delegate receives
    // VERSION for creating and migrating the schema.
    RoomOpenHelper callback = new RoomOpenHelper(configuration, new AppDatabaseDelegate(this, VERSION), IDENTITY_HASH, IDENTITY_HASH);
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(callback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Change notifications cover these five tables; the empty maps mean no shadow tables and no
    // views.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "caches", "variables", "points", "formulas", "variable_functions");
  }

  @Override
  public void clearAllTables() {
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    beginTransaction();
    try {
      // Foreign-key checks wait until commit, so the deletes may run in any table order without
      // failing partway.
      db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      for (String table : new String[] {"variable_functions", "formulas", "points", "variables", "caches"}) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      // If a delete throws, this line is skipped and endTransaction rolls back every delete.
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  /** Called by the open delegate once the database is open. */
  public void onOpened(SupportSQLiteDatabase db) {
    // Queries and change tracking both use this connection.
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }
  public volatile CacheDao cacheDao;

  public volatile FormulaDao formulaDao;

  public volatile PointDao pointDao;

  public volatile ListItemDao variableDao;

  public volatile ItemListDao functionDao;

  @Override
  public CacheDao getCacheDao() {
    // Fast path without locking once the DAO exists; the volatile field makes the finished object
    // visible to other threads.
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so two threads cannot each create a DAO; the other getters
        // below follow the same pattern.
        if(cacheDao == null) {
          cacheDao = new CacheDao(this);
        }
        return cacheDao;
      }
    }
  }

  @Override
  public FormulaDao getFormulaDao() {
    if (formulaDao != null) {
      return formulaDao;
    } else {
      synchronized(this) {
        if(formulaDao == null) {
          formulaDao = new FormulaDao(this);
        }
        return formulaDao;
      }
    }
  }

  @Override
  public PointDao getWaypointDao() {
    if (pointDao != null) {
      return pointDao;
    } else {
      synchronized(this) {
        if(pointDao == null) {
          pointDao = new PointDao(this);
        }
        return pointDao;
      }
    }
  }

  @Override
  public ListItemDao getSeriesDao() {
    if (variableDao != null) {
      return variableDao;
    } else {
      synchronized(this) {
        if(variableDao == null) {
          variableDao = new ListItemDao(this);
        }
        return variableDao;
      }
    }
  }

  @Override
  public ItemListDao getCalcDao() {
    if (functionDao != null) {
      return functionDao;
    } else {
      synchronized(this) {
        if(functionDao == null) {
          functionDao = new ItemListDao(this);
        }
        return functionDao;
      }
    }
  }
}
