/*
 * Represents a file attached to a synchronized document: it keeps the file's name, type and owner
 * uri in the document_attachments table, exchanges those fields as JSON of type
 * DOCUMENT_ATTACHMENT, and reaches the file itself on disk. Files sit in
 * ExternalDataManager.ATTACHMENTS_FOLDER_PATH under the entity's name, and the methods that read,
 * write or probe that file first run isInAttachmentsFolder so a name cannot resolve outside the
 * folder. setName recomputes the existence flag that isIcon reports, and createAttachment loads
 * the file's bytes into a DocumentAttachment. syncFromDocument writes an incoming document to the
 * table through the shared AttachmentDBHelper instance.
 */
package com.alvorix.lanvilin.db.entity.attachment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import mobi.lanvilin.sync.client.DocumentAttachment;
import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class DocumentAttachmentEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Api constants...
     */
    public static final String ENTITY_TYPE = "DOCUMENT_ATTACHMENT";

    @JsonIgnore
    public static final String LOG_KEY = "Attachment";

    /**
     * Lets the generic SimpleDBHelper build attachments from cursor rows without depending on this
     * class's constructors.
     */
    public static final SimpleDBHelper.EntityCreator<DocumentAttachmentEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<DocumentAttachmentEntity>() {
        @Override
        public DocumentAttachmentEntity makeEntity(Cursor cursor) {
            return new DocumentAttachmentEntity(cursor);
        }
    };
    /**
     * Fields...
     */
    @JsonParam(name = "type")
    private String attachmentType;

    private String name;

    private String fkUri;

    /**
     * Local-only flag: stored in the table but left out of the JSON document.
     */
    @JsonIgnore
    private boolean deleteAfterSend;

    private String url;

    private String firebaseUri;

    private String metadata;

    /**
     * Cached result of checkIfFileExists, refreshed only when setName runs; a file created or
     * removed later is not reflected until the name is set again.
     */
    @JsonIgnore
    private boolean isFileExists = false;

    /**
     * One FileHelper is shared by all instances and created once when the class loads.
     */
    @JsonIgnore
    private static FileHelper fileHelper;

    static {
        fileHelper = new FileHelper();
    }

    public DocumentAttachmentEntity() {
    }

    /**
     * Cursor -> Java
     */
    public DocumentAttachmentEntity(Cursor cursor) {
        super(cursor);
        // Other fields are assigned directly, but name goes through setName so the file-exists
        // flag is computed for the loaded row.
        attachmentType = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.TYPE.getName());
        setName(getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.NAME.getName()));
        fkUri = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI.getName());
        // The column is read as an integer and only 1 counts as true; ContentValues stores the
        // boolean as 1 or 0.
        deleteAfterSend = getIntByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.DELETE_AFTER_SEND.getName()) == 1;
        url = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL.getName());
        firebaseUri = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FIREBASE_URI.getName());
        metadata = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.METADATA.getName());
    }

    /**
     * Builds a new local attachment; url, firebaseUri and metadata stay null until their setters
     * are called.
     */
    public DocumentAttachmentEntity(String attachmentType, String name, String fkUri, boolean deleteAfterSend) {
        this.attachmentType = attachmentType;
        setName(name);
        this.fkUri = fkUri;
        this.deleteAfterSend = deleteAfterSend;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    @Override
    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.TYPE.getName(), attachmentType);
        values.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.NAME.getName(), name);
        values.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI.getName(), fkUri);
        values.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.DELETE_AFTER_SEND.getName(), deleteAfterSend);
        values.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL.getName(), url);
        values.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FIREBASE_URI.getName(), firebaseUri);
        values.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.METADATA.getName(), metadata);
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.DOCUMENT_ATTACHMENTS;
    }

    public DocumentAttachment createAttachment() throws IOException {
        File file = getFile();
        // The name may contain path segments, so the canonical location is checked before any
        // read; a name such as ../x resolves outside the folder and fails here.
        if (!isInAttachmentsFolder(file)) {
            throw new IOException(file.getAbsolutePath() + " is outside the attachments folder");
        }
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath() + " is not found");
        }
        // The buffer is indexed by int, so a file longer than Integer.MAX_VALUE bytes is refused
        // before allocating.
        if (file.length() > Integer.MAX_VALUE) {
            throw new IOException(file.getAbsolutePath() + " is too big");
        }
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int count = fis.read(bytes);
            // The file is read with a single call; a returned count that differs from the file
            // length raises IOException, while a count of -1 is not treated as an error.
            if (count != -1 && count != file.length()) {
                throw new IOException("Error reading " + file.getAbsolutePath());
            }
            return new DocumentAttachment(name, fkUri, bytes, attachmentType, null);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    @Override
    public String getType() {
        return ENTITY_TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any failure while mapping the JSON is wrapped so sync callers see one exception
            // type.
            settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject serverJson) throws DocumentProccessException {
        DocumentAttachmentEntity attachmentEntity = new DocumentAttachmentEntity();
        attachmentEntity.updateFromJson(serverJson);
        try {
            return diffJson(serverJson, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getName() {
        return name;
    }

    public String getFkUri() {
        return fkUri;
    }

    public boolean isDeleteAfterSend() {
        return deleteAfterSend;
    }

    public void setDeleteAfterSend(boolean deleteAfterSend) {
        this.deleteAfterSend = deleteAfterSend;
    }

    /**
     * Built from folder and name without the folder check; createAttachment runs that check on the
     * result itself.
     */
    public File getFile() {
        return new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, name);
    }

    /**
     * Ensures the attachments folder exists, then returns a random name of 32 hex characters: the
     * 36-character UUID string minus its four dashes.
     */
    public static String getFileName() {
        checkAttachmentFile();
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void syncFromDocument(ContentResolver resolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry documentEntry) {
        DocumentAttachmentEntity attachmentEntity = (DocumentAttachmentEntity) document;
        // Attachments whose owner uri is empty are skipped without touching the table.
        if (attachmentEntity.getFkUri().isEmpty()) {
            return;
        }
        // NEW is an upsert keyed by uri: an existing row's foId is copied onto the incoming entity
        // so the update hits that row.
        if (documentEntry.getStatus().equals(DocumentChange.Status.NEW)) {
            DocumentAttachmentEntity entity = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntity(resolver, attachmentEntity.getUri());
            if (entity == null) {
                AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(resolver, attachmentEntity);
            } else {
                attachmentEntity.setFoId(entity.getFoId());
                AttachmentDBHelper.ATTACHMENT_DB_HELPER.update(resolver, attachmentEntity);
            }
        } else if (documentEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
            // A deleted document is written as an insert carrying status 1.
            attachmentEntity.setStatus(1);
            AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(resolver, attachmentEntity);
        } else if (documentEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // MODIFIED updates with the foId the incoming entity already carries; no local lookup
            // by uri is done here.
            AttachmentDBHelper.ATTACHMENT_DB_HELPER.update(resolver, attachmentEntity);
        }
    }

    public void saveFile(Bitmap bitmap) {
        // The target path is the folder path with the name appended; when it resolves outside the
        // folder the bitmap is not written.
        if (!isInAttachmentsFolder(new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + getName()))) {
            return;
        }
        fileHelper.saveBitmapToFile(bitmap, ExternalDataManager.ATTACHMENTS_FOLDER_PATH, getName());
    }

    public static void checkAttachmentFile() {
        File file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH);
        if (!file.exists()) {
            // Folder creation is delegated to ExternalDataManager and attempted only when the
            // folder path does not exist yet.
            ExternalDataManager.createAttachmentFolders();
        }
    }

    public Bitmap getIcon() {
        // Returns null when the path resolves outside the folder; otherwise the bitmap comes from
        // FileHelper's JPG loader.
        if (!isInAttachmentsFolder(new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + getName()))) {
            return null;
        }
        return fileHelper.getBitmapJPG(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + getName());
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public boolean isIcon() {
        // Reports the flag cached by the last setName instead of checking the disk now.
        return isFileExists;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isGeoJson() {
        // Case-sensitive suffix test, so a.geojson matches and a.GEOJSON does not; name must be
        // non-null.
        return name.endsWith(".geojson");
    }

    public void setName(String name) {
        // Setting the name always refreshes isFileExists, and both constructors that take a name
        // go through here, so the flag follows the name.
        this.name = name;
        checkIfFileExists();
    }

    @Override
    public String toString() {
        return "DocumentAttachmentEntity{" +
                "attachmentType='" + attachmentType + '\'' +
                ", name='" + name + '\'' +
                ", fkUri='" + fkUri + '\'' +
                ", deleteAfterSend=" + deleteAfterSend +
                '}';
    }

    @Override
    public long insert(final ContentResolver contentResolver, SQLiteDatabase database) {
        // Inserts directly into the given database with the transactional values and returns the
        // result of database.insert.
        return database.insert(TABLES.DOCUMENT_ATTACHMENTS.getName(), null, getContentValuesTrans());
    }

    private void checkIfFileExists() {
        File file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + getName());
        // The file counts as present only when its canonical path stays inside the attachments
        // folder and it exists.
        isFileExists = isInAttachmentsFolder(file) && file.exists();
    }

    private static boolean isInAttachmentsFolder(File file) {
        try {
            String base = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH).getCanonicalPath();
            String path = file.getCanonicalPath();
            // A separator is added to the base before the prefix test so a sibling folder sharing
            // the prefix fails: with base /data/att, the path /data/att2/x does not start with
            // /data/att/ and is rejected. Any IOException while resolving paths counts as outside.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String getFirebaseUri() {
        return firebaseUri;
    }

    public void setFirebaseUri(String firebaseUri) {
        this.firebaseUri = firebaseUri;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getMetadata() {
        return metadata;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        // Attachments carry no uniform entity type, so callers get null here.
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }
}
