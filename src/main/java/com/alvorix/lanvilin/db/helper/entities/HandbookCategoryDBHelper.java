/*
 * Reads and writes handbook category rows through a ContentResolver on the categories table URI.
 * Each query method builds a selection and a sort order, runs cr.query, and hands the cursor to
 * one of two converters. The single-row converter yields null unless exactly one row matched. The
 * array converter yields one entity per row, or an empty array when reading fails. Both converters
 * close the cursor, so callers never own it, while the write methods pass the entity's content
 * values straight to insert or update and match rows by the id column.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import io.reactivex.Single;

import java.util.List;

public class HandbookCategoryDBHelper {
    private static final String LOGTAG = HandbookCategoryDBHelper.class.getSimpleName();

    /**
     * Returns the entity only when the cursor holds exactly one row; zero rows give null, and two
     * or more are logged and also give null. A null cursor makes getCount throw, which the catch
     * turns into a null result, and the finally block closes the cursor in every case.
     */
    private static HandbookCategoryEntity getHandbookCategoryFromCursor(Cursor cursor) {
        HandbookCategoryEntity handbookCategoryEntity = null;
        try {
            switch (cursor.getCount()) {
                case 0:
                    break;
                case 1:
                    cursor.moveToFirst();
                    handbookCategoryEntity = new HandbookCategoryEntity(cursor);
                    break;
                default:
                    Log.e(LOGTAG, "Two or more category Name with the same ID are existed in DB");
                    break;
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get categories list", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return handbookCategoryEntity;
    }

    /**
     * @return true if a category with this name already exists
     */
    public static boolean isDuplicateCategoryName(ContentResolver cr, String categoryName) {
        return SimpleDBHelper.count(cr, TABLES.CATEGORIES, lanviLinDBMetadata.FIELDS_TABLE.NAME, categoryName) > 0;
    }

    private static HandbookCategoryEntity[] getHandbookCategoriesFromCursor(Cursor cursor) {
        HandbookCategoryEntity[] categories = null;
        try {
            // The array is sized from getCount and filled in cursor order, so slot i holds row i;
            // any ordering comes from the query that produced the cursor.
            categories = new HandbookCategoryEntity[cursor.getCount()];
            int categoryPosition = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                categories[categoryPosition] = new HandbookCategoryEntity(cursor);
                cursor.moveToNext();
                categoryPosition++;
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get categories list", ex);
            // Any failure, including a null cursor, discards the partial results, so callers get
            // an empty array rather than null and can iterate over it without a check.
            categories = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return categories == null ? new HandbookCategoryEntity[0] : categories;
    }

    public static HandbookCategoryEntity[] getHandbookCategories(ContentResolver cr) {
        // The allowed category types depend on the app version; when that list is empty no type
        // filter is added, and only the base query from querySyncReadonlyNoDelete applies.
        List<Integer> categoryTypes = CategoryTypeHelper.getTypesByAppVersion();

        SelectionQueryBuilder queryBuilder = lanviLinDBHelper.querySyncReadonlyNoDelete();

        if (categoryTypes.size() > 0) {
            SelectionQueryBuilder typeQuery = new SelectionQueryBuilder();
            // Each type adds an equality term on the category type column, chained with or, and
            // the group is then added to the base query as one nested expression; with types 2 and
            // 5 the group matches rows whose type is 2 or 5.
            for (Integer type : categoryTypes) {
                typeQuery.expr(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName(), " = ", type).or();
            }
            queryBuilder.expr(typeQuery);
        }
        return getHandbookCategoriesFromCursor(cr.query(TABLES.CATEGORIES.getUri(),
                null, queryBuilder.toString(), queryBuilder.getArgsArray(),
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName() + " asc"));
    }

    /**
     * Unfiltered: every category row, sorted by name ascending.
     */
    public static HandbookCategoryEntity[] getHandbookCategoryList(ContentResolver cr) {
        return getHandbookCategoriesFromCursor(cr.query(TABLES.CATEGORIES.getUri(), null, null, null,
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName() + " asc"));
    }

    public static HandbookCategoryEntity[] getHandbookCategoryList(ContentResolver cr,
                                                                   CategoryTypeHelper.CategoryTypeEnum categoryType) {
        // Binds the enum constant's name, not its ordinal, as the value compared with the type
        // column, and sorts by name ascending.
        return getHandbookCategoriesFromCursor(cr.query(TABLES.CATEGORIES.getUri(), null,
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName() + " = ?",
                new String[]{categoryType.name()},
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName() + " asc"));
    }

    public static Single<HandbookCategoryEntity[]> getHandbookCategoriesByTypeSingle(ContentResolver contentResolver, CategoryTypeHelper.CategoryTypeEnum categoryType) {
        // The query runs only when the Single is subscribed, on DB_SCHEDULER rather than on the
        // subscribing thread, and it runs again for each subscription.
        return Single.fromCallable(() -> getHandbookCategoriesByType(contentResolver, categoryType)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static HandbookCategoryEntity[] getHandbookCategoriesByType(ContentResolver cr,
                                                                       CategoryTypeHelper.CategoryTypeEnum categoryType) {
        // Uses the same filter as the typed getHandbookCategoryList but sets no sort order, so row
        // order is whatever the provider returns.
        return getHandbookCategoriesFromCursor(cr.query(TABLES.CATEGORIES.getUri(), null,
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName() + " = ? ",
                new String[]{String.valueOf(categoryType.name())}, null));
    }

    public static HandbookCategoryEntity getHandbookCategoryByFoId(ContentResolver cr, long objId) {
        return getHandbookCategoryFromCursor(cr.query(TABLES.CATEGORIES.getUri(), null,
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(objId)}, null));
    }

    public static HandbookCategoryEntity getHandbookCategoryByUri(ContentResolver cr, String objUri) {
        return getHandbookCategoryFromCursor(cr.query(TABLES.CATEGORIES.getUri(), null,
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{objUri}, null));
    }

    public static int saveHandbookCategory(ContentResolver cr, HandbookCategoryEntity hcEntity) {
        // The new row id is parsed from the last path segment of the URI that insert returns, then
        // narrowed to int.
        int foId = (int) ContentUris.parseId(cr.insert(TABLES.CATEGORIES.getUri(),
                hcEntity.getContentValues()));
        return foId;
    }

    public static int updateHandbookCategoryByFoId(ContentResolver cr, HandbookCategoryEntity hcEntity) {
        // Matches the row by the entity's own id and returns the number of rows the provider
        // reports as updated.
        return cr.update(TABLES.CATEGORIES.getUri(), hcEntity.getContentValues(),
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(hcEntity.getFoId())});
    }

    public static int removeHandbookCategoryByFoId(ContentResolver cr, int foId) {
        // Returns the number of rows deleted; 0 means no category had that id.
        return cr.delete(TABLES.CATEGORIES.getUri(),
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(foId)});
    }
}
