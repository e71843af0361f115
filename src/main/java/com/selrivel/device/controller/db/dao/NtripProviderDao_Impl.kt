/*
 * Stores and loads NtripPreset objects in the NtripPreset table through Room. Three statement
 * adapters are built in init, one each for insert, delete and update. The suspending write methods
 * run each adapter inside an explicit transaction, so a thrown error rolls the write back. Reads
 * come in three forms: a one-shot suspending lookup by a list of ids, two Flows that re-run their
 * query whenever the table changes, and a blocking full listing. Every read maps cursor rows to
 * NtripPreset the same way, and the shared converter turns region and rolloutPartList into single
 * text columns and back.
 */
package com.selrivel.device.controller.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.selrivel.device.controller.db.entity.CollectToStringConverter
import com.selrivel.device.controller.db.entity.NtripPreset
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Implements NtripProviderDao on top of the RoomDatabase it is given. All queries and write
 * statements go through that one db instance, and the class keeps no state of its own beyond the
 * converter and the three adapters.
 */
@Suppress("UNCHECKED_CAST")
class NtripProviderDao_Impl(
  private val db: RoomDatabase,
) : NtripProviderDao {
  /**
   * One converter instance serves both directions. fromCollection is used when binding in the
   * insert and update adapters, and toCollection is used when reading in every query. The two must
   * stay inverse, or a saved region list will read back differently.
   */
  private val collectToStringConverter: CollectToStringConverter = CollectToStringConverter()

  /**
   * Assigned in init. Room reuses the compiled INSERT statement across calls instead of
   * recompiling it for every row.
   */
  private val insertionAdapterOfNtripPreset: EntityInsertionAdapter<NtripPreset>

  /**
   * Deletes by primary key only, so every field of the passed entity except id is ignored.
   */
  private val deletionAdapterOfNtripPreset: EntityDeletionOrUpdateAdapter<NtripPreset>

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private val updateAdapterOfNtripPreset: EntityDeletionOrUpdateAdapter<NtripPreset>

  init {
    // INSERT OR ABORT means a row whose id already exists makes the statement fail with an
    // exception instead of replacing the stored row.
    this.insertionAdapterOfNtripPreset = object : EntityInsertionAdapter<NtripPreset>(db) {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `NtripPreset` (`id`,`name`,`createTime`,`country`,`email`,`mountPoint`,`region`,`registrationLink`,`rolloutPartList`,`serverIp`,`serverUrl`,`addressType`,`port`,`username`,`password`,`isRadioMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 16 must follow the column order in createQuery exactly. If either the
      // list or the bind order changes alone, values land in the wrong columns with no error,
      // because most of them are strings.
      protected override fun bind(statement: SupportSQLiteStatement, entity: NtripPreset) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.name)
        statement.bindLong(3, entity.createTime)
        statement.bindString(4, entity.country)
        statement.bindString(5, entity.email)
        statement.bindString(6, entity.mountPoint)
        // The list is stored as one string column. An entity with region ["a","b"] is saved as
        // whatever single text fromCollection produces, and the read path rebuilds the list with
        // toCollection.
        val _tmp: String = collectToStringConverter.fromCollection(entity.region)
        statement.bindString(7, _tmp)
        statement.bindString(8, entity.registrationLink)
        val _tmp_1: String = collectToStringConverter.fromCollection(entity.rolloutPartList)
        statement.bindString(9, _tmp_1)
        statement.bindString(10, entity.serverIp)
        statement.bindString(11, entity.serverUrl)
        statement.bindLong(12, entity.addressType.toLong())
        statement.bindString(13, entity.port)
        statement.bindString(14, entity.username)
        statement.bindString(15, entity.password)
        // isRadioMode is an Int on the entity and is stored as an integer column, not as a
        // boolean.
        statement.bindLong(16, entity.isRadioMode.toLong())
      }
    }
    this.deletionAdapterOfNtripPreset = object : EntityDeletionOrUpdateAdapter<NtripPreset>(db) {
      protected override fun createQuery(): String = "DELETE FROM `NtripPreset` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: NtripPreset) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // UPDATE OR ABORT makes a constraint conflict throw and leave the row unchanged. A missing id
    // is not a conflict; it just matches no row.
    this.updateAdapterOfNtripPreset = object : EntityDeletionOrUpdateAdapter<NtripPreset>(db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `NtripPreset` SET `id` = ?,`name` = ?,`createTime` = ?,`country` = ?,`email` = ?,`mountPoint` = ?,`region` = ?,`registrationLink` = ?,`rolloutPartList` = ?,`serverIp` = ?,`serverUrl` = ?,`addressType` = ?,`port` = ?,`username` = ?,`password` = ?,`isRadioMode` = ? WHERE `id` = ?"

      // Same 16-column mapping as the insert adapter, so both bind blocks have to change together
      // when a column is added.
      protected override fun bind(statement: SupportSQLiteStatement, entity: NtripPreset) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.name)
        statement.bindLong(3, entity.createTime)
        statement.bindString(4, entity.country)
        statement.bindString(5, entity.email)
        statement.bindString(6, entity.mountPoint)
        val _tmp: String = collectToStringConverter.fromCollection(entity.region)
        statement.bindString(7, _tmp)
        statement.bindString(8, entity.registrationLink)
        val _tmp_1: String = collectToStringConverter.fromCollection(entity.rolloutPartList)
        statement.bindString(9, _tmp_1)
        statement.bindString(10, entity.serverIp)
        statement.bindString(11, entity.serverUrl)
        statement.bindLong(12, entity.addressType.toLong())
        statement.bindString(13, entity.port)
        statement.bindString(14, entity.username)
        statement.bindString(15, entity.password)
        statement.bindLong(16, entity.isRadioMode.toLong())
        // Position 17 fills the WHERE clause. Because the entity's own id is used both here and in
        // the SET at position 1, the id is rewritten to the same value. An entity with id 5
        // updates only row 5; an id can't be renamed through this path.
        statement.bindLong(17, entity.id.toLong())
      }
    }
  }

  /**
   * The true flag runs the block as a transaction on Room's write path. The explicit begin,
   * setTransactionSuccessful and end calls make the whole batch all-or-nothing.
   */
  public override suspend fun insertAll(items: List<NtripPreset>): Unit = CoroutinesRoom.execute(db, true) {
    db.beginTransaction()
    try {
      // Inserts the items one by one with the shared statement. If the third of five items hits an
      // existing id, the abort throws and the first two inserts are rolled back as well.
      insertionAdapterOfNtripPreset.insert(items)
      // Reached only when no insert threw. Without this call, endTransaction at the next step
      // would roll everything back even on success.
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the row id that SQLite assigns to the new row. A duplicate id throws instead of
   * returning.
   */
  public override suspend fun insert(item: NtripPreset): Long = CoroutinesRoom.execute(db, true) {
    db.beginTransaction()
    try {
      val result = insertionAdapterOfNtripPreset.insertAndReturnId(item)
      db.setTransactionSuccessful()
      result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed: 1 when a row with that id existed, 0 when none did. A
   * missing row is not an error.
   */
  public override suspend fun delete(item: NtripPreset): Int = CoroutinesRoom.execute(db, true) {
    db.beginTransaction()
    try {
      val result = deletionAdapterOfNtripPreset.handle(item)
      db.setTransactionSuccessful()
      result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed: 1 when the id exists, 0 when it doesn't. No row is
   * inserted when the id is missing.
   */
  public override suspend fun update(ntripProvider: NtripPreset): Int = CoroutinesRoom.execute(db, true) {
    db.beginTransaction()
    try {
      val result = updateAdapterOfNtripPreset.handle(ntripProvider)
      db.setTransactionSuccessful()
      result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Builds the IN list at call time, with one placeholder per requested id. For ids [3, 7] the SQL
   * becomes "... WHERE id in (?,?)", with 3 bound at index 1 and 7 at index 2. Rows come back in
   * no specified order. Ids with no row are simply absent, and repeated ids do not repeat rows. An
   * empty array produces no placeholders and no rows.
   */
  public override suspend fun getById(ntripProviderId: IntArray): List<NtripPreset> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM NtripPreset WHERE id in (")
    val _inputSize: Int = ntripProviderId.size
    // Must add exactly _inputSize placeholders. The bind loop below fills one index per id,
    // starting from 1.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    // Takes a statement from Room's shared pool sized for _argCount arguments. It has to be
    // released after use, which happens in the finally block below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Int in ntripProviderId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    // The signal is passed to execute alongside the read. A false flag there means the read is not
    // wrapped in a transaction.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(db, false, _cancellationSignal, object : Callable<List<NtripPreset>> {
      public override fun call(): List<NtripPreset> {
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
          // Each column index is looked up once per query, before the row loop. A column missing
          // from the result throws here before any row is read.
          val __idIndex: Int = getColumnIndexOrThrow(_cursor, "id")
          val __nameIndex: Int = getColumnIndexOrThrow(_cursor, "name")
          val __createTimeIndex: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val __countryIndex: Int = getColumnIndexOrThrow(_cursor, "country")
          val __emailIndex: Int = getColumnIndexOrThrow(_cursor, "email")
          val __mountPointIndex: Int = getColumnIndexOrThrow(_cursor, "mountPoint")
          val __regionIndex: Int = getColumnIndexOrThrow(_cursor, "region")
          val __registrationLinkIndex: Int = getColumnIndexOrThrow(_cursor, "registrationLink")
          val __rolloutPartListIndex: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
          val __serverIpIndex: Int = getColumnIndexOrThrow(_cursor, "serverIp")
          val __serverUrlIndex: Int = getColumnIndexOrThrow(_cursor, "serverUrl")
          val __addressTypeIndex: Int = getColumnIndexOrThrow(_cursor, "addressType")
          val __portIndex: Int = getColumnIndexOrThrow(_cursor, "port")
          val __usernameIndex: Int = getColumnIndexOrThrow(_cursor, "username")
          val __passwordIndex: Int = getColumnIndexOrThrow(_cursor, "password")
          val __isRadioModeIndex: Int = getColumnIndexOrThrow(_cursor, "isRadioMode")
          // Pre-sizes the list to the cursor's row count, so adding rows does not grow the array.
          val _result: MutableList<NtripPreset> = ArrayList<NtripPreset>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NtripPreset
            val _tmpId: Int
            _tmpId = _cursor.getInt(__idIndex)
            val _tmpName: String
            // The locals are typed as non-null String, so each of these columns is expected to
            // hold a value in every row.
            _tmpName = _cursor.getString(__nameIndex)
            val _tmpCreateTime: Long
            _tmpCreateTime = _cursor.getLong(__createTimeIndex)
            val _tmpCountry: String
            _tmpCountry = _cursor.getString(__countryIndex)
            val _tmpEmail: String
            _tmpEmail = _cursor.getString(__emailIndex)
            val _tmpMountPoint: String
            _tmpMountPoint = _cursor.getString(__mountPointIndex)
            val _tmpRegion: List<String>
            val _tmp: String
            _tmp = _cursor.getString(__regionIndex)
            // Rebuilds the list that the insert and update adapters stored through fromCollection.
            _tmpRegion = collectToStringConverter.toCollection(_tmp)
            val _tmpRegistrationLink: String
            _tmpRegistrationLink = _cursor.getString(__registrationLinkIndex)
            val _tmpRolloutPartList: List<String>
            val _tmp_1: String
            _tmp_1 = _cursor.getString(__rolloutPartListIndex)
            _tmpRolloutPartList = collectToStringConverter.toCollection(_tmp_1)
            val _tmpServerIp: String
            _tmpServerIp = _cursor.getString(__serverIpIndex)
            val _tmpServerUrl: String
            _tmpServerUrl = _cursor.getString(__serverUrlIndex)
            val _tmpAddressType: Int
            _tmpAddressType = _cursor.getInt(__addressTypeIndex)
            val _tmpPort: String
            _tmpPort = _cursor.getString(__portIndex)
            val _tmpUsername: String
            _tmpUsername = _cursor.getString(__usernameIndex)
            val _tmpPassword: String
            _tmpPassword = _cursor.getString(__passwordIndex)
            val _tmpIsRadioMode: Int
            _tmpIsRadioMode = _cursor.getInt(__isRadioModeIndex)
            // Constructor arguments are positional. Their order must match NtripPreset's
            // constructor, not the column order of the table.
            _item = NtripPreset(_tmpId,_tmpName,_tmpCreateTime,_tmpCountry,_tmpEmail,_tmpMountPoint,_tmpRegion,_tmpRegistrationLink,_tmpRolloutPartList,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed and the pooled statement returned even when mapping a row throws.
          // After release, this statement must not be touched again.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * The ids are bound once, when this method is called. Every later emission of the returned Flow
   * re-runs the same query with those same ids, so observing a different set means calling again.
   */
  public override fun observeById(vararg ntripProviderId: Int): Flow<List<NtripPreset>> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM NtripPreset WHERE id in (")
    val _inputSize: Int = ntripProviderId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Int in ntripProviderId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    // Listing NtripPreset as the observed table makes Room re-run call after any write to that
    // table, even writes to rows outside the requested ids. Each run emits a freshly built list.
    return CoroutinesRoom.createFlow(db, false, arrayOf("NtripPreset"), object : Callable<List<NtripPreset>> {
      public override fun call(): List<NtripPreset> {
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
          val __idIndex: Int = getColumnIndexOrThrow(_cursor, "id")
          val __nameIndex: Int = getColumnIndexOrThrow(_cursor, "name")
          val __createTimeIndex: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val __countryIndex: Int = getColumnIndexOrThrow(_cursor, "country")
          val __emailIndex: Int = getColumnIndexOrThrow(_cursor, "email")
          val __mountPointIndex: Int = getColumnIndexOrThrow(_cursor, "mountPoint")
          val __regionIndex: Int = getColumnIndexOrThrow(_cursor, "region")
          val __registrationLinkIndex: Int = getColumnIndexOrThrow(_cursor, "registrationLink")
          val __rolloutPartListIndex: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
          val __serverIpIndex: Int = getColumnIndexOrThrow(_cursor, "serverIp")
          val __serverUrlIndex: Int = getColumnIndexOrThrow(_cursor, "serverUrl")
          val __addressTypeIndex: Int = getColumnIndexOrThrow(_cursor, "addressType")
          val __portIndex: Int = getColumnIndexOrThrow(_cursor, "port")
          val __usernameIndex: Int = getColumnIndexOrThrow(_cursor, "username")
          val __passwordIndex: Int = getColumnIndexOrThrow(_cursor, "password")
          val __isRadioModeIndex: Int = getColumnIndexOrThrow(_cursor, "isRadioMode")
          val _result: MutableList<NtripPreset> = ArrayList<NtripPreset>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item_1: NtripPreset
            val _tmpId: Int
            _tmpId = _cursor.getInt(__idIndex)
            val _tmpName: String
            _tmpName = _cursor.getString(__nameIndex)
            val _tmpCreateTime: Long
            _tmpCreateTime = _cursor.getLong(__createTimeIndex)
            val _tmpCountry: String
            _tmpCountry = _cursor.getString(__countryIndex)
            val _tmpEmail: String
            _tmpEmail = _cursor.getString(__emailIndex)
            val _tmpMountPoint: String
            _tmpMountPoint = _cursor.getString(__mountPointIndex)
            val _tmpRegion: List<String>
            val _tmp: String
            _tmp = _cursor.getString(__regionIndex)
            _tmpRegion = collectToStringConverter.toCollection(_tmp)
            val _tmpRegistrationLink: String
            _tmpRegistrationLink = _cursor.getString(__registrationLinkIndex)
            val _tmpRolloutPartList: List<String>
            val _tmp_1: String
            _tmp_1 = _cursor.getString(__rolloutPartListIndex)
            _tmpRolloutPartList = collectToStringConverter.toCollection(_tmp_1)
            val _tmpServerIp: String
            _tmpServerIp = _cursor.getString(__serverIpIndex)
            val _tmpServerUrl: String
            _tmpServerUrl = _cursor.getString(__serverUrlIndex)
            val _tmpAddressType: Int
            _tmpAddressType = _cursor.getInt(__addressTypeIndex)
            val _tmpPort: String
            _tmpPort = _cursor.getString(__portIndex)
            val _tmpUsername: String
            _tmpUsername = _cursor.getString(__usernameIndex)
            val _tmpPassword: String
            _tmpPassword = _cursor.getString(__passwordIndex)
            val _tmpIsRadioMode: Int
            _tmpIsRadioMode = _cursor.getInt(__isRadioModeIndex)
            _item_1 = NtripPreset(_tmpId,_tmpName,_tmpCreateTime,_tmpCountry,_tmpEmail,_tmpMountPoint,_tmpRegion,_tmpRegistrationLink,_tmpRolloutPartList,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
            _result.add(_item_1)
          }
          return _result
        } finally {
          // Only the cursor is closed per run. The statement stays alive for later emissions,
          // unlike the one-shot read, which releases it here.
          _cursor.close()
        }
      }

      // The statement is reused by every emission, so it is released only when the callable is collected
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits the whole table, newest createTime first. Rows that share a createTime have no defined
   * order among themselves.
   */
  public override fun observeAll(): Flow<List<NtripPreset>> {
    val _sql: String = "SELECT * FROM NtripPreset ORDER BY createTime DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The query has no arguments, so one statement is acquired with 0 bind slots and reused for
    // every re-run after a table change.
    return CoroutinesRoom.createFlow(db, false, arrayOf("NtripPreset"), object : Callable<List<NtripPreset>> {
      public override fun call(): List<NtripPreset> {
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
          val __idIndex: Int = getColumnIndexOrThrow(_cursor, "id")
          val __nameIndex: Int = getColumnIndexOrThrow(_cursor, "name")
          val __createTimeIndex: Int = getColumnIndexOrThrow(_cursor, "createTime")
          val __countryIndex: Int = getColumnIndexOrThrow(_cursor, "country")
          val __emailIndex: Int = getColumnIndexOrThrow(_cursor, "email")
          val __mountPointIndex: Int = getColumnIndexOrThrow(_cursor, "mountPoint")
          val __regionIndex: Int = getColumnIndexOrThrow(_cursor, "region")
          val __registrationLinkIndex: Int = getColumnIndexOrThrow(_cursor, "registrationLink")
          val __rolloutPartListIndex: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
          val __serverIpIndex: Int = getColumnIndexOrThrow(_cursor, "serverIp")
          val __serverUrlIndex: Int = getColumnIndexOrThrow(_cursor, "serverUrl")
          val __addressTypeIndex: Int = getColumnIndexOrThrow(_cursor, "addressType")
          val __portIndex: Int = getColumnIndexOrThrow(_cursor, "port")
          val __usernameIndex: Int = getColumnIndexOrThrow(_cursor, "username")
          val __passwordIndex: Int = getColumnIndexOrThrow(_cursor, "password")
          val __isRadioModeIndex: Int = getColumnIndexOrThrow(_cursor, "isRadioMode")
          val _result: MutableList<NtripPreset> = ArrayList<NtripPreset>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NtripPreset
            val _tmpId: Int
            _tmpId = _cursor.getInt(__idIndex)
            val _tmpName: String
            _tmpName = _cursor.getString(__nameIndex)
            val _tmpCreateTime: Long
            _tmpCreateTime = _cursor.getLong(__createTimeIndex)
            val _tmpCountry: String
            _tmpCountry = _cursor.getString(__countryIndex)
            val _tmpEmail: String
            _tmpEmail = _cursor.getString(__emailIndex)
            val _tmpMountPoint: String
            _tmpMountPoint = _cursor.getString(__mountPointIndex)
            val _tmpRegion: List<String>
            val _tmp: String
            _tmp = _cursor.getString(__regionIndex)
            _tmpRegion = collectToStringConverter.toCollection(_tmp)
            val _tmpRegistrationLink: String
            _tmpRegistrationLink = _cursor.getString(__registrationLinkIndex)
            val _tmpRolloutPartList: List<String>
            val _tmp_1: String
            _tmp_1 = _cursor.getString(__rolloutPartListIndex)
            _tmpRolloutPartList = collectToStringConverter.toCollection(_tmp_1)
            val _tmpServerIp: String
            _tmpServerIp = _cursor.getString(__serverIpIndex)
            val _tmpServerUrl: String
            _tmpServerUrl = _cursor.getString(__serverUrlIndex)
            val _tmpAddressType: Int
            _tmpAddressType = _cursor.getInt(__addressTypeIndex)
            val _tmpPort: String
            _tmpPort = _cursor.getString(__portIndex)
            val _tmpUsername: String
            _tmpUsername = _cursor.getString(__usernameIndex)
            val _tmpPassword: String
            _tmpPassword = _cursor.getString(__passwordIndex)
            val _tmpIsRadioMode: Int
            _tmpIsRadioMode = _cursor.getInt(__isRadioModeIndex)
            _item = NtripPreset(_tmpId,_tmpName,_tmpCreateTime,_tmpCountry,_tmpEmail,_tmpMountPoint,_tmpRegion,_tmpRegistrationLink,_tmpRolloutPartList,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed after each emission; the statement is left for the next run.
          _cursor.close()
        }
      }

      // The statement is reused by every emission, so it is released only when the callable is collected
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking, non-suspending read with the same ordering as observeAll. The caller's thread does
   * the query work, so it must not be a thread where Room forbids database access.
   */
  public override fun getAll(): List<NtripPreset> {
    val _sql: String = "SELECT * FROM NtripPreset ORDER BY createTime DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Fails fast when called from inside a suspending transaction, instead of running a blocking
    // query on a thread that transaction may be holding.
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val __idIndex: Int = getColumnIndexOrThrow(_cursor, "id")
      val __nameIndex: Int = getColumnIndexOrThrow(_cursor, "name")
      val __createTimeIndex: Int = getColumnIndexOrThrow(_cursor, "createTime")
      val __countryIndex: Int = getColumnIndexOrThrow(_cursor, "country")
      val __emailIndex: Int = getColumnIndexOrThrow(_cursor, "email")
      val __mountPointIndex: Int = getColumnIndexOrThrow(_cursor, "mountPoint")
      val __regionIndex: Int = getColumnIndexOrThrow(_cursor, "region")
      val __registrationLinkIndex: Int = getColumnIndexOrThrow(_cursor, "registrationLink")
      val __rolloutPartListIndex: Int = getColumnIndexOrThrow(_cursor, "rolloutPartList")
      val __serverIpIndex: Int = getColumnIndexOrThrow(_cursor, "serverIp")
      val __serverUrlIndex: Int = getColumnIndexOrThrow(_cursor, "serverUrl")
      val __addressTypeIndex: Int = getColumnIndexOrThrow(_cursor, "addressType")
      val __portIndex: Int = getColumnIndexOrThrow(_cursor, "port")
      val __usernameIndex: Int = getColumnIndexOrThrow(_cursor, "username")
      val __passwordIndex: Int = getColumnIndexOrThrow(_cursor, "password")
      val __isRadioModeIndex: Int = getColumnIndexOrThrow(_cursor, "isRadioMode")
      val _result: MutableList<NtripPreset> = ArrayList<NtripPreset>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: NtripPreset
        val _tmpId: Int
        _tmpId = _cursor.getInt(__idIndex)
        val _tmpName: String
        _tmpName = _cursor.getString(__nameIndex)
        val _tmpCreateTime: Long
        _tmpCreateTime = _cursor.getLong(__createTimeIndex)
        val _tmpCountry: String
        _tmpCountry = _cursor.getString(__countryIndex)
        val _tmpEmail: String
        _tmpEmail = _cursor.getString(__emailIndex)
        val _tmpMountPoint: String
        _tmpMountPoint = _cursor.getString(__mountPointIndex)
        val _tmpRegion: List<String>
        val _tmp: String
        _tmp = _cursor.getString(__regionIndex)
        _tmpRegion = collectToStringConverter.toCollection(_tmp)
        val _tmpRegistrationLink: String
        _tmpRegistrationLink = _cursor.getString(__registrationLinkIndex)
        val _tmpRolloutPartList: List<String>
        val _tmp_1: String
        _tmp_1 = _cursor.getString(__rolloutPartListIndex)
        _tmpRolloutPartList = collectToStringConverter.toCollection(_tmp_1)
        val _tmpServerIp: String
        _tmpServerIp = _cursor.getString(__serverIpIndex)
        val _tmpServerUrl: String
        _tmpServerUrl = _cursor.getString(__serverUrlIndex)
        val _tmpAddressType: Int
        _tmpAddressType = _cursor.getInt(__addressTypeIndex)
        val _tmpPort: String
        _tmpPort = _cursor.getString(__portIndex)
        val _tmpUsername: String
        _tmpUsername = _cursor.getString(__usernameIndex)
        val _tmpPassword: String
        _tmpPassword = _cursor.getString(__passwordIndex)
        val _tmpIsRadioMode: Int
        _tmpIsRadioMode = _cursor.getInt(__isRadioModeIndex)
        _item = NtripPreset(_tmpId,_tmpName,_tmpCreateTime,_tmpCountry,_tmpEmail,_tmpMountPoint,_tmpRegion,_tmpRegistrationLink,_tmpRolloutPartList,_tmpServerIp,_tmpServerUrl,_tmpAddressType,_tmpPort,_tmpUsername,_tmpPassword,_tmpIsRadioMode)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      // The statement is released right after its single use, because unlike the Flow queries
      // nothing reuses it.
      _statement.release()
    }
  }

  /**
   * Returns an empty list because the only converter used here is created directly by this class,
   * so the database does not need to supply one.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<out Any>> = emptyList()
  }
}
