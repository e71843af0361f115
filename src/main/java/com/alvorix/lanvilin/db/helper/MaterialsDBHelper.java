/*
 * Reads and writes rows of the materials table through a ContentResolver, turning each cursor row
 * into a CommonMaterialEntity. Every read hands its cursor to getMaterialsCursor, which walks it
 * to the end and closes it, so no cursor is left open for callers. The Single wrappers defer the
 * blocking call and run it on DBHelper.DB_SCHEDULER. Lookups differ on a miss: getMaterialById
 * returns an empty entity, the other single-row lookups return null, and the list queries return
 * an empty list. Only the list queries leave out rows whose status is 1.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class MaterialsDBHelper {
    private static final String LOGTAG = "MaterialsDBHelper";

    /**
     * Builds one CommonMaterialEntity per row from the cursor at its current position and always
     * closes the cursor afterwards. Any exception is logged rather than thrown, including the
     * NullPointerException a null cursor would cause, and the rows read so far are returned.
     * Failures therefore look like a shorter or empty list.
     */
    private static List<CommonMaterialEntity> getMaterialsCursor(Cursor cursor) {
        List<CommonMaterialEntity> materialsList = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CommonMaterialEntity item = new CommonMaterialEntity(cursor);
                materialsList.add(item);
                cursor.moveToNext();

            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get materials list", ex);
        } finally {
            // always close the cursor!!
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return materialsList;
    }


    /**
     * Column order for getMaterials; STATUS is not selected, so it is used only in the where
     * clause there.
     */
    private static String[] getMaterialsProjection() {
        return new
                String[]{lanviLinDBMetadata.MATERIALS_TABLE.ID_COLUMN.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.DESCRIPTION.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.MANUFACTURER.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.URI_COLUMN.getName()
        };
    }

    public static List<CommonMaterialEntity> getMaterials(ContentResolver resolver) {

        // Excludes rows whose status equals 1 and sorts by name ascending; the 1 is bound as a
        // selection argument rather than written into the SQL.
        Cursor cursor = resolver.query(TABLES.MATERIALS.getUri(), getMaterialsProjection(), lanviLinDBMetadata.MATERIALS_TABLE.STATUS.getName() + " <> ?", new String[]{String.valueOf(1)}, lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName() + " asc");
        return getMaterialsCursor(cursor);
    }

    public static Single<CommonMaterialEntity> getMaterialByIdSingle(ContentResolver resolver, int idMaterial) {
        // fromCallable runs nothing until subscription, and subscribeOn moves the blocking
        // resolver call to DBHelper.DB_SCHEDULER instead of the subscribing thread.
        return Single.fromCallable(() -> getMaterialById(resolver, idMaterial)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Unlike getMaterialsById, a missing id yields a new empty CommonMaterialEntity instead of
     * null. The LIMIT 1 is appended to the selection text, and the null projection selects every
     * column.
     */
    public static CommonMaterialEntity getMaterialById(ContentResolver resolver, int idMaterial) {
        Cursor cursor = resolver.query(
                TABLES.MATERIALS.getUri(), null,
                lanviLinDBMetadata.MATERIALS_TABLE.ID_COLUMN.getName() + " = ? LIMIT 1", new String[]{String.valueOf(idMaterial)},
                null);
        List<CommonMaterialEntity> list = getMaterialsCursor(cursor);
        if (list.size() == 0) {
            return new CommonMaterialEntity();
        }
        return list.get(0);
    }

    /**
     * Returns null when no row has the id and only the first row when several do. Status is not
     * checked, so rows with status 1 are found too.
     */
    public static CommonMaterialEntity getMaterialsById(ContentResolver resolver, int idMaterial) {
        Cursor cursor = resolver.query(
                TABLES.MATERIALS.getUri(), null,
                lanviLinDBMetadata.MATERIALS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(idMaterial)},
                null);
        List<CommonMaterialEntity> list = getMaterialsCursor(cursor);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Same null-on-miss, first-match rule as getMaterialsById, keyed on the name column.
     */
    public static CommonMaterialEntity getMaterialsByName(ContentResolver resolver, String name) {
        Cursor cursor = resolver.query(
                TABLES.MATERIALS.getUri(), null,
                lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName() + " = ?", new String[]{name},
                null);
        List<CommonMaterialEntity> list = getMaterialsCursor(cursor);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Same null-on-miss, first-match rule, keyed on the URI column.
     */
    public static CommonMaterialEntity getMaterialsByURI(ContentResolver resolver, String uri) {
        Cursor cursor = resolver.query(
                TABLES.MATERIALS.getUri(), null,
                lanviLinDBMetadata.MATERIALS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri},
                null);
        List<CommonMaterialEntity> list = getMaterialsCursor(cursor);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    public static Single<Integer> saveMaterialsEntitySingle(ContentResolver resolver, CommonMaterialEntity entity) {
        // Same deferral as getMaterialByIdSingle; emits the id of the inserted row.
        return Single.fromCallable(() -> saveMaterialsEntity(resolver, entity)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static int saveMaterialsEntity(ContentResolver resolver, CommonMaterialEntity materialEntry) {
        ContentValues cv = materialEntry.getContentValues();
        Uri uri = resolver.insert(TABLES.MATERIALS.getUri(), cv);
        // parseId reads the id from the last path segment of the returned URI, and the long is
        // narrowed to int.
        return (int) ContentUris.parseId(uri);
    }

    public static Single<Integer> updateMaterialsSingle(ContentResolver resolver, CommonMaterialEntity materialEntry) {
        return Single.fromCallable(() -> updateMaterials(resolver, materialEntry)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static int updateMaterials(ContentResolver resolver, CommonMaterialEntity materialEntry) {
        // Writes every value from getContentValues to the row whose id equals getFoId and returns
        // how many rows changed, 0 when that id is absent.
        return resolver.update(
                TABLES.MATERIALS.getUri(),
                materialEntry.getContentValues(),
                lanviLinDBMetadata.MATERIALS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(materialEntry.getFoId())}
        );
    }

    /**
     * The SQL text is built with String.format, with the type upper-cased first; for example "oak"
     * gives where m.type = 'OAK' and m.Status <> 1. The columns read here differ from
     * getMaterialsProjection: orgid is included and manufacturer is not.
     */
    public static List<CommonMaterialEntity> getMaterialsByType(ContentResolver resolver, String materialType) {
        // quotes are doubled so the type stays inside the SQL string literal
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format("select m._id, m.name, m.desc, m.orgid, m.type, m.uri " +
                        "from   materials m " +
                        "where  m.type = '%s' and m.Status <> %d ",
                materialType.toUpperCase().replace("'", "''"), 1));

        cursor.moveToFirst();
        return getMaterialsCursor(cursor);
    }
}
