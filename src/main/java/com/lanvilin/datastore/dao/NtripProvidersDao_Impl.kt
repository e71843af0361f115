/*
 * Reads and writes NTRIPPresets rows in the ntrip_presets table of a Room database, implementing
 * the NtripProvidersDao contract. Writes go through three entity adapters, and each write runs in
 * its own transaction, so a failure rolls back the whole call. Blocking reads take a pooled
 * RoomSQLiteQuery and bind its arguments. They then walk a cursor column by column into
 * NTRIPPresets objects, close the cursor and return the statement to the pool. The observe methods
 * hand the same mapping to CoroutinesRoom.createFlow, which runs it again whenever ntrip_presets
 * changes, and the runQuery methods read only the first row of SQL built by the caller.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.lanvilin.datastore.model.NTRIPPresets
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import kotlin.jvm.JvmStatic

/**
 * Every query and transaction in this class runs against the one RoomDatabase passed in here, and
 * the three adapters below are bound to that same instance when the object is built.
 */
@Suppress("NAME_SHADOWING")
class NtripProvidersDao_Impl(
    private val db: RoomDatabase,
) : NtripProvidersDao() {
    /**
     * Holds the insert statement for NTRIPPresets; insertAll and insert both use it, so both
     * follow whatever conflict rule the adapter's SQL sets.
     */
    private val insertionAdapter: EntityInsertionAdapter<NTRIPPresets> = NtripPresetsInsertionAdapter(db)

    /**
     * The delete adapter's handle returns the number of rows its statement removed, and delete
     * passes that count back unchanged.
     */
    private val deletionAdapter: EntityDeletionOrUpdateAdapter<NTRIPPresets> = NtripPresetsDeletionAdapter(db)

    /**
     * Like the delete adapter, this adapter's handle result is the count of rows changed, and
     * update returns it as is.
     */
    private val updateAdapter: EntityDeletionOrUpdateAdapter<NTRIPPresets> = NtripPresetsUpdateAdapter(db)

    /**
     * Inserts the whole list inside one transaction. If any row fails, the exception skips
     * setTransactionSuccessful and endTransaction rolls back the rows already written in this
     * call, so the table never holds a partial list.
     */
    override fun insertAll(items: List<NTRIPPresets>) {
        // Blocking DAO calls are rejected while the thread is inside a Room suspending
        // transaction; this check throws before any transaction is opened.
        this.db.assertNotSuspendingTransaction()
        this.db.beginTransaction()
        try {
            this.insertionAdapter.insert(items)
            // Marks the transaction for commit; it must come after the insert so that a thrown
            // exception leaves the transaction unmarked.
            this.db.setTransactionSuccessful()
        } finally {
            // Runs on success and on failure: it commits if the transaction was marked and rolls
            // back otherwise, so no call leaves a transaction open.
            this.db.endTransaction()
        }
    }

    /**
     * Returns the rowid SQLite gave the inserted row, as reported by the insertion adapter.
     */
    override fun insert(item: NTRIPPresets): Long {
        var _result: Long
        this.db.assertNotSuspendingTransaction()
        this.db.beginTransaction()
        try {
            // The id is read into _result inside the try, but it is returned only after
            // endTransaction has committed the row.
            _result = this.insertionAdapter.insertAndReturnId(item)
            this.db.setTransactionSuccessful()
        } finally {
            this.db.endTransaction()
        }
        return _result
    }

    /**
     * Deletes one item and returns how many rows went away; 0 means nothing matched, and the empty
     * transaction still commits.
     */
    override fun delete(item: NTRIPPresets): Int {
        var _result: Int
        this.db.assertNotSuspendingTransaction()
        this.db.beginTransaction()
        try {
            // handle binds this item into the delete statement and runs it; a thrown SQL error
            // skips the commit mark below.
            _result = this.deletionAdapter.handle(item)
            this.db.setTransactionSuccessful()
        } finally {
            this.db.endTransaction()
        }
        return _result
    }

    /**
     * Updates one item and returns the count of changed rows, 0 when nothing matched; the begin,
     * handle, mark, end order is the same as in insert.
     */
    override fun update(item: NTRIPPresets): Int {
        var _result: Int
        this.db.assertNotSuspendingTransaction()
        this.db.beginTransaction()
        try {
            // A failure inside handle leaves the transaction unmarked, so endTransaction discards
            // any partial change.
            _result = this.updateAdapter.handle(item)
            this.db.setTransactionSuccessful()
        } finally {
            this.db.endTransaction()
        }
        return _result
    }

    /**
     * Loads every row whose id is in the given list, blocking the calling thread. The query has no
     * ORDER BY, so results come in the order SQLite returns them, not in argument order. Passing
     * the same id twice still yields that row once, because IN only tests membership.
     */
    override fun getById(vararg ntripProviderId: Int): List<NTRIPPresets> {
        val _stringBuilder = newStringBuilder()
        // The IN list is built as text because its length depends on how many ids were passed; the
        // ids themselves stay as bound parameters.
        _stringBuilder.append("SELECT * FROM ntrip_presets WHERE id in (")
        val _inputSize: Int = ntripProviderId.size
        // Adds one placeholder per id; for getById(3, 7) the SQL becomes SELECT * FROM
        // ntrip_presets WHERE id in (?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Takes a statement from Room's shared pool, sized for _inputSize arguments; the finally
        // block below must release it so the pool can reuse it.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        // SQLite bind positions start at 1, so for ids 3 and 7, position 1 gets 3 and position 2
        // gets 7.
        var _argIndex: Int = 1
        for (_item: Int in ntripProviderId) {
            // Each Int id is widened with toLong because the statement binds integers through
            // bindLong.
            _statement.bindLong(_argIndex, _item.toLong())
            _argIndex++
        }
        // The check runs after binding but before the cursor opens, so a rejected call never
        // reaches the database.
        this.db.assertNotSuspendingTransaction()
        // The null argument passes no cancellation signal, so once started the read runs until the
        // cursor is fully consumed.
        val _cursor: Cursor = query(this.db, _statement, false, null)
        try {
            // Column positions are looked up once, before the loop, and reused for every row.
            // getColumnIndexOrThrow throws if any of these twelve columns is absent, so a renamed
            // column fails here instead of producing wrong data.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfMountPoint: Int = getColumnIndexOrThrow(_cursor, "mount_point")
            val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "server_ip")
            val _cursorIndexOfServerUrl: Int = getColumnIndexOrThrow(_cursor, "server_url")
            val _cursorIndexOfAddressType: Int = getColumnIndexOrThrow(_cursor, "address_type")
            val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
            val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
            val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
            val _cursorIndexOfIsRadioMode: Int = getColumnIndexOrThrow(_cursor, "is_radio_mode")
            // Sizing the list to the row count avoids regrowth while rows are appended.
            val _result: MutableList<NTRIPPresets> = ArrayList<NTRIPPresets>(_cursor.count)
            // Each pass reads one row and builds one NTRIPPresets; the values are passed by
            // position, so they must stay in the constructor's order.
            while (_cursor.moveToNext()) {
                val _item_1: NTRIPPresets
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpMountPoint: String
                _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                val _tmpServerIp: String
                _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
                val _tmpServerUrl: String
                _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
                val _tmpAddressType: Int
                _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
                val _tmpPort: String
                _tmpPort = _cursor.getString(_cursorIndexOfPort)
                val _tmpUsername: String
                _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
                val _tmpPassword: String
                _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
                val _tmpIsRadioMode: Int
                // is_radio_mode is read as an Int and passed through without conversion to a
                // Boolean.
                _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
                _item_1 =
                    NTRIPPresets(
                        _tmpId,
                        _tmpUri,
                        _tmpOrgId,
                        _tmpName,
                        _tmpMountPoint,
                        _tmpServerIp,
                        _tmpServerUrl,
                        _tmpAddressType,
                        _tmpPort,
                        _tmpUsername,
                        _tmpPassword,
                        _tmpIsRadioMode,
                    )
                _result.add(_item_1)
            }
            // When no id matches, this returns an empty list, never null.
            return _result
        } finally {
            // Closing the cursor and releasing the statement both happen even if mapping throws,
            // so a failed read does not keep the pooled statement.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns a Flow that runs the same IN query as getById and runs it again whenever
     * ntrip_presets is invalidated, so collectors get a fresh list after each write to that table.
     * The arguments are bound once, before the flow exists, and every later run reuses those
     * bindings.
     */
    override fun observeById(vararg ntripProviderId: Int):
        Flow<List<NTRIPPresets>> {
        val _stringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM ntrip_presets WHERE id in (")
        val _inputSize: Int = ntripProviderId.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The statement is acquired outside the flow and shared by every run of call below.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex: Int = 1
        for (_item: Int in ntripProviderId) {
            _statement.bindLong(_argIndex, _item.toLong())
            _argIndex++
        }
        // The false argument means call is not wrapped in a transaction. The table array lists the
        // tables whose changes trigger a new run, so changes that touch only other tables emit
        // nothing.
        return CoroutinesRoom.createFlow(
            this.db,
            false,
            arrayOf("ntrip_presets"),
            object : Callable<List<NTRIPPresets>> {
                // Runs once for each emission; it opens, reads and closes its own cursor but
                // leaves the statement open, because the next run needs it.
                override fun call(): List<NTRIPPresets> {
                    val _cursor: Cursor =
                        query(this@NtripProvidersDao_Impl.db, _statement, false, null)
                    try {
                        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
                        val _cursorIndexOfOrgId: Int =
                            getColumnIndexOrThrow(_cursor, "org_id")
                        val _cursorIndexOfName: Int =
                            getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfMountPoint: Int =
                            getColumnIndexOrThrow(_cursor, "mount_point")
                        val _cursorIndexOfServerIp: Int =
                            getColumnIndexOrThrow(_cursor, "server_ip")
                        val _cursorIndexOfServerUrl: Int =
                            getColumnIndexOrThrow(_cursor, "server_url")
                        val _cursorIndexOfAddressType: Int =
                            getColumnIndexOrThrow(_cursor, "address_type")
                        val _cursorIndexOfPort: Int =
                            getColumnIndexOrThrow(_cursor, "port")
                        val _cursorIndexOfUsername: Int =
                            getColumnIndexOrThrow(_cursor, "username")
                        val _cursorIndexOfPassword: Int =
                            getColumnIndexOrThrow(_cursor, "password")
                        val _cursorIndexOfIsRadioMode: Int =
                            getColumnIndexOrThrow(_cursor, "is_radio_mode")
                        // The list is rebuilt on every run, so each emission is a new list object.
                        val _result: MutableList<NTRIPPresets> = ArrayList<NTRIPPresets>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            val _item_1: NTRIPPresets
                            val _tmpId: Int
                            _tmpId = _cursor.getInt(_cursorIndexOfId)
                            val _tmpUri: String
                            _tmpUri = _cursor.getString(_cursorIndexOfUri)
                            val _tmpOrgId: Int
                            _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                            val _tmpName: String
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                            val _tmpMountPoint: String
                            _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                            val _tmpServerIp: String
                            _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
                            val _tmpServerUrl: String
                            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
                            val _tmpAddressType: Int
                            _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
                            val _tmpPort: String
                            _tmpPort = _cursor.getString(_cursorIndexOfPort)
                            val _tmpUsername: String
                            _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
                            val _tmpPassword: String
                            _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
                            val _tmpIsRadioMode: Int
                            _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
                            _item_1 =
                                NTRIPPresets(
                                    _tmpId,
                                    _tmpUri,
                                    _tmpOrgId,
                                    _tmpName,
                                    _tmpMountPoint,
                                    _tmpServerIp,
                                    _tmpServerUrl,
                                    _tmpAddressType,
                                    _tmpPort,
                                    _tmpUsername,
                                    _tmpPassword,
                                    _tmpIsRadioMode,
                                )
                            _result.add(_item_1)
                        }
                        return _result
                    } finally {
                        // Only the cursor is closed here; the statement outlives this call.
                        _cursor.close()
                    }
                }

                // Releases the shared statement back to the pool only when this Callable object is
                // garbage collected, because the flow may run call again at any time until then.
                protected fun finalize() {
                    _statement.release()
                }
            },
        )
    }

    /**
     * Emits every preset, highest id first, and emits again after each change to ntrip_presets;
     * with ids 1, 2 and 5 stored, the list comes out as 5, 2, 1.
     */
    override fun observeAll(): Flow<List<NTRIPPresets>> {
        val _sql: String = "SELECT * FROM ntrip_presets ORDER BY id DESC"
        // There are no arguments, so nothing is bound and the same statement serves every run.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(
            this.db,
            false,
            arrayOf("ntrip_presets"),
            object : Callable<List<NTRIPPresets>> {
                // Uses the same column-by-column mapping as observeById; keep the two in step when
                // the table gains or loses a column.
                override fun call(): List<NTRIPPresets> {
                    val _cursor: Cursor =
                        query(this@NtripProvidersDao_Impl.db, _statement, false, null)
                    try {
                        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
                        val _cursorIndexOfOrgId: Int =
                            getColumnIndexOrThrow(_cursor, "org_id")
                        val _cursorIndexOfName: Int =
                            getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfMountPoint: Int =
                            getColumnIndexOrThrow(_cursor, "mount_point")
                        val _cursorIndexOfServerIp: Int =
                            getColumnIndexOrThrow(_cursor, "server_ip")
                        val _cursorIndexOfServerUrl: Int =
                            getColumnIndexOrThrow(_cursor, "server_url")
                        val _cursorIndexOfAddressType: Int =
                            getColumnIndexOrThrow(_cursor, "address_type")
                        val _cursorIndexOfPort: Int =
                            getColumnIndexOrThrow(_cursor, "port")
                        val _cursorIndexOfUsername: Int =
                            getColumnIndexOrThrow(_cursor, "username")
                        val _cursorIndexOfPassword: Int =
                            getColumnIndexOrThrow(_cursor, "password")
                        val _cursorIndexOfIsRadioMode: Int =
                            getColumnIndexOrThrow(_cursor, "is_radio_mode")
                        val _result: MutableList<NTRIPPresets> = ArrayList<NTRIPPresets>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            val _item: NTRIPPresets
                            val _tmpId: Int
                            _tmpId = _cursor.getInt(_cursorIndexOfId)
                            val _tmpUri: String
                            _tmpUri = _cursor.getString(_cursorIndexOfUri)
                            val _tmpOrgId: Int
                            _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                            val _tmpName: String
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                            val _tmpMountPoint: String
                            _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                            val _tmpServerIp: String
                            _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
                            val _tmpServerUrl: String
                            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
                            val _tmpAddressType: Int
                            _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
                            val _tmpPort: String
                            _tmpPort = _cursor.getString(_cursorIndexOfPort)
                            val _tmpUsername: String
                            _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
                            val _tmpPassword: String
                            _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
                            val _tmpIsRadioMode: Int
                            _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
                            _item =
                                NTRIPPresets(
                                    _tmpId,
                                    _tmpUri,
                                    _tmpOrgId,
                                    _tmpName,
                                    _tmpMountPoint,
                                    _tmpServerIp,
                                    _tmpServerUrl,
                                    _tmpAddressType,
                                    _tmpPort,
                                    _tmpUsername,
                                    _tmpPassword,
                                    _tmpIsRadioMode,
                                )
                            _result.add(_item)
                        }
                        return _result
                    } finally {
                        _cursor.close()
                    }
                }

                // As in observeById, the statement is released only when the Callable is
                // collected, since the flow keeps reusing it.
                protected fun finalize() {
                    _statement.release()
                }
            },
        )
    }

    /**
     * The blocking counterpart of observeAll: one read, newest id first, returning an empty list
     * when the table has no rows.
     */
    override fun getAll(): List<NTRIPPresets> {
        val _sql: String = "SELECT * FROM ntrip_presets ORDER BY id DESC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        this.db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfMountPoint: Int =
                getColumnIndexOrThrow(_cursor, "mount_point")
            val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "server_ip")
            val _cursorIndexOfServerUrl: Int =
                getColumnIndexOrThrow(_cursor, "server_url")
            val _cursorIndexOfAddressType: Int =
                getColumnIndexOrThrow(_cursor, "address_type")
            val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
            val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
            val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
            val _cursorIndexOfIsRadioMode: Int =
                getColumnIndexOrThrow(_cursor, "is_radio_mode")
            // Sized to the row count, so an empty table allocates a zero-capacity list.
            val _result: MutableList<NTRIPPresets> = ArrayList<NTRIPPresets>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item_1: NTRIPPresets
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpMountPoint: String
                _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                val _tmpServerIp: String
                _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
                val _tmpServerUrl: String
                _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
                val _tmpAddressType: Int
                _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
                val _tmpPort: String
                _tmpPort = _cursor.getString(_cursorIndexOfPort)
                val _tmpUsername: String
                _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
                val _tmpPassword: String
                _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
                val _tmpIsRadioMode: Int
                _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
                _item_1 =
                    NTRIPPresets(
                        _tmpId,
                        _tmpUri,
                        _tmpOrgId,
                        _tmpName,
                        _tmpMountPoint,
                        _tmpServerIp,
                        _tmpServerUrl,
                        _tmpAddressType,
                        _tmpPort,
                        _tmpUsername,
                        _tmpPassword,
                        _tmpIsRadioMode,
                    )
                _result.add(_item_1)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up the preset whose uri equals the argument exactly. If several rows share that uri,
     * only the first row the cursor returns is mapped; if none match, the result is null.
     */
    override fun getByUri(ntripProviderUri: String): NTRIPPresets? {
        val _sql: String = "SELECT * FROM ntrip_presets WHERE uri = ?"
        // One argument slot, matching the single ? in the SQL.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The uri is bound as a string parameter, not joined into the SQL text.
        _statement.bindString(_argIndex, ntripProviderUri)
        this.db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfMountPoint: Int =
                getColumnIndexOrThrow(_cursor, "mount_point")
            val _cursorIndexOfServerIp: Int = getColumnIndexOrThrow(_cursor, "server_ip")
            val _cursorIndexOfServerUrl: Int =
                getColumnIndexOrThrow(_cursor, "server_url")
            val _cursorIndexOfAddressType: Int =
                getColumnIndexOrThrow(_cursor, "address_type")
            val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_cursor, "port")
            val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
            val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(_cursor, "password")
            val _cursorIndexOfIsRadioMode: Int =
                getColumnIndexOrThrow(_cursor, "is_radio_mode")
            val _result: NTRIPPresets?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpMountPoint: String
                _tmpMountPoint = _cursor.getString(_cursorIndexOfMountPoint)
                val _tmpServerIp: String
                _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp)
                val _tmpServerUrl: String
                _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl)
                val _tmpAddressType: Int
                _tmpAddressType = _cursor.getInt(_cursorIndexOfAddressType)
                val _tmpPort: String
                _tmpPort = _cursor.getString(_cursorIndexOfPort)
                val _tmpUsername: String
                _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
                val _tmpPassword: String
                _tmpPassword = _cursor.getString(_cursorIndexOfPassword)
                val _tmpIsRadioMode: Int
                _tmpIsRadioMode = _cursor.getInt(_cursorIndexOfIsRadioMode)
                _result =
                    NTRIPPresets(
                        _tmpId,
                        _tmpUri,
                        _tmpOrgId,
                        _tmpName,
                        _tmpMountPoint,
                        _tmpServerIp,
                        _tmpServerUrl,
                        _tmpAddressType,
                        _tmpPort,
                        _tmpUsername,
                        _tmpPassword,
                        _tmpIsRadioMode,
                    )
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs a query built by the caller and maps its first row with cursorToNtripPresets, which
     * tolerates missing numeric columns, so the SELECT need not list every column. An empty result
     * throws IllegalStateException instead of returning null, and any extra rows are ignored.
     */
    override fun runQuery(query: SimpleSQLiteQuery): NTRIPPresets {
        this.db.assertNotSuspendingTransaction()
        // Here query(...) resolves to the Room helper function; the parameter with the same name
        // is only passed in as its second argument.
        val _cursor: Cursor = query(this.db, query, false, null)
        try {
            val _result: NTRIPPresets
            if (_cursor.moveToFirst()) {
                _result = this.cursorToNtripPresets(_cursor)
            } else {
                // error throws IllegalStateException with this message, and the finally block
                // still closes the cursor.
                error(
                    "The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.NTRIPPresets>.",
                )
            }
            return _result
        } finally {
            _cursor.close()
        }
    }

    /**
     * Returns column 0 of the first row as a string, or null when there is no row or the value
     * there is SQL NULL; the caller's SELECT must put the wanted value first.
     */
    override fun runQueryUri(query: SimpleSQLiteQuery): String? {
        this.db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.db, query, false, null)
        try {
            val _result: String?
            if (_cursor.moveToFirst()) {
                // isNull is checked before getString, so a NULL cell becomes null explicitly.
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    _result = _cursor.getString(0)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
        }
    }

    /**
     * Returns column 0 of the first row as an Int, or 0 when the query matches nothing, so a
     * caller cannot tell an empty result from a stored 0.
     */
    override fun runQueryId(query: SimpleSQLiteQuery): Int {
        this.db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.db, query, false, null)
        try {
            val _result: Int
            if (_cursor.moveToFirst()) {
                // Reads the first column whatever its name, so SELECT id ... and SELECT COUNT(*)
                // ... both work here.
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
        }
    }

    /**
     * Maps the cursor's current row without moving the cursor, so the caller must position it
     * first, as runQuery does with moveToFirst. getColumnIndex returns -1 for an absent column. An
     * absent id, org_id, address_type or is_radio_mode becomes 0, while an absent string column
     * throws IllegalStateException through error. For example, selecting only uri, name,
     * mount_point, server_ip, server_url, port, username and password yields a preset with id 0
     * and org_id 0.
     */
    private fun cursorToNtripPresets(cursor: Cursor): NTRIPPresets {
        val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
        val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
        val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
        val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
        val _cursorIndexOfMountPoint: Int = getColumnIndex(cursor, "mount_point")
        val _cursorIndexOfServerIp: Int = getColumnIndex(cursor, "server_ip")
        val _cursorIndexOfServerUrl: Int = getColumnIndex(cursor, "server_url")
        val _cursorIndexOfAddressType: Int = getColumnIndex(cursor, "address_type")
        val _cursorIndexOfPort: Int = getColumnIndex(cursor, "port")
        val _cursorIndexOfUsername: Int = getColumnIndex(cursor, "username")
        val _cursorIndexOfPassword: Int = getColumnIndex(cursor, "password")
        val _cursorIndexOfIsRadioMode: Int = getColumnIndex(cursor, "is_radio_mode")
        val _tmpId: Int
        // An absent id column gives 0 instead of an error.
        if (_cursorIndexOfId == -1) {
            _tmpId = 0
        } else {
            _tmpId = cursor.getInt(_cursorIndexOfId)
        }
        val _tmpUri: String
        if (_cursorIndexOfUri == -1) {
            // error has type Nothing, so Kotlin treats _tmpUri as assigned on every path that
            // continues past this if.
            error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
        } else {
            _tmpUri = cursor.getString(_cursorIndexOfUri)
        }
        val _tmpOrgId: Int
        if (_cursorIndexOfOrgId == -1) {
            _tmpOrgId = 0
        } else {
            _tmpOrgId = cursor.getInt(_cursorIndexOfOrgId)
        }
        val _tmpName: String
        if (_cursorIndexOfName == -1) {
            error("Missing value for a NON-NULL column 'name', found NULL value instead.")
        } else {
            _tmpName = cursor.getString(_cursorIndexOfName)
        }
        val _tmpMountPoint: String
        if (_cursorIndexOfMountPoint == -1) {
            error("Missing value for a NON-NULL column 'mount_point', found NULL value instead.")
        } else {
            _tmpMountPoint = cursor.getString(_cursorIndexOfMountPoint)
        }
        val _tmpServerIp: String
        if (_cursorIndexOfServerIp == -1) {
            error("Missing value for a NON-NULL column 'server_ip', found NULL value instead.")
        } else {
            _tmpServerIp = cursor.getString(_cursorIndexOfServerIp)
        }
        val _tmpServerUrl: String
        if (_cursorIndexOfServerUrl == -1) {
            error("Missing value for a NON-NULL column 'server_url', found NULL value instead.")
        } else {
            _tmpServerUrl = cursor.getString(_cursorIndexOfServerUrl)
        }
        val _tmpAddressType: Int
        // Same rule as the other Int columns: an absent address_type silently becomes 0.
        if (_cursorIndexOfAddressType == -1) {
            _tmpAddressType = 0
        } else {
            _tmpAddressType = cursor.getInt(_cursorIndexOfAddressType)
        }
        val _tmpPort: String
        if (_cursorIndexOfPort == -1) {
            error("Missing value for a NON-NULL column 'port', found NULL value instead.")
        } else {
            _tmpPort = cursor.getString(_cursorIndexOfPort)
        }
        val _tmpUsername: String
        if (_cursorIndexOfUsername == -1) {
            error("Missing value for a NON-NULL column 'username', found NULL value instead.")
        } else {
            _tmpUsername = cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpPassword: String
        if (_cursorIndexOfPassword == -1) {
            error("Missing value for a NON-NULL column 'password', found NULL value instead.")
        } else {
            _tmpPassword = cursor.getString(_cursorIndexOfPassword)
        }
        val _tmpIsRadioMode: Int
        if (_cursorIndexOfIsRadioMode == -1) {
            _tmpIsRadioMode = 0
        } else {
            _tmpIsRadioMode = cursor.getInt(_cursorIndexOfIsRadioMode)
        }
        // The arguments must match the NTRIPPresets constructor's order, the same order every
        // mapping loop above uses.
        return NTRIPPresets(
            _tmpId,
            _tmpUri,
            _tmpOrgId,
            _tmpName,
            _tmpMountPoint,
            _tmpServerIp,
            _tmpServerUrl,
            _tmpAddressType,
            _tmpPort,
            _tmpUsername,
            _tmpPassword,
            _tmpIsRadioMode,
        )
    }

    /**
     * Returns no classes, since every column here maps to Int or String without a type converter.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
