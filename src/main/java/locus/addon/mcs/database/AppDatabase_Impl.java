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

/**
 * Each DAO is created lazily, at most once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private static final String IDENTITY_HASH = "71289bdc762a9db530b4f8aa65dffcad";

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    RoomOpenHelper callback = new RoomOpenHelper(configuration, new AppDatabaseDelegate(this, VERSION), IDENTITY_HASH, IDENTITY_HASH);
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(callback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "caches", "variables", "points", "formulas", "variable_functions");
  }

  @Override
  public void clearAllTables() {
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    beginTransaction();
    try {
      db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      for (String table : new String[] {"variable_functions", "formulas", "points", "variables", "caches"}) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  /** Called by the open delegate once the database is open. */
  public void onOpened(SupportSQLiteDatabase db) {
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }
  /**
   * The field is volatile so the unlocked fast-path read sees a fully constructed DAO published by
   * another thread.
   */
  public volatile CacheDao dao1;

  public volatile FormulaDao dao2;

  public volatile PointDao dao3;

  public volatile ListItemDao dao4;

  public volatile ItemListDao dao5;

  @Override
  public CacheDao getCacheDao() {
    if (dao1 != null) {
      return dao1;
    } else {
      synchronized(this) {
        // Re-checking under the lock makes concurrent first calls share one DAO; the other getters
        // follow the same pattern.
        if(dao1 == null) {
          dao1 = new CacheDao(this);
        }
        return dao1;
      }
    }
  }

  @Override
  public FormulaDao getFormulaDao() {
    if (dao2 != null) {
      return dao2;
    } else {
      synchronized(this) {
        if(dao2 == null) {
          dao2 = new FormulaDao(this);
        }
        return dao2;
      }
    }
  }

  @Override
  public PointDao getWaypointDao() {
    if (dao3 != null) {
      return dao3;
    } else {
      synchronized(this) {
        if(dao3 == null) {
          dao3 = new PointDao(this);
        }
        return dao3;
      }
    }
  }

  @Override
  public ListItemDao getSeriesDao() {
    if (dao4 != null) {
      return dao4;
    } else {
      synchronized(this) {
        if(dao4 == null) {
          dao4 = new ListItemDao(this);
        }
        return dao4;
      }
    }
  }

  @Override
  public ItemListDao getCalcDao() {
    if (dao5 != null) {
      return dao5;
    } else {
      synchronized(this) {
        if(dao5 == null) {
          dao5 = new ItemListDao(this);
        }
        return dao5;
      }
    }
  }
}
