/*
 * Moves the Room schema from version 16 to 17 by adding a text column to `caches` for the Locus
 * package a cache came from.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from v16 to v17: caches remember the package of the Locus installation they came from.
 */
public class Migration16To17 extends Migration {

    public Migration16To17() {
        super(16, 17);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Rows that already exist get NULL in the new column, since no default is given.
        db.execSQL("ALTER TABLE caches ADD COLUMN locusPackage TEXT");
    }
}
