package com.cyvivia.batteryalerts.roomdatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w0.m0_2;
import w0.o_2;

import dao.BatteryLogDao;
import dao.BatteryLogDao_Impl;

import z0.i_2;
import z0.j_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // volatile so the unlocked read in batteryInfoDao sees a fully built DAO.
    private volatile BatteryLogDao _batteryInfoDao;

    // Builds the open helper that creates, drops and validates the schema.
    @Override
    protected j_2 h(w0.f_2 config) {
        final m0_2 _openCallback = new m0_2(config, new m0_2.b_2(1) {
            @Override
            public void a(i_2 _db) {
                // This column list must stay in step with the expected layout built in g; any
                // difference makes validation fail.
                _db.h("CREATE TABLE IF NOT EXISTS `BatteryInfoTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plugInTime` TEXT, `plugOutTime` TEXT, `totalDuration` TEXT, `plugInBatteryPercentage` TEXT, `plugOutBatteryPercentage` TEXT, `overTimeChargingDuration` TEXT, `dateAndTime` TEXT, `isSelected` INTEGER NOT NULL)");
                _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash passed to the open callback below.
                _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26822ea40c00ca9cbe5d898a5957f051')");
            }

            @Override
            public void b(i_2 _db) {
                // Every stored battery log is discarded here; registered callbacks run only after
                // the drop.
                _db.h("DROP TABLE IF EXISTS `BatteryInfoTable`");
                if (h_4 != null) {
                    for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
                        h_4.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(i_2 _db) {
                if (h_4 != null) {
                    for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
                        h_4.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(i_2 _db) {
                a = _db;
                u(_db);
                if (h_4 != null) {
                    for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
                        h_4.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(i_2 _db) {
            }

            @Override
            public void f(i_2 _db) {
                y0.b_2.a(_db);
            }

            // Compares the expected table layout with the one found on disk.
            @Override
            public m0_2.c_2 g(i_2 _db) {
                // Capacity 9 matches the nine columns. Each entry mirrors the CREATE TABLE above,
                // where id and isSelected are the only NOT NULL columns.
                final HashMap<String, y0.e_2.a_2> _columnsBatteryInfoTable = new HashMap<String, y0.e_2.a_2>(9);
                _columnsBatteryInfoTable.put("id", new y0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsBatteryInfoTable.put("plugInTime", new y0.e_2.a_2("plugInTime", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("plugOutTime", new y0.e_2.a_2("plugOutTime", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("totalDuration", new y0.e_2.a_2("totalDuration", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("plugInBatteryPercentage", new y0.e_2.a_2("plugInBatteryPercentage", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("plugOutBatteryPercentage", new y0.e_2.a_2("plugOutBatteryPercentage", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("overTimeChargingDuration", new y0.e_2.a_2("overTimeChargingDuration", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("dateAndTime", new y0.e_2.a_2("dateAndTime", "TEXT", false, 0, null, 1));
                _columnsBatteryInfoTable.put("isSelected", new y0.e_2.a_2("isSelected", "INTEGER", true, 0, null, 1));
                final HashSet<y0.e_2.c_2> _foreignKeysBatteryInfoTable = new HashSet<y0.e_2.c_2>(0);
                final HashSet<y0.e_2.e_3> _indicesBatteryInfoTable = new HashSet<y0.e_2.e_3>(0);
                final y0.e_2 _infoBatteryInfoTable = new y0.e_2("BatteryInfoTable", _columnsBatteryInfoTable, _foreignKeysBatteryInfoTable, _indicesBatteryInfoTable);
                final y0.e_2 _existingBatteryInfoTable = y0.e_2.a(_db, "BatteryInfoTable");
                // On a mismatch the message lists both the expected layout and the one found.
                if (!_infoBatteryInfoTable.equals(_existingBatteryInfoTable)) {
                    return new m0_2.c_2(false, "BatteryInfoTable(com.cyvivia.batteryalerts.roomdatabase.table.BatteryInfoTable).\n"
                            + " Expected:\n" + _infoBatteryInfoTable + "\n"
                            + " Found:\n" + _existingBatteryInfoTable);
                }
                return new m0_2.c_2(true, null);
            }
        }, "26822ea40c00ca9cbe5d898a5957f051", "b195fe1b559620b9709dddf9cb3497b9");
        final j_2.b_2 _sqliteConfig = j_2.b_2.a(config.a)
                .c(config.b)
                .b(_openCallback)
                .a();
        final j_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    // Invalidation tracker over the single table.
    @Override
    protected o_2 g() {
        // There are no shadow tables or views, so only BatteryInfoTable is tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new o_2(this, _shadowTablesMap, _viewTables, "BatteryInfoTable");
    }

    // No auto migrations.
    @Override
    public List<x0.a_2> j(
            Map<Class<Object>, Object> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<Object>> o() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    // Type converters required by each DAO.
    @Override
    protected Map<Class<?>, List<Class<?>>> p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BatteryLogDao's converters come from BatteryLogDao_Impl; any new DAO needs its own entry
        // here.
        _typeConvertersMap.put(BatteryLogDao.class, BatteryLogDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public BatteryLogDao batteryInfoDao() {
        // The fast path skips the lock once the DAO is built. The second check under the lock
        // limits creation to a single instance.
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
