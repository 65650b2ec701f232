/*
 * Carries out BatteryLogDao against the Room database passed to the constructor, which prepares
 * the insert adapter and a reusable delete statement once. insert and cleanUp each run inside
 * their own transaction, and getAll runs a plain query and builds one BatteryLogEntry per row.
 * Column names differ from the entry's properties: plugInTime holds chargeStartTime, plugOutTime
 * dischargeStartTime, totalDuration chargeDuration, the two percentage columns the two levels,
 * overTimeChargingDuration fullChargeDuration and dateAndTime timestamp. Null text fields go in
 * and come back as NULL, and isSelected is stored as 1 or 0.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.BatteryLogEntry;

/**
 * BatteryLogDao over Room 2.6.1, in the form of the code Room generates for it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatteryLogDao_Impl implements BatteryLogDao {
    // Rows cleanUp keeps, bound to the LIMIT of its statement.
    private static final int KEPT_ROWS = 50;

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BatteryLogEntry> __insertionAdapterOfBatteryLogEntry;

    // One compiled DELETE, lent out by acquire and handed back by release in cleanUp.
    private final SharedSQLiteStatement __preparedStmtOfCleanUp;

    public BatteryLogDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBatteryLogEntry = new EntityInsertionAdapter<BatteryLogEntry>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif turns an unset id (0) into NULL, so the table assigns the next one.
                return "INSERT OR ABORT INTO `BatteryInfoTable` (`id`,`plugInTime`,`plugOutTime`,`totalDuration`,`plugInBatteryPercentage`,`plugOutBatteryPercentage`,`overTimeChargingDuration`,`dateAndTime`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final BatteryLogEntry entity) {
                // The id binds as a number. With the nullif above, an entry whose id is 0 gets the
                // next id from the table, while any other id is written as given and an existing
                // one aborts the insert.
                statement.bindLong(1, entity.getId());
                // Each text property binds NULL when null, so the row keeps a real NULL that
                // getAll turns back into null.
                if (entity.getChargeStartTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getChargeStartTime());
                }
                if (entity.getDischargeStartTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDischargeStartTime());
                }
                if (entity.getChargeDuration() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getChargeDuration());
                }
                if (entity.getChargeStartLevel() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getChargeStartLevel());
                }
                if (entity.getDischargeStartLevel() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDischargeStartLevel());
                }
                if (entity.getFullChargeDuration() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getFullChargeDuration());
                }
                if (entity.getTimestamp() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTimestamp());
                }
                // Booleans are stored as 1 or 0; getAll reads any non-zero value as true.
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(9, _tmp);
            }
        };
        this.__preparedStmtOfCleanUp = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The same SQL as the query on BatteryLogDao.cleanUp; its single ? is the row
                // count bound in cleanUp.
                final String _query = "DELETE FROM BatteryInfoTable WHERE id NOT IN (SELECT id FROM BatteryInfoTable ORDER BY id DESC LIMIT ?)";
                return _query;
            }
        };
    }

    @Override
    public void insert(final BatteryLogEntry entry) {
        __db.assertNotSuspendingTransaction();
        // If the insert throws, for example on an id that already exists, setTransactionSuccessful
        // is skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBatteryLogEntry.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void cleanUp() {
        __db.assertNotSuspendingTransaction();
        // The statement is released in every case, hence the outer finally; binding happens before
        // the transaction opens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanUp.acquire();
        int _argIndex = 1;
        // With ids 1 to 60, the subquery keeps ids 60 down to 11 and rows 1 to 10 are deleted.
        // With 50 rows or fewer, nothing is deleted. The kept rows are the 50 highest ids, not the
        // 50 latest timestamps.
        _stmt.bindLong(_argIndex, KEPT_ROWS);
        try {
            __db.beginTransaction();
            try {
                // The statement reports the number of deleted rows, but that number is not used.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfCleanUp.release(_stmt);
        }
    }

    @Override
    public List<BatteryLogEntry> getAll() {
        final String _sql = "SELECT * FROM BatteryInfoTable ORDER BY id DESC";
        // Zero arguments, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks for the cursor as is, without copying it into memory, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the table's column order does not matter; a missing
            // column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChargeStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "plugInTime");
            final int _cursorIndexOfDischargeStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "plugOutTime");
            final int _cursorIndexOfChargeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
            final int _cursorIndexOfChargeStartLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "plugInBatteryPercentage");
            final int _cursorIndexOfDischargeStartLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "plugOutBatteryPercentage");
            final int _cursorIndexOfFullChargeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "overTimeChargingDuration");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAndTime");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            // Sized from the row count; the loop then adds rows in query order, highest id first.
            final List<BatteryLogEntry> _result = new ArrayList<BatteryLogEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BatteryLogEntry _item;
                _item = new BatteryLogEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpChargeStartTime;
                // isNull is checked first, so a NULL column stays null instead of depending on
                // what getString returns for it.
                if (_cursor.isNull(_cursorIndexOfChargeStartTime)) {
                    _tmpChargeStartTime = null;
                } else {
                    _tmpChargeStartTime = _cursor.getString(_cursorIndexOfChargeStartTime);
                }
                _item.setChargeStartTime(_tmpChargeStartTime);
                final String _tmpDischargeStartTime;
                if (_cursor.isNull(_cursorIndexOfDischargeStartTime)) {
                    _tmpDischargeStartTime = null;
                } else {
                    _tmpDischargeStartTime = _cursor.getString(_cursorIndexOfDischargeStartTime);
                }
                _item.setDischargeStartTime(_tmpDischargeStartTime);
                final String _tmpChargeDuration;
                if (_cursor.isNull(_cursorIndexOfChargeDuration)) {
                    _tmpChargeDuration = null;
                } else {
                    _tmpChargeDuration = _cursor.getString(_cursorIndexOfChargeDuration);
                }
                _item.setChargeDuration(_tmpChargeDuration);
                final String _tmpChargeStartLevel;
                if (_cursor.isNull(_cursorIndexOfChargeStartLevel)) {
                    _tmpChargeStartLevel = null;
                } else {
                    _tmpChargeStartLevel = _cursor.getString(_cursorIndexOfChargeStartLevel);
                }
                _item.setChargeStartLevel(_tmpChargeStartLevel);
                final String _tmpDischargeStartLevel;
                if (_cursor.isNull(_cursorIndexOfDischargeStartLevel)) {
                    _tmpDischargeStartLevel = null;
                } else {
                    _tmpDischargeStartLevel = _cursor.getString(_cursorIndexOfDischargeStartLevel);
                }
                _item.setDischargeStartLevel(_tmpDischargeStartLevel);
                final String _tmpFullChargeDuration;
                if (_cursor.isNull(_cursorIndexOfFullChargeDuration)) {
                    _tmpFullChargeDuration = null;
                } else {
                    _tmpFullChargeDuration = _cursor.getString(_cursorIndexOfFullChargeDuration);
                }
                _item.setFullChargeDuration(_tmpFullChargeDuration);
                final String _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                } else {
                    _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
                }
                _item.setTimestamp(_tmpTimestamp);
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp != 0;
                _item.setSelected(_tmpIsSelected);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws: the cursor is closed and the query object goes back
            // to Room's pool for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, because every column maps to a String, int or boolean.
        return Collections.emptyList();
    }
}
