package unnamed;

public class MigrationAddPointHeader extends AlterTableMigration {
	public MigrationAddPointHeader() {
		super(13, 14);
	}

	/**
	 * Foreign-key checks are off only while the column is added. Existing rows get isHeader 0.
	 */
	@Override
	public void migrate(DatabaseHandle database) {
		((DatabaseWrapper) database).delegate.execSQL("PRAGMA foreign_keys = OFF");
		((DatabaseWrapper) database).delegate.execSQL("ALTER TABLE points ADD COLUMN isHeader BOOLEAN DEFAULT 0 NOT NULL;");
		((DatabaseWrapper) database).delegate.execSQL("PRAGMA foreign_keys = ON");

	}
}
