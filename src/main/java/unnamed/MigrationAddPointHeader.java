/*
 * Room migration from schema version 13 to 14 that adds a non-null isHeader column to the points
 * table, with 0 for existing rows.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationAddPointHeader extends Migration {
	public MigrationAddPointHeader() {
		super(13, 14);
	}

	@Override
	public void migrate(SupportSQLiteDatabase database) {
		database.execSQL("PRAGMA foreign_keys = OFF");
		database.execSQL("ALTER TABLE points ADD COLUMN isHeader BOOLEAN DEFAULT 0 NOT NULL;");
		database.execSQL("PRAGMA foreign_keys = ON");

	}
}
