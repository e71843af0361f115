/*
 * Represents a crop handbook entry stored in the CROPS table and exchanged as a sync document. The
 * color is held as a "#RRGGBB" string. The cursor constructor and setColor turn the stored int
 * into that string, and getColor parses it back when rows are written, with the int field as
 * fallback. syncFromDocument matches an incoming document to the local row with the same uri and
 * saves or updates it.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class CropEntity extends CommonHandbookEntity implements SyncDocument {
	
    @JsonIgnore
	public static transient String NEEDED_ROLES = "ROLE_GL_CROP";
    @JsonIgnore
	public static final String LOG_KEY = "Crops";
    @JsonIgnore
	public static String TYPE = "CROP";
    @JsonIgnore
	public static final transient int DEFAULT_COLOR = Color.BLACK;
	/**
	 * The only serialized form of the color; the int field below is a fallback, not a mirror of
	 * it.
	 */
	@SerializedName("colorHex") @JsonParam(name="colorHex")
	private String colorStr;
    @JsonIgnore
	private String shortName; // Короткое название
    /**
     * getColor returns this when colorStr cannot be parsed. Nothing in this class assigns it after
     * construction, so the fallback is black.
     */
    @JsonIgnore
	private transient int color = DEFAULT_COLOR;
	
	
	public CropEntity() {
	}
	
	/**
	 * Reads name, color and catalog uuid only for an open cursor. The color goes through setColor,
	 * so the stored int loses its alpha byte here.
	 */
	public CropEntity(final Cursor cursor) {
		super(cursor);
		if (!(cursor == null || cursor.isClosed())) {
			this.setName(this.getStringByName(cursor, lanviLinDBMetadata.CROPS_TABLE.NAME.getName()));
			this.setColor(this.getIntByName(cursor, lanviLinDBMetadata.CROPS_TABLE.COLOR.getName()));
			this.setUuid(this.getStringByName(cursor, lanviLinDBMetadata.CROPS_TABLE.CATALOG_UUID.getName()));
		}
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		addContentValues(cv);
		return cv;
	}
	
	/**
	 * The color is written as getColor's parsed int, and a six-digit string parses as opaque, so a
	 * color read as 0x80336699 is written back as 0xFF336699.
	 */
	@Override
	protected void addContentValues(ContentValues cv) {
		cv.put(lanviLinDBMetadata.CROPS_TABLE.NAME.getName(), this.getName());
		cv.put(lanviLinDBMetadata.CROPS_TABLE.COLOR.getName(), this.getColor());
		cv.put(lanviLinDBMetadata.CROPS_TABLE.CATALOG_UUID.getName(), this.getUuid());
    }
	
	@Override
	public ContentValues getContentValuesTrans() {
		ContentValues cv = super.getContentValuesTrans();
		addContentValues(cv);
		return cv;
	}
	
	@Override
	public UniformEntityType getUniformEntityType() { return UniformEntityType.CROP; }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }
	
	@Override
	public boolean fillFoData(final ContentResolver resolver) {
		return super.fillFoData(resolver);
	}

	@Override
	public boolean fillMoData(final ContentResolver resolver) {
		return super.fillMoData(resolver);
	}

	@Override
	public TABLES getTableEntity() {
		return TABLES.CROPS;
	}

	
	/**
	 * A null or malformed colorStr is logged and yields the fallback int instead of throwing.
	 */
	public int getColor() {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get color crop");
            return color;
        }
    }

	/**
	 * Drops the alpha byte and writes the remaining 24 bits as six uppercase hex digits. Example:
	 * 0xFF336699 becomes "#336699". Locale.ENGLISH keeps the formatting independent
	 * of the device locale.
	 */
	public void setColor(int color) {
        colorStr = String.format(Locale.ENGLISH, "#%06X", color & 0xFFFFFF);
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Organization data is read from the same JSON after the mapped fields; a failure in either is
     * rethrown as DocumentProccessException.
     */
    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
        try {
            settingFromJson(object);
            fillOrganizationFormJson(object);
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
    public JSONObject diff(JSONObject other) throws DocumentProccessException {
        SyncDocument otherDocument = new CropEntity();
        otherDocument.updateFromJson(other);
        try {
            return diffJson(other, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }
    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }


    /**
     * Takes the fo_id of the local crop with the same uri only when the lookup found one, meaning
     * its fo_id is not -1 and its uri is non-empty. The lookup result is dereferenced without a
     * check, so the helper must not return null. A crop still at fo_id -1 is saved, otherwise it
     * is updated by fo_id. A DELETED entry only sets status 1 first, so the row is kept.
     */
    public static CropEntity syncFromDocument(ContentResolver resolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        CropEntity thisCrop = (CropEntity) document;
        CropEntity cropWithUri = CropDBHelper.getCropByUri(resolver, thisCrop.getUri());
        if (cropWithUri.getFoId() != -1  && !cropWithUri.getUri().isEmpty()) {
            Log.d("CropEntity", "syncFromDocument id = " + cropWithUri.getFoId());
            thisCrop.setFoId(cropWithUri.getFoId());
        }
        if (entry.getStatus().equals(DocumentChange.Status.DELETED)) thisCrop.setStatus(1);
        if (thisCrop.getFoId() == -1) {
            CropDBHelper.saveCrop(resolver, thisCrop);
        } else {
            CropDBHelper.updateCropByFoId(resolver, thisCrop);
        }
        return thisCrop;
    }

    /**
     * Inserts directly into the given database with the transaction column set; the resolver is
     * not used.
     */
    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase db) {
        ContentValues values = getContentValuesTrans();
        return db.insert(TABLES.CROPS.getName(), null, values);
    }
}
