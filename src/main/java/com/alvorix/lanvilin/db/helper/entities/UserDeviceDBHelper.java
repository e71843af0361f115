/*
 * Maps user_devices rows for the DBHelper base and finds or registers the record for the device
 * the code runs on, keyed by Build.SERIAL. A missing record is built from the current user and the
 * device's manufacturer and model, offered to DocumentSync as a creation, and only then inserted.
 * A DocumentProccessException from the offer therefore leaves nothing inserted and yields null.
 * The static save and update helpers write through the ContentResolver, and update matches on the
 * entity's FoId as the id column.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.alvorix.lanvilin.db.entity.UserDeviceEntity;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class UserDeviceDBHelper extends DBHelper<UserDeviceEntity> {

    @Override
    protected UserDeviceEntity makeEntity(Cursor cursor) {
        return new UserDeviceEntity(cursor);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.USER_DEVICES;
    }

    public UserDeviceEntity getUserDevice(Context context) {

        String deviceUid = Build.SERIAL;
        UserDeviceEntity userDeviceEntity;
        try {
            // Looks up the row whose device uid equals the serial. A null result means no row has
            // this serial yet.
            userDeviceEntity = USER_DEVICE_DB_HELPER.getEntity(context.getContentResolver(), lanviLinDBMetadata.USER_DEVICES_TABLES.DEVICE_UID, deviceUid);

            if (userDeviceEntity == null) {
                UserEntity userEntity = UserDBHelper.getCurrentUser(context.getContentResolver());

                userDeviceEntity = new UserDeviceEntity();
                userDeviceEntity.setDeviceUid(deviceUid);
                // The display name is the manufacturer followed by the model in parentheses, so
                // manufacturer A and model B give A(B).
                userDeviceEntity.setDisplayName(String.format("%s(%s)", Build.MANUFACTURER, Build.MODEL));
                userDeviceEntity.setUserId(userEntity.getFoId());
                userDeviceEntity.setUserUri(userEntity.getUri());

                // The creation is offered before the insert, so a failure here stops the method
                // before any row is written.
                DocumentSync.INSTANCE.offer(DocumentChange.creation(userDeviceEntity));

                long deviceId = UserDeviceDBHelper.saveDeviceUser(context.getContentResolver(), userDeviceEntity);
                // The provider's new row id becomes the entity's FoId, so the returned object
                // carries its local id.
                userDeviceEntity.setFoId((int) deviceId);
            }

            return userDeviceEntity;

        } catch (DocumentProccessException exception) {
            userDeviceEntity = null;
            CrashlyticsUtils.logThrowable(exception);
            exception.printStackTrace();
        }

        return userDeviceEntity;
    }

    /**
     * Inserts the entity and returns the new row id parsed from the returned URI, cast to int.
     */
    public static int saveDeviceUser(ContentResolver contentResolver, UserDeviceEntity userDeviceEntity) {
        Uri contactUri = contentResolver.insert(TABLES.USER_DEVICES.getUri(), userDeviceEntity.getContentValues());
        return (int) ContentUris.parseId(contactUri);
    }

    /**
     * Matches on the id column using FoId and returns the number of rows updated.
     */
    public static int updateDeviceUser(ContentResolver contentResolver, UserDeviceEntity userDevice) {
        return contentResolver.update(
                TABLES.USER_DEVICES.getUri(),
                userDevice.getContentValues(),
                lanviLinDBMetadata.USER_DEVICES_TABLES.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(userDevice.getFoId())});
    }
}
