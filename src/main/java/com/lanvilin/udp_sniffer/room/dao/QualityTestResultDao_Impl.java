/*
 * Implements QualityTestResultDao on a RoomDatabase for the quality_test_result table. The
 * constructor builds three reusable statements: an INSERT adapter, a DELETE-by-id adapter, and a
 * shared DELETE keyed by device id and test name. insert, delete and deleteTestByDeviceId each run
 * one of these inside a transaction that commits only when nothing throws. getTestByDeviceId runs
 * a SELECT filtered by a device id pattern and maps each row back through the QualityTestResult
 * constructor and setId.
 */
package com.lanvilin.udp_sniffer.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvilin.udp_sniffer.room.entity.QualityTestResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QualityTestResultDao_Impl implements QualityTestResultDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QualityTestResult> __insertionAdapterOfQualityTestResult;

  private final EntityDeletionOrUpdateAdapter<QualityTestResult> __deletionAdapterOfQualityTestResult;

  // Compiled once and handed out by acquire, so every use must be followed by release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTestByDeviceId;

  public QualityTestResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQualityTestResult = new EntityInsertionAdapter<QualityTestResult>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders in this column order. bind fills them by index 1 to 9, so both must
        // change together.
        return "INSERT OR ABORT INTO `quality_test_result` (`id`,`device_id`,`test_name`,`test_packet_count`,`test_status`,`test_pass`,`test_pass_time`,`test_value_long`,`test_value_string`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QualityTestResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getTestName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTestName());
        }
        // Packet count, pass, pass time and the long value are bound with bindLong and no null
        // branch, so these columns always get a number.
        stmt.bindLong(4, value.getTestPacketCount());
        if (value.getTestStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTestStatus());
        }
        stmt.bindLong(6, value.getTestPass());
        stmt.bindLong(7, value.getTestPassTime());
        stmt.bindLong(8, value.getTestValueLong());
        if (value.getTestValueString() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTestValueString());
        }
      }
    };
    this.__deletionAdapterOfQualityTestResult = new EntityDeletionOrUpdateAdapter<QualityTestResult>(__db) {
      @Override
      public String createQuery() {
        // Like the insert, this matches on id only, so a null id binds NULL and removes no row.
        return "DELETE FROM `quality_test_result` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QualityTestResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteTestByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQLite, == and = both test equality, so the two conditions behave alike. The first ?
        // is the device id and the second is the test name.
        final String _query = "DELETE FROM quality_test_result where device_id == ? and test_name = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(QualityTestResult testResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQualityTestResult.insertAndReturnId(testResult);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(QualityTestResult testResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQualityTestResult.handle(testResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTestByDeviceId(String deviceId, String testName) {
    __db.assertNotSuspendingTransaction();
    // acquire gives the shared compiled statement, or a new one if another caller holds it. Its
    // arguments are bound again on every call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTestByDeviceId.acquire();
    int _argIndex = 1;
    // A null device id binds NULL. Because device_id == NULL is never true, the delete then
    // removes nothing.
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (testName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, testName);
    }
    // Only running the delete is inside the transaction; binding is already done.
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so matching zero rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the same finally as endTransaction, so the shared statement is returned
      // even when the delete throws.
      __preparedStmtOfDeleteTestByDeviceId.release(_stmt);
    }
  }

  @Override
  public List<QualityTestResult> getTestByDeviceId(String deviceId) {
    // LIKE treats deviceId as a pattern: % and _ act as wildcards, and SQLite matches ASCII
    // letters without regard to case by default. For example, "ab%" returns tests for every device
    // id starting with ab or AB, sorted by device id.
    final String _sql = "SELECT t.* FROM quality_test_result t where t.device_id LIKE ? ORDER BY t.device_id";
    // The 1 is the count of bind arguments and matches the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfTestName = CursorUtil.getColumnIndexOrThrow(_cursor, "test_name");
      final int _cursorIndexOfPacketCount = CursorUtil.getColumnIndexOrThrow(_cursor, "test_packet_count");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "test_status");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "test_pass");
      final int _cursorIndexOfPassTime = CursorUtil.getColumnIndexOrThrow(_cursor, "test_pass_time");
      final int _cursorIndexOfValueLong = CursorUtil.getColumnIndexOrThrow(_cursor, "test_value_long");
      final int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "test_value_string");
      final List<QualityTestResult> _result = new ArrayList<QualityTestResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpTestName;
        _tmpTestName = _cursor.getString(_cursorIndexOfTestName);
        final int _tmpTestPacketCount;
        _tmpTestPacketCount = _cursor.getInt(_cursorIndexOfPacketCount);
        final String _tmpTestStatus;
        _tmpTestStatus = _cursor.getString(_cursorIndexOfStatus);
        final int _tmpTestPass;
        _tmpTestPass = _cursor.getInt(_cursorIndexOfPass);
        final long _tmpTestPassTime;
        _tmpTestPassTime = _cursor.getLong(_cursorIndexOfPassTime);
        final long _tmpTestValueLong;
        _tmpTestValueLong = _cursor.getLong(_cursorIndexOfValueLong);
        final String _tmpTestValueString;
        _tmpTestValueString = _cursor.getString(_cursorIndexOfValueString);
        // The constructor gets every column except id. id is set afterward so that a NULL id stays
        // null instead of becoming 0.
        final QualityTestResult _item = new QualityTestResult(_tmpDeviceId,_tmpTestName,_tmpTestPacketCount,_tmpTestStatus,_tmpTestPass,_tmpTestPassTime,_tmpTestValueLong,_tmpTestValueString);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object is released back to Room even if a column lookup
      // or the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
