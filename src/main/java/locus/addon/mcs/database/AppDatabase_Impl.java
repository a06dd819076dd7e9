package locus.addon.mcs.database;

import unnamed.BaseDao;
import unnamed.BaseTextItem;
import unnamed.CacheDao;
import unnamed.EntityDao;
import unnamed.FormulaDao;
import unnamed.ItemListAdapterBase;
import unnamed.ItemListDao;
import unnamed.ListItemBase;
import unnamed.ListItemDao;
import unnamed.PointDao;

/**
 * Each DAO is created lazily, at most once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The field is volatile so the unlocked fast-path read sees a fully constructed DAO published by
   * another thread.
   */
  public volatile EntityDao dao1;

  public volatile BaseTextItem dao2;

  public volatile BaseDao dao3;

  public volatile ListItemBase dao4;

  public volatile ItemListAdapterBase dao5;

  @Override
  public EntityDao getDao1() {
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
  public BaseTextItem getDao2() {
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
  public BaseDao getDao3() {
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
  public ListItemBase getDao4() {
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
  public ItemListAdapterBase getDao5() {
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
