/*
 * Base for entities that carry a sync uri and status next to the common columns. It adds those two
 * columns to both ContentValues builders and reads them, with moId, from a cursor. fillFoData and
 * fillMoData link the entity to its organization in opposite directions: one turns the
 * organization uri into a local id, the other turns the local id into a uri. Both fall back to the
 * main organization. The class also offers a reflection-based field diff and a parser that finds
 * the organization uri in sync JSON.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.entity.Synchronizable;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.synchronize.document_sync.TransactionInsert;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mobi.lanvilin.sync.document.SyncDocument;

import org.json.JSONException;
import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public abstract class SynchronizableEntity <T extends SyncDocument> extends CommonEntity implements Synchronizable, TransactionInsert {

    @JsonIgnore
    protected transient String LOGTAG;

    @SerializedName("uri")
    private String uri = "";

    @JsonIgnore
    private transient int status = 0;

    public SynchronizableEntity() {
        LOGTAG = this.getClass().getSimpleName();
    }

    public SynchronizableEntity(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setMoId(getIntByName(cursor, SynchronizableTable.MOID_COLUMN.getName()));
            setUri(getStringByName(cursor, SynchronizableTable.URI_COLUMN.getName()));
            setStatus(getIntByName(cursor, SynchronizableTable.STATUS.getName()));
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        cv.put(SynchronizableTable.STATUS.getName(), getStatus());
        cv.put(SynchronizableTable.URI_COLUMN.getName(), getUri());
        return cv;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        int orgId = -1;
        String orgUr = getOrgUri();
        if (orgUr != null && !orgUr.equals("")) {
            orgId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.ORGANIZATIONS, orgUr);
        } else {
            OrganizationEntity org = OrganizationDBHelper.getMainOrganization(cr);
            if (org != null) {
                orgId = org.getFoId();
                orgUr = org.getUri();
            } else {
                return false;
            }
        }
        setOrgId(orgId);
        return orgId != -1;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        String orgUri = "";
        int orgId = getOrgId();
        if (orgId == -1) {
            OrganizationEntity org = OrganizationDBHelper.getMainOrganization(cr);
            if (org != null) {
                orgId = org.getFoId();
                setOrgId(orgId);
                orgUri = org.getUri();
            } else {
                return false;
            }
        } else {
            orgUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.ORGANIZATIONS, orgId);
        }
        setOrgUri(orgUri);
        return !orgUri.equals("");
    }

    @Deprecated
    protected JSONObject diff(T document) {
        JSONObject result = new JSONObject();
        for (Field field : this.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                if (!field.isAnnotationPresent(JsonIgnore.class)) {
                    Method m = document.getClass().getMethod("get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1));
                    Object valueThis = this.getClass().getMethod(m.getName()).invoke(this);
                    Object valueThat = m.invoke(document);
                    if (valueThis != null && !valueThis.equals(valueThat)) {
                        if (field.isAnnotationPresent(JsonParam.class)) {
                            result.put(field.getAnnotation(JsonParam.class).name(), valueThat);
                        } else {
                            result.put(field.getName(), valueThat);
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    protected void fillOrganizationFormJson(JSONObject jsonObject) throws JSONException {
        // Runs only while orgUri is still null. "organization" may be an object with a "uri" key
        // or a plain string. A "document.org" value read afterwards replaces it. Without an
        // "organization" key nothing is set, even when "document.org" exists.
        if (getOrgUri() == null) {
            if (jsonObject.has("organization")) {
                Object organizationValue = jsonObject.get("organization");
                if (organizationValue instanceof JSONObject) {
                    setOrgUri(jsonObject.getJSONObject("organization").getString("uri"));
                } else if(organizationValue instanceof String) {
                    setOrgUri(jsonObject.getString("organization"));
                }
                if (jsonObject.has("document")) {
                    JSONObject document = jsonObject.getJSONObject("document");
                    if (document.has("org")) {
                        setOrgUri(document.getString("org"));
                    }
                }
            } else {
                return;
            }
        }
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        cv.put(SynchronizableTable.STATUS.getName(), getStatus());
        cv.put(SynchronizableTable.URI_COLUMN.getName(), getUri());
        return cv;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        return 0;
    }

}
