/*
 * Static reads and writes for the users table through a ContentResolver, plus an RxJava Single
 * that runs the current-user read on the shared DB read scheduler. The current user is found by
 * the user URI held in lanviLinSettings, and only getCurrentUser falls back to the row with id 1
 * when that URI is empty. Single-user reads go through getUserFromCursor, which closes the cursor
 * and returns a blank UserEntity rather than null on zero rows, several rows or an error. The list
 * and id reads return an empty list or -1, while update and insert let exceptions through.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinSettings;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class UserDBHelper {
    @SuppressWarnings("unused")
    private final static String LOGTAG = UserDBHelper.class.getSimpleName();


    /**
     * Walks every row from the first, building one UserEntity per row, and closes the cursor in
     * finally. An empty cursor yields an empty list. A null cursor throws at moveToFirst, and
     * getUsers catches that.
     */
    private final static List<UserEntity> getUserListFromCursor(Cursor cursor) {
        List<UserEntity> users = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UserEntity userEntity = new UserEntity(cursor);
                users.add(userEntity);

                cursor.moveToNext();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return users;
    }

    /**
     * Reads all users with every column. Any failure is logged and gives an empty list, never
     * null.
     */
    public final static List<UserEntity> getUsers(ContentResolver contentResolver) {
        try {
            Uri usersUri = TABLES.USERS.getUri();
            Cursor c = contentResolver.query(usersUri, null, null, null, null);
            return getUserListFromCursor(c);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get user list", e);
        }
        return new ArrayList<>();
    }

    /**
     * Column subset used by the view and by-URI reads: id, login, the three name parts, photo path
     * and URI.
     */
    private final static String[] getUsersForViewProjection() {
        String[] strings = new String[]{
                lanviLinDBMetadata.USERS_TABLE.ID_COLUMN.getName(),
                lanviLinDBMetadata.USERS_TABLE.USER_LOGIN.getName(),
                lanviLinDBMetadata.USERS_TABLE.FIRST_NAME.getName(),
                lanviLinDBMetadata.USERS_TABLE.MIDDLE_NAME.getName(),
                lanviLinDBMetadata.USERS_TABLE.LAST_NAME.getName(),
                lanviLinDBMetadata.USERS_TABLE.PHOTO_PATH.getName(),
                lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName()
        };
        return strings;
    }

    /**
     * Starts from a blank entity, so a non-null UserEntity comes back on zero rows, several rows,
     * a failed read or a null cursor (whose getCount throws and is caught). Only exactly one row
     * is converted.
     */
    private final static UserEntity getUserFromCursor(Cursor cursor) {
        UserEntity userEntity = new UserEntity();
        try {
            switch (cursor.getCount()) {
                case 0:
                    break;
                case 1:
                    cursor.moveToFirst();
                    userEntity = new UserEntity(cursor);
                    break;
                default:
                    LOG.w(LOGTAG, "Two or more entity with the same ID are existed in DB");
                    break;
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get user", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userEntity;
    }

    /**
     * fromCallable defers the query until subscription, and subscribeOn moves it onto
     * DB_SCHEDULER_READ, so each subscription runs its own read.
     */
    public final static Single<UserEntity> getCurrentUserSingle(final ContentResolver parentContentResolver) {
        return Single.fromCallable(() -> getCurrentUser(parentContentResolver))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    public final static UserEntity getCurrentUser(ContentResolver contentResolver) {
        String userUri = lanviLinSettings.getUserUri();
        try {
            Cursor c;
            // When the stored URI is empty, the row with id 1 is read instead. The value is bound
            // as a selection argument either way.
            if (!userUri.equals("")) {
                c = contentResolver.query(
                        TABLES.USERS.getUri(),
                        null,
                        lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?",
                        new String[]{userUri},
                        null);
            } else {
                c = contentResolver.query(
                        TABLES.USERS.getUri(),
                        null,
                        lanviLinDBMetadata.USERS_TABLE.ID_COLUMN.getName() + " = ?",
                        new String[]{"1"},
                        null);
            }

            return getUserFromCursor(c);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get user default", e);
        }
        return new UserEntity();
    }

    /**
     * Unlike getCurrentUser, this has no id-1 fallback: an empty stored URI only matches a row
     * whose URI column is the empty string, otherwise a blank entity comes back. Only the view
     * projection columns are loaded.
     */
    public final static UserEntity getCurrentUserForView(ContentResolver contentResolver) {
        try {
            String userUri = lanviLinSettings.getUserUri();
            Cursor c;
            c = contentResolver.query(
                    TABLES.USERS.getUri(),
                    getUsersForViewProjection(),
                    lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?",
                    new String[]{userUri},
                    null);
            return getUserFromCursor(c);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get user list", e);
        }
        return new UserEntity();
    }

    public final static UserEntity getUserByUri(ContentResolver contentResolver, String userUri) {
        try {
            Cursor c;
            c = contentResolver.query(
                    TABLES.USERS.getUri(),
                    getUsersForViewProjection(),
                    lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?",
                    new String[]{userUri},
                    null);
            return getUserFromCursor(c);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get user by id", e);
        }
        return new UserEntity();
    }

    /**
     * Updates the row whose URI equals the entity's URI and returns the number of rows changed, 0
     * when none match. Exceptions reach the caller.
     */
    public final static int updateUser(ContentResolver contentResolver, UserEntity userEntity) {
        return contentResolver.update(
                TABLES.USERS.getUri(),
                userEntity.getContentValues(),
                lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{userEntity.getUri()});
    }

    /**
     * Returns the id from the first row matching the stored user URI, or -1 when nothing matches
     * or the query fails. The inner finally closes the cursor before the outer catch logs.
     */
    public final static int getCurrentUserId(ContentResolver contentResolver) {
        int userId = -1;

        String userUri = lanviLinSettings.getUserUri();
        try {
            Cursor c = contentResolver.query(
                    TABLES.USERS.getUri(),
                    new String[]{lanviLinDBMetadata.USERS_TABLE.ID_COLUMN.getName()},
                    lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?",
                    new String[]{userUri},
                    null);
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    userId = c.getInt(0);
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get user id default", e);
        }
        return userId;
    }

    /**
     * Inserts the entity and returns the row id parsed from the URI the provider gives back,
     * narrowed from long to int.
     */
    public final static int saveUser(ContentResolver contentResolver, UserEntity userEntity) {
        Uri contactUri = contentResolver.insert(TABLES.USERS.getUri(), userEntity.getContentValues());
        return (int) ContentUris.parseId(contactUri);
    }

}
