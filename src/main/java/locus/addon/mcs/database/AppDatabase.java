/*
 * Room database that exposes five DAOs and keeps one shared instance in a static field.
 * getInstance builds a file-backed database with schema migrations, while getUnnamedInstance
 * builds an in-memory one. Both fill the same field, so whichever runs first decides which kind
 * every later caller of either method gets. Both builders allow queries on the main thread and run
 * Room's background queries on the architecture components' IO executor.
 */
package locus.addon.mcs.database;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.CacheDao;
import unnamed.CacheMigration12To13;
import unnamed.FormulaDao;
import unnamed.ItemListDao;
import unnamed.ListItemDao;
import unnamed.Migration15To16;
import unnamed.Migration16To17;
import unnamed.Migration17To18;
import unnamed.Migration9To10;
import unnamed.MigrationAddPointHeader;
import unnamed.MigrationV14ToV15;
import unnamed.PointDao;

//=============================================================================================================

public abstract class AppDatabase  extends RoomDatabase
{
//=============================================================================================================

//============================================================================================================= INSTANCE

public abstract CacheDao getCacheDao();
public abstract FormulaDao getFormulaDao();
public abstract PointDao getWaypointDao();
public abstract ListItemDao getSeriesDao();
public abstract ItemListDao getCalcDao();

//=============================================================================================================

private static final String DB_NAME = "locusmcs.db";
/**
 * The schema version; AppDatabase_Impl passes it to its open delegate.
 */
public static final int VERSION = 18;
public static AppDatabase instance;

/**
 * The in-memory database has no file and loses its contents when the process ends.
 */
public static AppDatabase getUnnamedInstance(Context context)
{
	if (instance == null)
	{
		synchronized (AppDatabase.class)
		{
			// The second check inside the lock lets only one of two racing threads build the
			// database.
			if (instance == null)
			{
				// The application context keeps the database from holding on to an activity.
				RoomDatabase.Builder<AppDatabase> builder = Room.inMemoryDatabaseBuilder(context.getApplicationContext(), AppDatabase.class);
				builder.allowMainThreadQueries();
				builder.setQueryExecutor(ArchTaskExecutor.getIOThreadExecutor());
				instance = builder.build();
			}
		}
	}
	return instance;
}

public static AppDatabase getInstance(Context context)
{
	if (instance == null)
	{
		synchronized (AppDatabase.class)
		{
			if (instance == null)
			{
				instance = buildDatabase(context.getApplicationContext());
			}
		}
	}
	return instance;
}

public static AppDatabase buildDatabase(Context context)
{
	// A name that is blank after trimming is rejected before it reaches Room.
	if (AppDatabase.DB_NAME.trim().length() == 0)
		throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");

	RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, AppDatabase.DB_NAME);
	builder.allowMainThreadQueries();
	// When the stored version is older than VERSION, Room chains these migrations to reach it;
	// opening fails if no chain covers the gap.
	builder.addMigrations(new Migration9To10(), new CacheMigration12To13(), new MigrationAddPointHeader(),
			new MigrationV14ToV15(), new Migration15To16(), new Migration16To17(), new Migration17To18());

	builder.setQueryExecutor(ArchTaskExecutor.getIOThreadExecutor());

	return builder.build();
}

//=============================================================================================================
}
