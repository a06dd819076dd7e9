/*
 * Room migration from schema 12 to 13 that adds a non-null check_embed column, so existing rows
 * get the default 1, with foreign-key enforcement switched off around the change.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CacheMigration12To13 extends Migration {
  public CacheMigration12To13() {
    super(12, 13);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("PRAGMA foreign_keys = OFF");
    database.execSQL("ALTER TABLE caches ADD COLUMN check_embed BOOLEAN DEFAULT 1 NOT NULL;");
    database.execSQL("PRAGMA foreign_keys = ON");
  }
}
