/*
 * Writes SynchronizableEntity rows through SimpleDBHelper, wrapping each operation in a lazy
 * Completable that runs on BackgroundSaver's shared thread. Nothing touches the database until
 * subscription, and since every instance uses that one thread, writes from all these repositories
 * run one after another. Temp saves bring rows to status 101, inserting those with foId -1 and
 * updating those at 102; final saves bring rows to status 0; removals delete rows. Subclasses
 * supply the entity type and may chain extra writes around these methods.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

import io.reactivex.Completable;

import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
abstract class TempRepository<T extends SynchronizableEntity> {

    @NonNull
    private final Context context;

    /**
     * Set from the runtime class, so subclasses log under their own name.
     */
    @NonNull
    private final String LOGTAG;

    TempRepository(@NonNull Context context) {
        this.context = context;
        LOGTAG = getClass().getSimpleName();
    }

    /**
     * The uri is reset before either write. With foId -1 the row is inserted at status 101; with
     * status 102 it is updated to 101; any other row is not written, though its uri has still been
     * changed in memory.
     */
    Completable saveTemp(@NonNull T data) {
        return Completable
                .fromAction(() -> {
                    Log.d(LOGTAG, "Save temp on " + Thread.currentThread().getName());

                    data.setUri("");

                    if (data.getFoId() == -1) {
                        data.setStatus(101);
                        SimpleDBHelper.insert(context.getContentResolver(), data);
                        Log.d(LOGTAG, "Inserted");
                    } else if (data.getStatus() == 102) {
                        data.setStatus(101);
                        final int count = SimpleDBHelper.update(context.getContentResolver(), data);
                        Log.d(LOGTAG, "Updated - " + count);
                    }
                })
                .subscribeOn(BackgroundSaver.scheduler());
    }

    /**
     * Applies saveTemp's rules per item but leaves each uri as it is; if a helper call throws,
     * later items are skipped and the Completable errors.
     */
    Completable saveTempAll(@NonNull List<T> datas) {
        return Completable
                .fromAction(() -> {
                    Log.d(LOGTAG, "Save temp on " + Thread.currentThread().getName());

                    int inserted = 0;
                    int updated = 0;
                    for (T data : datas) {
                        if (data.getFoId() == -1) {
                            data.setStatus(101);
                            SimpleDBHelper.insert(context.getContentResolver(), data);
                            inserted++;
                        } else if (data.getStatus() == 102) {
                            data.setStatus(101);
                            updated += SimpleDBHelper.update(context.getContentResolver(), data);
                        }
                    }

                    Log.d(LOGTAG, "Inserted - " + inserted);
                    Log.d(LOGTAG, "Updated - " + updated);
                })
                .subscribeOn(BackgroundSaver.scheduler());
    }

    /**
     * Only updates, never inserts: a row at 101, 102 or 103 is set to 0 and updated, and any other
     * status logs zero saved.
     */
    Completable saveFinal(@NonNull T data) {
        return Completable
                .fromAction(() -> {
                    Log.d(LOGTAG, "Save final on " + Thread.currentThread().getName());

                    int saved = 0;
                    if (data.getStatus() == 101
                            || data.getStatus() == 102
                            || data.getStatus() == 103) {
                        data.setStatus(0);
                        saved = SimpleDBHelper.update(context.getContentResolver(), data);
                    }

                    Log.d(LOGTAG, "Saved - " + saved);
                })
                .subscribeOn(BackgroundSaver.scheduler());
    }

    /**
     * Unlike saveFinal, status 103 is skipped and rows with foId -1 are inserted at status 0
     * instead of updated.
     */
    Completable saveFinalAll(@NonNull List<T> datas) {
        return Completable
                .fromAction(() -> {
                    Log.d(LOGTAG, "Save final on " + Thread.currentThread().getName());

                    int saved = 0;
                    for (T data : datas) {
                        if (data.getStatus() == 101
                                || data.getStatus() == 102) {
                            data.setStatus(0);
                            if (data.getFoId() == -1) {
                                saved += (int) SimpleDBHelper.insert(context.getContentResolver(), data);
                            } else {
                                saved += SimpleDBHelper.update(context.getContentResolver(), data);
                            }
                        }
                    }

                    Log.d(LOGTAG, "Saved - " + saved);
                })
                .subscribeOn(BackgroundSaver.scheduler());
    }

    /**
     * Deletes regardless of status or foId.
     */
    Completable remove(@NonNull T data) {
        return Completable
                .fromAction(() -> {
                    Log.d(LOGTAG, "Remove on " + Thread.currentThread().getName());

                    final int count = SimpleDBHelper.delete(context.getContentResolver(), data);

                    Log.d(LOGTAG, "Removed - " + count);
                })
                .subscribeOn(BackgroundSaver.scheduler());
    }

    /**
     * One delete per item in list order; the logged total sums the helper's returned counts.
     */
    Completable removeAll(@NonNull List<T> datas) {
        return Completable
                .fromAction(() -> {
                    Log.d(LOGTAG, "Remove on " + Thread.currentThread().getName());

                    int removed = 0;
                    for (T data : datas) {
                        removed += SimpleDBHelper.delete(context.getContentResolver(), data);
                    }

                    Log.d(LOGTAG, "Removed - " + removed);
                })
                .subscribeOn(BackgroundSaver.scheduler());
    }
}
