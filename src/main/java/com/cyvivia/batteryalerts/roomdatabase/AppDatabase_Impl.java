/*
 * Concrete Room database over the single BatteryInfoTable at schema version 1. createOpenHelper
 * supplies callbacks that create, drop, open and validate the table, and the open helper calls
 * them when the file is first created, upgraded or opened. The same table name feeds the
 * invalidation tracker and clearAllTables. The DAO is built on first request and then reused.
 * Changing the table layout means updating createAllTables, onValidateSchema and the hash strings
 * together.
 */
package com.cyvivia.batteryalerts.roomdatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import dao.BatteryLogDao;
import dao.BatteryLogDao_Impl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // volatile, so a DAO assigned inside the synchronized block is visible to threads that read it
    // without the lock.
    private volatile BatteryLogDao _batteryInfoDao;

    // Builds the open helper that creates, drops and validates the schema.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1 is compared with the version stored in the file to choose between creating,
        // migrating or just opening the database.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must stay in step with the expected layout built in
                // onValidateSchema; any difference makes validation fail.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BatteryInfoTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plugInTime` TEXT, `plugOutTime` TEXT, `totalDuration` TEXT, `plugInBatteryPercentage` TEXT, `plugOutBatteryPercentage` TEXT, `overTimeChargingDuration` TEXT, `dateAndTime` TEXT, `isSelected` INTEGER NOT NULL)");
                // room_master_table stores the identity hash, and later opens compare the stored
                // value with the hash passed to RoomOpenHelper to detect a schema change.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26822ea40c00ca9cbe5d898a5957f051')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `BatteryInfoTable`");
                // mCallbacks holds callbacks registered on the database builder and is null when
                // none were added, hence the check before each loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Each registered callback is told that the existing data was dropped.
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Records the open database on the RoomDatabase before the invalidation tracker is
                // set up on the same connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers after a migration; this schema itself
                // defines no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the expected table layout with the one found on disk.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsBatteryInfoTable = new HashMap<String, TableInfo.Column>(9);
                // Arguments are the name, SQL type, not-null flag and primary-key position (1 for
                // id, 0 for every other column), then the default value (none here).
                _columnsBatteryInfoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBatteryInfoTable.put("plugInTime", new TableInfo.Column("plugInTime", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("plugOutTime", new TableInfo.Column("plugOutTime", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("totalDuration", new TableInfo.Column("totalDuration", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("plugInBatteryPercentage", new TableInfo.Column("plugInBatteryPercentage", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("plugOutBatteryPercentage", new TableInfo.Column("plugOutBatteryPercentage", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("overTimeChargingDuration", new TableInfo.Column("overTimeChargingDuration", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("dateAndTime", new TableInfo.Column("dateAndTime", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryInfoTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBatteryInfoTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBatteryInfoTable = new TableInfo("BatteryInfoTable", _columnsBatteryInfoTable, _foreignKeysBatteryInfoTable, _indicesBatteryInfoTable);
                // Reads the table's actual columns, foreign keys and indices from the open
                // database.
                final TableInfo _existingBatteryInfoTable = TableInfo.read(_db, "BatteryInfoTable");
                // Any difference, such as a missing column, a changed type or changed nullability,
                // fails validation, and the message lists the expected and found layouts.
                if (!_infoBatteryInfoTable.equals(_existingBatteryInfoTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "BatteryInfoTable(com.cyvivia.batteryalerts.roomdatabase.table.BatteryInfoTable).\n"
                            + " Expected:\n" + _infoBatteryInfoTable + "\n"
                            + " Found:\n" + _existingBatteryInfoTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "26822ea40c00ca9cbe5d898a5957f051", "b195fe1b559620b9709dddf9cb3497b9");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the real SQLite helper; the file is opened
        // only when a database is first requested from it.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Empties the table, as Room's generated code does.
    @Override
    public void clearAllTables() {
        // Throws on the main thread even though the builder allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, and endTransaction in the finally block commits
            // only if setTransactionSuccessful was reached, so a failure leaves the rows in place.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BatteryInfoTable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    // Invalidation tracker over the single table.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both maps are empty because there are no FTS shadow tables and no views; observers are
        // tracked against "BatteryInfoTable".
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BatteryInfoTable");
    }

    // No auto migrations.
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Arrays.asList with no arguments returns an empty fixed-size list.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // An empty set means the builder does not need any AutoMigrationSpec instances.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    // Type converters required by each DAO.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to the converters it declares, so RoomDatabase can check that they were
        // supplied to the builder.
        _typeConvertersMap.put(BatteryLogDao.class, BatteryLogDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public BatteryLogDao batteryInfoDao() {
        // Double-checked locking: once the DAO exists it is returned without locking, and the
        // second null check inside the lock stops two threads from each creating one.
        if (_batteryInfoDao != null) {
            return _batteryInfoDao;
        } else {
            synchronized(this) {
                if(_batteryInfoDao == null) {
                    _batteryInfoDao = new BatteryLogDao_Impl(this);
                }
                return _batteryInfoDao;
            }
        }
    }
}
