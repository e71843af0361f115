/*
 * Reads and writes rows of the equipment_settings table through Room and turns each row into an
 * EquipmentSettings object. Writes go through entity adapters or a shared DELETE statement, inside
 * a transaction that commits only if the write finishes. Reads follow one pattern: bind the
 * arguments, run the query, find each column's index, build an object from the first row (or from
 * every row), then close the cursor and release the statement in a finally block. The
 * connection_type and provider_type columns are stored as text and pass through the single
 * __selriVelConverter, both when rows are read and when provider types are bound as arguments. All
 * methods are blocking and first assert that no suspending transaction is active.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.EquipmentProviderType

/**
 * Silences cast warnings across the whole class; it has no effect at run time.
 */
@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
)
/**
 * Implements the abstract EquipmentSettingsDao against the RoomDatabase passed in, and binds every
 * adapter and shared statement to that same database in init.
 */
public class EquipmentSettingsDao_Impl(
    __db: RoomDatabase,
) : EquipmentSettingsDao() {
    /**
     * Every transaction, query and statement in this class runs against this database; it is
     * assigned once in init and never replaced.
     */
    private val __db: RoomDatabase

    /**
     * One converter instance serves every read and every provider-type argument binding, so the
     * text forms it produces and accepts stay consistent within this DAO.
     */
    internal val __selriVelConverter: SelriVelConverter = SelriVelConverter()

    /**
     * Writes whole EquipmentSettings objects for insert and insertAll; its conflict behaviour is
     * defined in EquipmentSettingsInsertionAdapter, not here.
     */
    private val __insertionAdapterOfEquipmentSettings: EntityInsertionAdapter<EquipmentSettings>

    /**
     * Used by delete; handle returns the number of rows the delete affected.
     */
    private val __deletionAdapterOfEquipmentSettings: EntityDeletionOrUpdateAdapter<EquipmentSettings>

    /**
     * Used by update; handle returns the number of rows changed, which is 0 when no stored row
     * matched.
     */
    private val __updateAdapterOfEquipmentSettings: EntityDeletionOrUpdateAdapter<EquipmentSettings>

    /**
     * One compiled DELETE statement reused across calls; each use pairs acquire with release so
     * two callers never bind arguments into the same statement at once.
     */
    private val __preparedStmtOfDeleteBySerialNumber: SharedSQLiteStatement

    init {
        this.__db = __db
        // The insertion and update adapters receive this DAO as well as the database, while the
        // deletion adapter receives only the database.
        this.__insertionAdapterOfEquipmentSettings = EquipmentSettingsInsertionAdapter(__db, this)
        this.__deletionAdapterOfEquipmentSettings = EquipmentSettingsDeletionAdapter(__db)
        this.__updateAdapterOfEquipmentSettings = EquipmentSettingsUpdateAdapter(__db, this)
        // createQuery supplies the SQL text when the shared statement is first compiled, so the
        // statement is built lazily on first use rather than here.
        this.__preparedStmtOfDeleteBySerialNumber = object : SharedSQLiteStatement(__db) {
            protected override fun createQuery(): String {
                // The WHERE clause tests the name column, so the deviceSerial passed to
                // deleteBySerialNumber is compared against name.
                val _query: String = "DELETE FROM equipment_settings WHERE name = ?"
                return _query
            }
        }
    }

    /**
     * Inserts the whole list in a single transaction, so either every item is written or, if one
     * fails, none are; an empty list commits a transaction that writes nothing.
     */
    public override fun insertAll(items: List<EquipmentSettings>) {
        // Throws if called from inside a coroutine-based Room transaction, where this blocking
        // call would run outside that transaction's connection.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // If any item throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back the items already inserted in this call.
            __insertionAdapterOfEquipmentSettings.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            // Runs on both success and failure so the transaction is always closed; it commits
            // only if the transaction was marked successful first.
            __db.endTransaction()
        }
    }

    /**
     * Inserts one item in its own transaction and returns the row id reported by the insertion
     * adapter.
     */
    public override fun insert(item: EquipmentSettings): Long {
        // Declared without a value because it is assigned inside try; the return after finally is
        // reached only when that assignment succeeded.
        val _result: Long
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The id is captured before the commit, but the caller only receives it after
            // endTransaction has finished.
            _result = __insertionAdapterOfEquipmentSettings.insertAndReturnId(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
        return _result
    }

    /**
     * Removes the stored row matching the item and returns the number of rows removed, which is 0
     * when nothing matched.
     */
    public override fun delete(item: EquipmentSettings): Int {
        val _result: Int
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The deletion adapter decides which column identifies the row; this method only wraps
            // it in a transaction.
            _result = __deletionAdapterOfEquipmentSettings.handle(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
        return _result
    }

    /**
     * Overwrites the stored row matching the item and returns the number of rows changed; 0 means
     * nothing matched and nothing was written.
     */
    public override fun update(item: EquipmentSettings): Int {
        val _result: Int
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            _result = __updateAdapterOfEquipmentSettings.handle(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
        return _result
    }

    /**
     * Deletes every row whose name equals deviceSerial and returns how many were removed; for
     * example, two rows both named "A1" give 2, and no match gives 0.
     */
    public override fun deleteBySerialNumber(deviceSerial: String): Int {
        val _result: Int
        __db.assertNotSuspendingTransaction()
        // Takes the shared statement, compiling it on first use; it must be handed back through
        // release below.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteBySerialNumber.acquire()
        var _argIndex: Int = 1
        // SQLite bind indexes start at 1, so index 1 fills the single ? in the DELETE.
        _stmt.bindString(_argIndex, deviceSerial)
        try {
            // The transaction opens inside the outer try so that the statement is still released
            // if beginning or ending the transaction throws.
            __db.beginTransaction()
            try {
                // Returns the count of rows the DELETE removed, which becomes the method's result.
                _result = _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            // Returns the statement so later calls can reuse it; leaving this out would hold the
            // shared statement busy after this call.
            __preparedStmtOfDeleteBySerialNumber.release(_stmt)
        }
        return _result
    }

    /**
     * Returns the row with the given equipment_stock_id and throws when none exists; if several
     * rows share that id, only the first the cursor yields is used, and with no ORDER BY which one
     * comes first is not fixed.
     */
    public override fun getSettingsByStockId(equipmentStockId: Int): EquipmentSettings {
        val _sql: String = "SELECT e.* FROM equipment_settings e where e.equipment_stock_id = ?"
        // Takes a pooled query object sized for one argument; it goes back to the pool in the
        // finally block.
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        // The Int id is widened for binding, for example 7 becomes 7L; SQLite compares it
        // numerically with the stored integer.
        _statement.bindLong(_argIndex, equipmentStockId.toLong())
        __db.assertNotSuspendingTransaction()
        // Runs the query at once and returns a cursor over the results; the cursor must be closed,
        // which the finally block does.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Column positions are resolved once by name before any row is read; if the result
            // lacks one of these columns, the method throws here instead of reading a wrong
            // column.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor,
                    "equipment_stock_id")
            val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor,
                    "connection_type")
            val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
            val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor,
                    "connection_port")
            val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
            val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor,
                    "kit_serial_number")
            val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
            val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "esp_firmware_version")
            val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "imu_firmware_version")
            val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
            // Declared nullable, but each branch below either assigns a non-null object or throws,
            // so the value returned is never null.
            val _result: EquipmentSettings?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                // Integer columns mapped to non-null Int are read directly without a NULL check.
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpDescription: String?
                _tmpDescription = if (_cursor.isNull(_cursorIndexOfDescription)) null else _cursor.getString(_cursorIndexOfDescription)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfConnectionType)
                val _tmpConnectionType: ConnectionType
                // connection_type is stored as text and turned into a ConnectionType by
                // SelriVelConverter. The stored string must be one that toConnectionType accepts.
                _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
                val _tmpConnectionIp: String?
                _tmpConnectionIp = if (_cursor.isNull(_cursorIndexOfConnectionIp)) null else _cursor.getString(_cursorIndexOfConnectionIp)
                val _tmpConnectionPort: Int?
                if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
                    _tmpConnectionPort = null
                } else {
                    _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
                }
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfProviderType)
                val _tmpProviderType: EquipmentProviderType
                // provider_type is decoded from its stored text the same way connection_type is
                // above.
                _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
                val _tmpKitSerialNumber: String?
                _tmpKitSerialNumber = if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) null else _cursor.getString(_cursorIndexOfKitSerialNumber)
                val _tmpSsid: String?
                _tmpSsid = if (_cursor.isNull(_cursorIndexOfSsid)) null else _cursor.getString(_cursorIndexOfSsid)
                val _tmpEspFirmwareVersion: String?
                _tmpEspFirmwareVersion = if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) null else _cursor.getString(_cursorIndexOfEspFirmwareVersion)
                val _tmpImuFirmwareVersion: String?
                _tmpImuFirmwareVersion = if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) null else _cursor.getString(_cursorIndexOfImuFirmwareVersion)
                val _tmpActuatorType: String
                // actuator_type is kept as plain text with no conversion.
                _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
                // Arguments are positional, so their order must match EquipmentSettings's
                // constructor; if two neighbouring parameters of the same type were swapped in the
                // model, this line would still compile but fill the wrong fields.
                _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
            } else {
                // An empty result is an error here because the declared return type is non-null.
                throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentSettings>.")
            }
            return _result
        } finally {
            // Closes the cursor before the query object goes back to the pool; both run even when
            // mapping throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns every row as a list in cursor order; an empty table gives an empty list, never null.
     */
    public override fun getAllEquipmentSettings(): List<EquipmentSettings> {
        val _sql: String = "SELECT e.* FROM equipment_settings e"
        // Zero bind arguments, since the SELECT has no placeholders.
        val _statement: RoomSQLiteQuery = acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        // Every column of the table comes back through e.*, so the column lookups below match the
        // table's schema.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor,
                    "equipment_stock_id")
            val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor,
                    "connection_type")
            val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
            val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor,
                    "connection_port")
            val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
            val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor,
                    "kit_serial_number")
            val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
            val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "esp_firmware_version")
            val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "imu_firmware_version")
            val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
            // Sized to the row count up front, so adding rows never makes the list grow.
            val _result: MutableList<EquipmentSettings> = ArrayList<EquipmentSettings>(_cursor.count)
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and the loop ends on false after the last.
            while (_cursor.moveToNext()) {
                val _item: EquipmentSettings
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpDescription: String?
                _tmpDescription = if (_cursor.isNull(_cursorIndexOfDescription)) null else _cursor.getString(_cursorIndexOfDescription)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfConnectionType)
                val _tmpConnectionType: ConnectionType
                // Each row's connection_type text is decoded separately, so one unreadable value
                // stops the whole list from being returned.
                _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
                val _tmpConnectionIp: String?
                _tmpConnectionIp = if (_cursor.isNull(_cursorIndexOfConnectionIp)) null else _cursor.getString(_cursorIndexOfConnectionIp)
                val _tmpConnectionPort: Int?
                if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
                    _tmpConnectionPort = null
                } else {
                    _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
                }
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfProviderType)
                val _tmpProviderType: EquipmentProviderType
                _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
                val _tmpKitSerialNumber: String?
                _tmpKitSerialNumber = if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) null else _cursor.getString(_cursorIndexOfKitSerialNumber)
                val _tmpSsid: String?
                _tmpSsid = if (_cursor.isNull(_cursorIndexOfSsid)) null else _cursor.getString(_cursorIndexOfSsid)
                val _tmpEspFirmwareVersion: String?
                _tmpEspFirmwareVersion = if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) null else _cursor.getString(_cursorIndexOfEspFirmwareVersion)
                val _tmpImuFirmwareVersion: String?
                _tmpImuFirmwareVersion = if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) null else _cursor.getString(_cursorIndexOfImuFirmwareVersion)
                val _tmpActuatorType: String
                _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
                // Builds one object per row with the same positional order as the single-row
                // readers.
                _item = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
                _result.add(_item)
            }
            // Returned only after every row is mapped; an exception in any row leaves the caller
            // with no list at all.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up a row by comparing deviceSerial with the name column, returning the first match or
     * null when there is none.
     */
    public override fun getBySerialNumber(deviceSerial: String): EquipmentSettings? {
        // The unqualified name column is unambiguous because the query reads only one table.
        val _sql: String = "SELECT e.* FROM equipment_settings e where name = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        // The serial is bound as text into the single placeholder, so it is never spliced into the
        // SQL string.
        _statement.bindString(_argIndex, deviceSerial)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor,
                    "equipment_stock_id")
            val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor,
                    "connection_type")
            val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
            val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor,
                    "connection_port")
            val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
            val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor,
                    "kit_serial_number")
            val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
            val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "esp_firmware_version")
            val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "imu_firmware_version")
            val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
            // Unlike getSettingsByStockId, an empty result is allowed here and yields null.
            val _result: EquipmentSettings?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpDescription: String?
                _tmpDescription = if (_cursor.isNull(_cursorIndexOfDescription)) null else _cursor.getString(_cursorIndexOfDescription)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfConnectionType)
                val _tmpConnectionType: ConnectionType
                _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
                val _tmpConnectionIp: String?
                _tmpConnectionIp = if (_cursor.isNull(_cursorIndexOfConnectionIp)) null else _cursor.getString(_cursorIndexOfConnectionIp)
                val _tmpConnectionPort: Int?
                if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
                    _tmpConnectionPort = null
                } else {
                    _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
                }
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfProviderType)
                val _tmpProviderType: EquipmentProviderType
                _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
                val _tmpKitSerialNumber: String?
                _tmpKitSerialNumber = if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) null else _cursor.getString(_cursorIndexOfKitSerialNumber)
                val _tmpSsid: String?
                _tmpSsid = if (_cursor.isNull(_cursorIndexOfSsid)) null else _cursor.getString(_cursorIndexOfSsid)
                val _tmpEspFirmwareVersion: String?
                _tmpEspFirmwareVersion = if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) null else _cursor.getString(_cursorIndexOfEspFirmwareVersion)
                val _tmpImuFirmwareVersion: String?
                _tmpImuFirmwareVersion = if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) null else _cursor.getString(_cursorIndexOfImuFirmwareVersion)
                val _tmpActuatorType: String
                _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
                _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
            } else {
                // No matching row: the caller gets null instead of an exception.
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Matches rows on both name and provider_type and returns the first match or null.
     */
    public override fun getBySerialNumberAndProviderType(deviceSerial: String,
            providerType: EquipmentProviderType): EquipmentSettings? {
        // Both conditions must hold, so a row with the right name but another provider type is not
        // returned.
        val _sql: String =
                "SELECT e.* FROM equipment_settings e where name = ? and provider_type = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, deviceSerial)
        // The second placeholder, provider_type, is bound at index 2.
        _argIndex = 2
        // The enum is turned into its stored text with fromEquipmentProviderType, because
        // provider_type is a text column read back with toEquipmentProviderType.
        _statement.bindString(_argIndex, __selriVelConverter.fromEquipmentProviderType(providerType))
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor,
                    "equipment_stock_id")
            val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor,
                    "connection_type")
            val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
            val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor,
                    "connection_port")
            val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
            val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor,
                    "kit_serial_number")
            val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
            val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "esp_firmware_version")
            val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "imu_firmware_version")
            val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
            val _result: EquipmentSettings?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpDescription: String?
                _tmpDescription = if (_cursor.isNull(_cursorIndexOfDescription)) null else _cursor.getString(_cursorIndexOfDescription)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfConnectionType)
                val _tmpConnectionType: ConnectionType
                // Local names such as _tmp_1 only hold raw text before conversion and carry no
                // other meaning.
                _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp_1)
                val _tmpConnectionIp: String?
                _tmpConnectionIp = if (_cursor.isNull(_cursorIndexOfConnectionIp)) null else _cursor.getString(_cursorIndexOfConnectionIp)
                val _tmpConnectionPort: Int?
                if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
                    _tmpConnectionPort = null
                } else {
                    _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
                }
                val _tmp_2: String
                _tmp_2 = _cursor.getString(_cursorIndexOfProviderType)
                val _tmpProviderType: EquipmentProviderType
                _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_2)
                val _tmpKitSerialNumber: String?
                _tmpKitSerialNumber = if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) null else _cursor.getString(_cursorIndexOfKitSerialNumber)
                val _tmpSsid: String?
                _tmpSsid = if (_cursor.isNull(_cursorIndexOfSsid)) null else _cursor.getString(_cursorIndexOfSsid)
                val _tmpEspFirmwareVersion: String?
                _tmpEspFirmwareVersion = if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) null else _cursor.getString(_cursorIndexOfEspFirmwareVersion)
                val _tmpImuFirmwareVersion: String?
                _tmpImuFirmwareVersion = if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) null else _cursor.getString(_cursorIndexOfImuFirmwareVersion)
                val _tmpActuatorType: String
                _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
                _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
            } else {
                // Either condition failing to match leaves the cursor empty, which gives null.
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the row whose id equals the argument and throws when there is none.
     */
    public override fun getSettingsById(id: Int): EquipmentSettings {
        val _sql: String = "SELECT e.* FROM equipment_settings e where e.id = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        // The id is bound as a long, for example 42 becomes 42L, matching the integer id column.
        _statement.bindLong(_argIndex, id.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor,
                    "equipment_stock_id")
            val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor,
                    "connection_type")
            val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
            val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor,
                    "connection_port")
            val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
            val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor,
                    "kit_serial_number")
            val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
            val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "esp_firmware_version")
            val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "imu_firmware_version")
            val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
            // Any row found is mapped like the other single-row readers; a missing row goes to the
            // throw below.
            val _result: EquipmentSettings?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpDescription: String?
                _tmpDescription = if (_cursor.isNull(_cursorIndexOfDescription)) null else _cursor.getString(_cursorIndexOfDescription)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfConnectionType)
                val _tmpConnectionType: ConnectionType
                _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp)
                val _tmpConnectionIp: String?
                _tmpConnectionIp = if (_cursor.isNull(_cursorIndexOfConnectionIp)) null else _cursor.getString(_cursorIndexOfConnectionIp)
                val _tmpConnectionPort: Int?
                if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
                    _tmpConnectionPort = null
                } else {
                    _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
                }
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfProviderType)
                val _tmpProviderType: EquipmentProviderType
                _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_1)
                val _tmpKitSerialNumber: String?
                _tmpKitSerialNumber = if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) null else _cursor.getString(_cursorIndexOfKitSerialNumber)
                val _tmpSsid: String?
                _tmpSsid = if (_cursor.isNull(_cursorIndexOfSsid)) null else _cursor.getString(_cursorIndexOfSsid)
                val _tmpEspFirmwareVersion: String?
                _tmpEspFirmwareVersion = if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) null else _cursor.getString(_cursorIndexOfEspFirmwareVersion)
                val _tmpImuFirmwareVersion: String?
                _tmpImuFirmwareVersion = if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) null else _cursor.getString(_cursorIndexOfImuFirmwareVersion)
                val _tmpActuatorType: String
                _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
                _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
            } else {
                // Raised so that callers of this non-null method never receive null for a missing
                // id.
                throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentSettings>.")
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Uses the same name and provider_type filter as getBySerialNumberAndProviderType, written
     * with the table alias, and returns the first match or null.
     */
    public override fun getPrevInstalledEquipment(name: String,
            providerType: EquipmentProviderType): EquipmentSettings? {
        // Both columns are qualified with the alias e, which does not change which rows match.
        val _sql: String =
                "SELECT e.* FROM equipment_settings e where e.name = ? and e.provider_type = ?"
        val _statement: RoomSQLiteQuery = acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, name)
        _argIndex = 2
        // Bound through the same converter as the other provider-type lookup, so both methods
        // compare against the same text form.
        _statement.bindString(_argIndex, __selriVelConverter.fromEquipmentProviderType(providerType))
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
            val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfEquipmentStockId: Int = getColumnIndexOrThrow(_cursor,
                    "equipment_stock_id")
            val _cursorIndexOfConnectionType: Int = getColumnIndexOrThrow(_cursor,
                    "connection_type")
            val _cursorIndexOfConnectionIp: Int = getColumnIndexOrThrow(_cursor, "connection_ip")
            val _cursorIndexOfConnectionPort: Int = getColumnIndexOrThrow(_cursor,
                    "connection_port")
            val _cursorIndexOfProviderType: Int = getColumnIndexOrThrow(_cursor, "provider_type")
            val _cursorIndexOfKitSerialNumber: Int = getColumnIndexOrThrow(_cursor,
                    "kit_serial_number")
            val _cursorIndexOfSsid: Int = getColumnIndexOrThrow(_cursor, "ssid")
            val _cursorIndexOfEspFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "esp_firmware_version")
            val _cursorIndexOfImuFirmwareVersion: Int = getColumnIndexOrThrow(_cursor,
                    "imu_firmware_version")
            val _cursorIndexOfActuatorType: Int = getColumnIndexOrThrow(_cursor, "actuator_type")
            val _result: EquipmentSettings?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpUri: String
                _tmpUri = _cursor.getString(_cursorIndexOfUri)
                val _tmpOrgId: Int
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpDescription: String?
                _tmpDescription = if (_cursor.isNull(_cursorIndexOfDescription)) null else _cursor.getString(_cursorIndexOfDescription)
                val _tmpEquipmentStockId: Int
                _tmpEquipmentStockId = _cursor.getInt(_cursorIndexOfEquipmentStockId)
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfConnectionType)
                val _tmpConnectionType: ConnectionType
                _tmpConnectionType = __selriVelConverter.toConnectionType(_tmp_1)
                val _tmpConnectionIp: String?
                _tmpConnectionIp = if (_cursor.isNull(_cursorIndexOfConnectionIp)) null else _cursor.getString(_cursorIndexOfConnectionIp)
                val _tmpConnectionPort: Int?
                if (_cursor.isNull(_cursorIndexOfConnectionPort)) {
                    _tmpConnectionPort = null
                } else {
                    _tmpConnectionPort = _cursor.getInt(_cursorIndexOfConnectionPort)
                }
                val _tmp_2: String
                _tmp_2 = _cursor.getString(_cursorIndexOfProviderType)
                val _tmpProviderType: EquipmentProviderType
                // The stored provider type is decoded even though it was part of the filter, so
                // the object carries the enum value and not raw text.
                _tmpProviderType = __selriVelConverter.toEquipmentProviderType(_tmp_2)
                val _tmpKitSerialNumber: String?
                _tmpKitSerialNumber = if (_cursor.isNull(_cursorIndexOfKitSerialNumber)) null else _cursor.getString(_cursorIndexOfKitSerialNumber)
                val _tmpSsid: String?
                _tmpSsid = if (_cursor.isNull(_cursorIndexOfSsid)) null else _cursor.getString(_cursorIndexOfSsid)
                val _tmpEspFirmwareVersion: String?
                _tmpEspFirmwareVersion = if (_cursor.isNull(_cursorIndexOfEspFirmwareVersion)) null else _cursor.getString(_cursorIndexOfEspFirmwareVersion)
                val _tmpImuFirmwareVersion: String?
                _tmpImuFirmwareVersion = if (_cursor.isNull(_cursorIndexOfImuFirmwareVersion)) null else _cursor.getString(_cursorIndexOfImuFirmwareVersion)
                val _tmpActuatorType: String
                _tmpActuatorType = _cursor.getString(_cursorIndexOfActuatorType)
                _result = EquipmentSettings(_tmpId,_tmpUri,_tmpOrgId,_tmpName,_tmpDescription,_tmpEquipmentStockId,_tmpConnectionType,_tmpConnectionIp,_tmpConnectionPort,_tmpProviderType,_tmpKitSerialNumber,_tmpSsid,_tmpEspFirmwareVersion,_tmpImuFirmwareVersion,_tmpActuatorType)
            } else {
                // No row with this name and provider type: null is returned.
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs a query built by the caller and maps its first row with entityCursorConverter; it
     * throws when the result is empty. The caller owns the query object, so there is nothing to
     * release here.
     */
    public override fun runQuery(query: SimpleSQLiteQuery): EquipmentSettings {
        __db.assertNotSuspendingTransaction()
        // Fully qualified because the parameter named query hides the imported query function
        // inside this method.
        val _cursor: Cursor = androidx.room.util.query(__db, query, false, null)
        try {
            if (_cursor.moveToFirst()) {
                // Only the first row is mapped; any further rows are ignored.
                return entityCursorConverter(_cursor)
            } else {
                throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.EquipmentSettings>.")
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Returns column 0 of the first row as text, so the caller's query must put the wanted column
     * first; for example, SELECT uri FROM equipment_settings WHERE id = 3 returns that row's uri.
     */
    public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = androidx.room.util.query(__db, query, false, null)
        try {
            val _result: String?
            if (_cursor.moveToFirst()) {
                // Column 0 is checked for NULL before getString so that a stored NULL becomes
                // Kotlin null.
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
     * Returns column 0 of the first row as an Int, or 0 when the query returns no rows.
     */
    public override fun runQueryId(query: SimpleSQLiteQuery): Int {
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = androidx.room.util.query(__db, query, false, null)
        try {
            val _result: Int
            if (_cursor.moveToFirst()) {
                // A stored NULL is read by getInt as 0, the same value used for an empty result.
                _result = _cursor.getInt(0)
            } else {
                // No rows gives 0, so a caller cannot tell an empty result from a stored 0 unless
                // 0 never occurs as a real value.
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
        }
    }

    /**
     * Maps the cursor's current row by column name and tolerates columns left out of a
     * hand-written query: missing integer columns become 0, missing nullable columns become null,
     * and a missing non-null text column throws. For example, a SELECT of only id, uri, name,
     * connection_type, provider_type and actuator_type gives orgId 0, equipmentStockId 0, and null
     * for every other field.
     */
    private fun entityCursorConverter(cursor: Cursor): EquipmentSettings {
        val id: Int
        val uri: String
        val orgId: Int
        val name: String
        val description: String?
        val equipmentStockId: Int
        // Declared as vals without values; each branch below assigns them exactly once or throws,
        // which Kotlin checks before the constructor call.
        val connectionType: ConnectionType
        val connectionIp: String?
        val connectionPort: Int?
        val providerType: EquipmentProviderType
        val kitSerialNumber: String?
        val ssid: String?
        val espFirmwareVersion: String?
        val imuFirmwareVersion: String?
        val actuatorType: String
        // getColumnIndex gives -1 for a column absent from the result, and every branch below
        // tests for that value.
        val indexId: Int = getColumnIndex(cursor, "id")
        if (indexId == -1) {
            // An id column left out of the query maps to 0 instead of failing.
            id = 0
        } else {
            id = cursor.getInt(indexId)
        }
        val indexUri: Int = getColumnIndex(cursor, "uri")
        if (indexUri == -1) {
            // error throws IllegalStateException; it runs here when the uri column is absent from
            // the result, not when it holds NULL.
            error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
        } else {
            uri = cursor.getString(indexUri)
        }
        val indexOrgId: Int = getColumnIndex(cursor, "org_id")
        if (indexOrgId == -1) {
            orgId = 0
        } else {
            orgId = cursor.getInt(indexOrgId)
        }
        val indexName: Int = getColumnIndex(cursor, "name")
        if (indexName == -1) {
            // name has no default value, so a query that leaves it out cannot be mapped.
            error("Missing value for a NON-NULL column 'name', found NULL value instead.")
        } else {
            name = cursor.getString(indexName)
        }
        val indexDescription: Int = getColumnIndex(cursor, "description")
        if (indexDescription == -1) {
            description = null
        } else {
            // The column is present but may still hold NULL, so isNull is checked after the index
            // test.
            val _tmp_4: String? = if (cursor.isNull(indexDescription)) null else cursor.getString(indexDescription)
            description = _tmp_4
        }
        val indexEquipmentStockId: Int = getColumnIndex(cursor, "equipment_stock_id")
        if (indexEquipmentStockId == -1) {
            equipmentStockId = 0
        } else {
            equipmentStockId = cursor.getInt(indexEquipmentStockId)
        }
        val indexConnectionType: Int = getColumnIndex(cursor, "connection_type")
        if (indexConnectionType == -1) {
            error("Missing value for a NON-NULL column 'connection_type', found NULL value instead.")
        } else {
            // Decoded through the same converter as the typed readers, so raw queries and typed
            // queries give the same ConnectionType for the same text.
            connectionType = __selriVelConverter.toConnectionType(cursor.getString(indexConnectionType))
        }
        val indexConnectionIp: Int = getColumnIndex(cursor, "connection_ip")
        if (indexConnectionIp == -1) {
            connectionIp = null
        } else {
            val _tmp_7: String? = if (cursor.isNull(indexConnectionIp)) null else cursor.getString(indexConnectionIp)
            connectionIp = _tmp_7
        }
        val indexConnectionPort: Int = getColumnIndex(cursor, "connection_port")
        if (indexConnectionPort == -1) {
            connectionPort = null
        } else {
            // Read as Int? so that both an absent column and a stored NULL give a null port, while
            // a stored 0 stays 0.
            val _tmp_8: Int? = if (cursor.isNull(indexConnectionPort)) null else cursor.getInt(indexConnectionPort)
            connectionPort = _tmp_8
        }
        val indexProviderType: Int = getColumnIndex(cursor, "provider_type")
        if (indexProviderType == -1) {
            error("Missing value for a NON-NULL column 'provider_type', found NULL value instead.")
        } else {
            // A missing provider_type throws, because EquipmentProviderType is non-null in the
            // model and has no default here.
            providerType = __selriVelConverter.toEquipmentProviderType(cursor.getString(indexProviderType))
        }
        val indexKitSerialNumber: Int = getColumnIndex(cursor, "kit_serial_number")
        if (indexKitSerialNumber == -1) {
            kitSerialNumber = null
        } else {
            val _tmp_10: String? = if (cursor.isNull(indexKitSerialNumber)) null else cursor.getString(indexKitSerialNumber)
            kitSerialNumber = _tmp_10
        }
        val indexSsid: Int = getColumnIndex(cursor, "ssid")
        if (indexSsid == -1) {
            ssid = null
        } else {
            val _tmp_11: String? = if (cursor.isNull(indexSsid)) null else cursor.getString(indexSsid)
            ssid = _tmp_11
        }
        val indexEspFirmwareVersion: Int = getColumnIndex(cursor, "esp_firmware_version")
        if (indexEspFirmwareVersion == -1) {
            espFirmwareVersion = null
        } else {
            val _tmp_12: String? = if (cursor.isNull(indexEspFirmwareVersion)) null else cursor.getString(indexEspFirmwareVersion)
            espFirmwareVersion = _tmp_12
        }
        val indexImuFirmwareVersion: Int = getColumnIndex(cursor, "imu_firmware_version")
        if (indexImuFirmwareVersion == -1) {
            imuFirmwareVersion = null
        } else {
            val _tmp_13: String? = if (cursor.isNull(indexImuFirmwareVersion)) null else cursor.getString(indexImuFirmwareVersion)
            imuFirmwareVersion = _tmp_13
        }
        val indexActuatorType: Int = getColumnIndex(cursor, "actuator_type")
        if (indexActuatorType == -1) {
            error("Missing value for a NON-NULL column 'actuator_type', found NULL value instead.")
        } else {
            // actuator_type is required; it is read as plain text without conversion.
            actuatorType = cursor.getString(indexActuatorType)
        }
        // Named arguments tie each value to its parameter, so this call, unlike the positional
        // ones above, does not depend on the constructor's parameter order.
        return EquipmentSettings(
            id = id,
            uri = uri,
            orgId = orgId,
            name = name,
            description = description,
            equipmentStockId = equipmentStockId,
            connectionType = connectionType,
            connectionIp = connectionIp,
            connectionPort = connectionPort,
            providerType = providerType,
            kitSerialNumber = kitSerialNumber,
            ssid = ssid,
            espFirmwareVersion = espFirmwareVersion,
            imuFirmwareVersion = imuFirmwareVersion,
            actuatorType = actuatorType,
        )
    }

    /**
     * Holds the static getRequiredConverters method, which is reached through the class without an
     * instance.
     */
    public companion object {
        /**
         * The list is empty because SelriVelConverter is created by this class itself rather than
         * supplied when the database is built.
         */
        @JvmStatic
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
