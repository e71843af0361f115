/*
 * Implements DeviceDao on a RoomDatabase, mapping StoredDevice objects to rows of the StoredDevice
 * table and back. The constructor builds two adapters once: one holds the INSERT statement and one
 * the DELETE statement, and each binds an entity's fields to its placeholders. insert and delete
 * run these inside a transaction, and getAll runs a SELECT and rebuilds each row through the
 * StoredDevice constructor and setId. The device_mode column is written from getType and read back
 * into the constructor's third argument.
 */
package com.lanvilin.udp_sniffer.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvilin.udp_sniffer.room.entity.StoredDevice;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StoredDevice> __insertionAdapterOfStoredDevice;

  private final EntityDeletionOrUpdateAdapter<StoredDevice> __deletionAdapterOfStoredDevice;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoredDevice = new EntityInsertionAdapter<StoredDevice>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict fail this statement and undo its changes,
        // instead of replacing an existing row.
        return "INSERT OR ABORT INTO `StoredDevice` (`id`,`device_id`,`ip`,`device_mode`,`status_flags`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoredDevice value) {
        // A null field binds SQL NULL. The indexes 1 to 5 follow the column order in createQuery,
        // so changing one means changing the other.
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
        if (value.getIp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIp());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getStatusFlags() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatusFlags());
        }
      }
    };
    this.__deletionAdapterOfStoredDevice = new EntityDeletionOrUpdateAdapter<StoredDevice>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id. An entity with a null id binds NULL, and because = NULL is
        // never true in SQL, nothing is deleted.
        return "DELETE FROM `StoredDevice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoredDevice value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(StoredDevice device) {
    // This Room check throws when a blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite gave the new row.
      long _result = __insertionAdapterOfStoredDevice.insertAndReturnId(device);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. An exception from the insert
      // skips that call, so the work is rolled back and the exception propagates.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StoredDevice device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A device that matches no row is not an error; the count of deleted rows is ignored.
      __deletionAdapterOfStoredDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StoredDevice> getAll() {
    // SQLite table names ignore case, so storeddevice names the same table the insert writes to.
    final String _sql = "SELECT * FROM storeddevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs outside a transaction, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up once by column name, and a missing column throws instead of
      // reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_mode");
      final int _cursorIndexOfStatusFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "status_flags");
      // The cursor's row count presizes the list. An empty table gives an empty list, not null.
      final List<StoredDevice> _result = new ArrayList<StoredDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpIp;
        _tmpIp = _cursor.getString(_cursorIndexOfIp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpStatusFlags;
        _tmpStatusFlags = _cursor.getString(_cursorIndexOfStatusFlags);
        // The constructor takes only the four text columns, so id is set afterward. A NULL id
        // stays null rather than becoming 0.
        final StoredDevice _item = new StoredDevice(_tmpDeviceId,_tmpIp,_tmpType,_tmpStatusFlags);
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
      // Closing the cursor and returning the query object to Room's pool happen even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
