package com.solrerio.wearables.fsl.shared;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Map;

/**
 * The base of the local data providers: each keeps its entities in its own SQLite database (ORMLite),
 * named after the provider under baseDir, and upgrades it with the commands of each newer version.
 */
public abstract class BaseDbProvider {
    protected final OrmLiteSqliteOpenHelper databaseHelper;

    public BaseDbProvider(Context context, String baseDir) {
        databaseHelper = new OrmLiteSqliteOpenHelper(context, baseDir + "_" + getClass().getSimpleName() + ".db", null, getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                try {
                    for (Class<?> entity : getDbEntities()) {
                        TableUtils.createTableIfNotExists(connectionSource, entity);
                    }
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                Map<Integer, UpgradeCommand> upgrades = getDbUpgrades();
                for (int version = oldVersion + 1; upgrades != null && version <= newVersion; version++) {
                    if (upgrades.containsKey(version)) {
                        upgrades.get(version).execute(database);
                    }
                }
                onCreate(database, connectionSource);
            }
        };
    }

    public abstract Class<?>[] getDbEntities();

    public abstract Map<Integer, UpgradeCommand> getDbUpgrades();

    public abstract int getDbVersion();

    /** Opens the database now, so that the upgrade to this version runs at once. */
    public void upgrade() {
        databaseHelper.getWritableDatabase();
    }
}
