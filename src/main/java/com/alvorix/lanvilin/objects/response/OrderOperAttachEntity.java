/*
 * Represents a file attached to an order operation, kept as a row of the attachments table and
 * exchanged as JSON through Gson names. Locally it links to the operation by foId, stores the file
 * type as an enum ordinal and stores the load time as milliseconds. In JSON it uses the operation
 * URI, the enum name and a formatted date string instead. fillFoData converts the JSON form into
 * local ids before saving. fillMoData does the reverse before sending and also requires the file
 * at pathAttach to exist.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.AttachmentFileType;
import com.alvorix.lanvilin.enums.UniformEntityType;

import java.io.File;

public class OrderOperAttachEntity extends SynchronizableEntity {

    /**
     * Role name tied to this entity; because the field is static, it is not part of the JSON.
     */
    public static transient String NEEDED_ROLES = "ROLE_DAYBOOK_PHOTOS";

    /**
     * Gson skips transient fields, so the local path, the file type ordinal and the operation foId
     * never appear in JSON.
     */
    private transient String pathAttach;

    @SerializedName(value = "fileName")
    private String fileName;

    /**
     * Ordinal of AttachmentFileType. fileTypeName carries the enum name for JSON, and fillFoData
     * and fillMoData convert between the two.
     */
    private transient int fileType;

    @SerializedName(value = "fileType")
    private String fileTypeName;

    /**
     * Kept as a dfm-formatted string even locally; the getter and setter convert it to and from
     * milliseconds.
     */
    @SerializedName(value = "loadDate")
    private String loadDateTime;

    /**
     * Starts as an empty string, not null, so a new attachment without a description writes an
     * empty string.
     */
    @SerializedName(value = "description")
    private String desc = "";

    private transient int orderOperationFoId;

    @SerializedName(value = "operation")
    private String orderOperationUri;

    @SerializedName(value = "PhotoId")
    private int photoMoId;

    public OrderOperAttachEntity() {
        super();
    }

    /**
     * The load time is read as a long and formatted through setLoadDateTime. The photo id and the
     * operation URI are not read from the cursor.
     */
    public OrderOperAttachEntity(Cursor cursor) {
        super(cursor);
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setOrderOperationFoId(getIntByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ORDER_OPERATION_FOID.getName()));
        setFileName(getStringByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.FILENAME.getName()));
        setFileType(getIntByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.FILETYPE.getName()));
        setLoadDateTime(getLongByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.LOAD_DATETIME.getName()));
        setDesc(getStringByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.DESC.getName()));
        setPathAttach(getStringByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.PATH_ATTACH.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();

        values.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ORDER_OPERATION_FOID.getName(), getOrderOperationFoId());
        values.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.FILENAME.getName(), getFileName());
        values.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.FILETYPE.getName(), getFileType());
        values.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.LOAD_DATETIME.getName(), getLoadDateTime());
        values.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.DESC.getName(), getDesc());
        // The path column is only added when a path is set, so content values built from a JSON
        // object carry no path key.
        if (getPathAttach() != null) {
            values.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.PATH_ATTACH.getName(), getPathAttach());
        }
        return values;
    }

    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ORDER_OPERATION_ATTACHS;
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        // The operation URI must resolve to a local foId before fileType is derived; an unknown
        // URI gives -1 and the method returns false. If the parent step fails, the foId is set to
        // -1.
        if (super.fillFoData(contentResolver)) {
            int foId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.ORDER_OPERATIONS, getOrderOperationUri());
            setOrderOperationFoId(foId);
            if (foId == -1) {
                LOG.e(LOGTAG, "error setOrderOperationFoId");
                return false;
            }
            // valueOf throws IllegalArgumentException for a name not in AttachmentFileType and
            // NullPointerException for null; ordinal stores the constant's position, so the third
            // constant becomes 2.
            fileType = AttachmentFileType.valueOf(fileTypeName).ordinal();
            return true;
        }
        setOrderOperationFoId(-1);
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        // Reverse mapping for sending: the foId is turned into a URI, and an empty string counts
        // as not found. After that, the attached file must exist at pathAttach.
        if (super.fillMoData(contentResolver)) {
            String uri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ORDER_OPERATIONS, getOrderOperationFoId());
            setOrderOperationUri(uri);
            if (uri.equals("")) {
                LOG.e(LOGTAG, "error setOrderOperationUri");
                return false;
            }
            File file = new File(getPathAttach());
            if (file.exists()) {
                // Indexes values() by the stored ordinal, so an ordinal outside the enum's range
                // throws ArrayIndexOutOfBoundsException.
                fileTypeName = AttachmentFileType.values()[fileType].toString();
                return true;
            } else {
                // A missing file ends in false even though the URI was resolved and set.
                LOG.e(LOGTAG, "error file not found");
            }
        }
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ORDER_OPERATIONATTACHMENTS;
    }

    public boolean isHandbookEntity() {
        return false;
    }

    public String getPathAttach() {
        return pathAttach;
    }

    public void setPathAttach(String pathAttach) {
        this.pathAttach = pathAttach;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getLoadDateTime() {
        // Returns 0 when the string is null or does not match dfm; the failure is only logged as a
        // warning.
        long result = 0;
        try {
            result = dfm.parse(loadDateTime).getTime();
        } catch (Exception e) {
            LOG.w(LOGTAG, "Error getLoadDateTime");
        }
        return result;
    }

    public void setLoadDateTime(long loadDateTime) {
        // Converts epoch milliseconds to the dfm string; for example, 0 becomes the epoch written
        // in dfm's pattern and time zone.
        this.loadDateTime = dfm.format(loadDateTime);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPhotoMoId() {
        return photoMoId;
    }

    public void setPhotoMoId(int photoMoId) {
        this.photoMoId = photoMoId;
    }

    public int getOrderOperationFoId() {
        return orderOperationFoId;
    }

    public void setOrderOperationFoId(int orderOperationFoId) {
        this.orderOperationFoId = orderOperationFoId;
    }

    private String getOrderOperationUri() {
        return orderOperationUri;
    }

    private void setOrderOperationUri(String orderOperationUri) {
        this.orderOperationUri = orderOperationUri;
    }
}
