/*
 * Reads and writes worker rows through the ContentResolver, turning each cursor row into a
 * WorkerEntity and each entity back into ContentValues. The plain methods run on the calling
 * thread. The Single and Maybe variants wrap them and run them on DBHelper.DB_SCHEDULER. Most
 * cursor readers hand the cursor to getWorkers(Cursor), which reads it from the first row and
 * closes it. Several lookups filter on the current user's foId from UserDBHelper.
 * checkAndInsertSelfWorker builds a worker for that user when none exists, offers it to
 * DocumentSync and only then inserts it locally.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class WorkerDBHelper {

    private static final String LOGTAG = "WorkerDBHelper";

    /**
     * Emits nothing and completes when getWorkerByFoId returns null, because Maybe.fromCallable
     * treats a null result as empty.
     */
    public static Maybe<WorkerEntity> getWorkerByFoIdSingle(final ContentResolver contentResolver, final int foId){
        return Maybe.fromCallable(() -> getWorkerByFoId(contentResolver, foId))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Matches the ID column against foId. If several rows matched, the loop leaves the last one in
     * result. Any exception raised while querying or reading is logged, and null is returned
     * instead of being thrown.
     */
    public static WorkerEntity getWorkerByFoId(ContentResolver contentResolver, int foId) {
        WorkerEntity result = null;
        try {
            Cursor cursor = contentResolver.query(TABLES.WORKERS.getUri(), null, lanviLinDBMetadata.WORKERS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(foId)}, null);
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result = new WorkerEntity(cursor);
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get worker", e);
        }
        return result;
    }

    /**
     * Leaves out rows whose status is 1 and sorts by name. The array is sized from getCount, so
     * each row fills exactly one slot. Unlike getWorkerByFoId, exceptions reach the caller.
     */
    public static WorkerEntity[] getWorkers(ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(TABLES.WORKERS.getUri(), null, lanviLinDBMetadata.WORKERS_TABLE.STATUS.getName()+" <> 1 ", null, lanviLinDBMetadata.WORKERS_TABLE.NAME.getName());
        WorkerEntity[] workers = new WorkerEntity[cursor.getCount()];
        try {
            cursor.moveToFirst();
            for (int i = 0; !cursor.isAfterLast(); ++i) {
                workers[i] = new WorkerEntity(cursor);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return workers;

    }

    /**
     * Takes ownership of the cursor: it reads from the first row and closes the cursor in finally,
     * so the caller must not use it afterwards. An empty cursor yields a zero-length array.
     */
    public static WorkerEntity[] getWorkers(Cursor cursor) {
        WorkerEntity[] workers = new WorkerEntity[cursor.getCount()];
        try {
            cursor.moveToFirst();
            for (int i = 0; !cursor.isAfterLast(); ++i) {
                workers[i] = new WorkerEntity(cursor);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return workers;

    }

    /**
     * Emits the row id from saveWorker, and a failed insert reaches onError.
     */
    public static Single<Integer> saveWorkerSingle(final ContentResolver contentResolver, final WorkerEntity workerEntity) {
        return Single.fromCallable(() -> saveWorker(contentResolver, workerEntity))
                .subscribeOn(DBHelper.DB_SCHEDULER);

    }

    public static int saveWorker(ContentResolver contentResolver, WorkerEntity workerEntity) {
        LOG.d("saveWorker", workerEntity.getName());
        // The new row id is the last path segment of the returned content URI; for example, a URI
        // ending in /42 gives 42.
        Uri uri = contentResolver.insert(TABLES.WORKERS.getUri(), workerEntity.getContentValues());
        return (int) ContentUris.parseId(uri);
    }

    public static Single<Integer> updateWorkerSingle(final ContentResolver contentResolver, final WorkerEntity workerEntity) {
        return Single.fromCallable(() -> updateWorker(contentResolver, workerEntity))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has this worker's foId.
     */
    public static int updateWorker(ContentResolver contentResolver, WorkerEntity workerEntity) {
        return contentResolver.update(TABLES.WORKERS.getUri(), workerEntity.getContentValues(), lanviLinDBMetadata.WORKERS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(workerEntity.getFoId())});
    }

    /**
     * No sort order is given, so when several rows share the URI it is not defined which one is
     * returned. Null means no match.
     */
    public static WorkerEntity getWorkerByUri(ContentResolver contentResolver, String uri) {
        Cursor cursor = contentResolver.query(TABLES.WORKERS.getUri(), null, lanviLinDBMetadata.WORKERS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri}, null);
        WorkerEntity[] tmpWorkerEntity = getWorkers(cursor);
        if (tmpWorkerEntity.length > 0)
            return tmpWorkerEntity[0];
        return null;
    }

    /**
     * Exact, case-sensitive SQL equality on the name column. It returns the first matching row, or
     * null.
     */
    public static WorkerEntity getWorkerByName(ContentResolver contentResolver, String Name) {
        Cursor cursor = contentResolver.query(TABLES.WORKERS.getUri(), null, lanviLinDBMetadata.WORKERS_TABLE.NAME.getName() + " = ?", new String[]{Name}, null);
        WorkerEntity[] tmpWorkerEntity = getWorkers(cursor);
        if (tmpWorkerEntity.length > 0)
            return tmpWorkerEntity[0];
        return null;
    }

    /**
     * Finds the worker whose USER_ID equals the user's foId. Exceptions are reported through
     * CrashlyticsUtils and turned into null.
     */
    public static WorkerEntity getSelfWorker(ContentResolver contentResolver, int userId) {
        try {
            Cursor cursor = contentResolver.query(TABLES.WORKERS.getUri(), null, lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName() + " = ?", new String[]{String.valueOf(userId)}, null);
            WorkerEntity[] tmpWorkerEntity = getWorkers(cursor);
            if (tmpWorkerEntity.length > 0)
                return tmpWorkerEntity[0];
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
        return null;
    }

    /**
     * Does nothing when there is no current user or a worker already carries that user's foId. The
     * organization URI is set only when the user's organization is found locally.
     */
    public static void checkAndInsertSelfWorker(Context context) {
        try {
            UserEntity userEntity = UserDBHelper.getCurrentUser(context.getContentResolver());
            if (userEntity != null) {
                WorkerEntity workerEntity = getSelfWorker(context.getContentResolver(), userEntity.getFoId());
                if (workerEntity == null) {
                    workerEntity = new WorkerEntity();
                    workerEntity.setEmail(userEntity.getEmail());
                    workerEntity.setName(LocalizationUtilKt.translate(context.getString(R.string.myself)));
                    workerEntity.setDescription("");
                    workerEntity.setUserId(userEntity.getFoId());
                    workerEntity.setUserUri(userEntity.getUri());
                    OrganizationEntity organizationEntity = OrganizationDBHelper.getOrganizationById(context.getContentResolver(), userEntity.getOrgId());
                    if (organizationEntity != null) {
                        workerEntity.setOrg(organizationEntity.getUri());
                    }
                    // The offer comes before the local insert. If it throws
                    // DocumentProccessException, control jumps to the catch and saveWorker is
                    // skipped. Other exceptions are not caught here.
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(workerEntity));
                    saveWorker(context.getContentResolver(), workerEntity);
                }
            }
        } catch (DocumentProccessException e) {
            LOG.e(LOGTAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Two selects joined by UNION ALL. The first returns the current user's own worker, needing
     * only a non-empty Uri and ignoring name and status. The second returns every other worker
     * with a non-empty Name and Uri whose status is not 1. The current user must exist, because
     * getFoId is called on it.
     */
    public static WorkerEntity[] getSavedWorkers(ContentResolver contentResolver) {
        Cursor cursor = null;
        UserEntity userEntity = UserDBHelper.getCurrentUser(contentResolver);
        cursor = lanviLinDBHelper.rawQuery(contentResolver,
                String.format("select w._id,w.email,w.Name,w.Uri,w.user_id, w.description, w.post, w.avatar_color from workers w where w.user_id = %d and " +
                        "  w.Uri != '' union all select w._id, w.email, w.Name, w.Uri, w.user_id, w.description, w.post, w.avatar_color from workers w where w.user_id != %d and " +
                        "  w.Name != '' and " +
                        "  w.Uri != '' and " +
                        "  w.Status <> %d ", userEntity.getFoId(), userEntity.getFoId(), 1));

        // getWorkers moves to the first row again itself, so this call only repositions the cursor
        // before it is handed over.
        cursor.moveToFirst();
        return getWorkers(cursor);
    }

    public static Single<List<WorkerEntity>> getOnlySavedWorkersSingle(final ContentResolver contentResolver) {
        return Single.fromCallable(() -> Arrays.asList(getOnlySavedWorkers(contentResolver)))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * The same filter as the second half of the union in getSavedWorkers, so the current user's
     * own worker is left out. It throws if there is no current user.
     */
    public static WorkerEntity[] getOnlySavedWorkers(ContentResolver contentResolver) {
        Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, String.format("select w._id, w.email, w.Name, w.Uri, w.user_id, w.description, w.post, w.avatar_color " +
                        "from workers w where " +
                        "w.user_id != %d and " +
                        "  w.Name != '' and " +
                        "  w.Uri != '' and " +
                        "  w.Status <> %d ",
                UserDBHelper.getCurrentUser(contentResolver).getFoId(), 1));
        cursor.moveToFirst();
        return getWorkers(cursor);
    }

    /**
     * Emits the list built by getOnlySavedWorkersWithAvatars, computed on DB_SCHEDULER.
     */
    public static Single<List<WorkerEntity>> getOnlySavedWorkersWithAvatarsSingle(final ContentResolver contentResolver) {
        return Single.fromCallable(() -> getOnlySavedWorkersWithAvatars(contentResolver))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Left-joins each worker to document_attachments on Uri and groups by w._id. This returns one
     * row per worker even when several attachments match, and a worker with no attachment still
     * appears with SQL NULL avatar columns. With a foId of 0 the filter becomes user_id != -1, so
     * workers whose user_id is 0 stay in the list.
     */
    public static List<WorkerEntity> getOnlySavedWorkersWithAvatars(ContentResolver contentResolver) {
        List<WorkerEntity> workerEntityList = new ArrayList<>();
        UserEntity userEntity = UserDBHelper.getCurrentUser(contentResolver);
        // a user id of 0 is replaced by -1 in the user filter
        Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver,
                String.format("SELECT w._id, w.email, w.Name, w.Uri, w.user_id, w.description, w.post, " +
                                "w.avatar_color, att.image_url AS avatarUrl, att.name AS avatarFileName FROM workers w " +
                                "LEFT JOIN document_attachments att ON w.Uri = att.fk_uri " +
                                "WHERE " +
                                "w.user_id != %d AND " +
                                "  w.Name != '' AND " +
                                "  w.Uri != '' AND " +
                                "  w.Status <> %d GROUP BY w._id",
                        userEntity.getFoId() == 0 ? -1 : userEntity.getFoId(), 1
                )
        );
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                WorkerEntity workerEntity = new WorkerEntity(cursor);
                // avatarUrl and avatarFileName are aliases from the join, so they are read by name
                // on top of the columns WorkerEntity(cursor) reads.
                workerEntity.setAvatarUrl(CommonEntity.getStringByName(cursor, "avatarUrl"));
                workerEntity.setAvatarFileName(CommonEntity.getStringByName(cursor, "avatarFileName"));
                workerEntityList.add(workerEntity);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return workerEntityList;
    }

}
