/*
 * Room migration from schema 9 to 10 that creates variable_functions and copies every variables
 * row into it, mapping name to var_name and setting sorting to 1.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from v9 to v10 - copies variables into the new table variable_functions
 */
public class Migration9To10 extends Migration {

	/**
	 * Constructor.
	 */
	public Migration9To10() {
		super(9, 10);
	}

	@Override
	public void migrate(SupportSQLiteDatabase database) {
		// Foreign key checks stay off while the table is created and filled.
		database.execSQL("PRAGMA foreign_keys = OFF");

		database.execSQL("CREATE TABLE variable_functions (_id INTEGER PRIMARY KEY AUTOINCREMENT, cachecode VARCHAR(15) NOT NULL REFERENCES caches (gccode) ON DELETE CASCADE, var_name VARCHAR(4) NOT NULL, function INTEGER,function_params TEXT,sorting INTEGER);");
		database.execSQL("INSERT INTO variable_functions (cachecode,var_name,function,function_params,sorting)  SELECT cachecode,name,function,function_params,1 FROM variables;");

		database.execSQL("PRAGMA foreign_keys = ON");
	}
}
