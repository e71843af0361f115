/*
 * Holds one farm field and converts it between database rows, ContentValues and JSON sync
 * documents. The cursor constructor reads the columns that addContentValues writes back, and
 * getContentValues and getContentValuesTrans both append those columns to the superclass values.
 * fillFoData and fillMoData convert between the database form (crop and category ids, area in
 * square metres) and the document form (URIs, area in square kilometres), so each should run
 * exactly once per conversion. syncFromDocument applies an incoming document to the FIELDS table
 * according to its sync status. getWmsUrl builds a map tile request and, when the bbox is missing,
 * derives it from the stored geometry and saves it in the background.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.DateTimeHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.maximchuk.json.annotation.JsonDateParam;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Entity class for fields.
 * 
 */
public class FieldEntity extends CommonHandbookEntity implements SyncDocumentWithCase
{
    /**
     * Where the geometry came from; the SOURCE column stores name(), not getName(), and the cursor
     * constructor reads it back with valueOf, so renaming a constant breaks rows that are already
     * stored.
     */
    public enum GeometrySource
    {
        /**
         * Deprecated constants stay so that rows still holding "FO" or "AUTO_TRACK" parse with
         * valueOf.
         */
        MANUAL("Manual"), FILE("File"), @Deprecated FO("Fo"),
        GPS("GPS"), DEMO("Demo"), @Deprecated AUTO_TRACK("Auto track");

        /**
         * Display label only; persistence uses the constant name.
         */
        private String name;

        GeometrySource(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Stored by name() in GEOMETRY_VALIDATION_STATUS and parsed with valueOf; new entities start
     * as UNKNOWN.
     */
    public enum GeometryValidationStatus
    {
        UNKNOWN, INVALID, VALID
    }

    @JsonIgnore
    public static transient String NEEDED_ROLES = "ROLE_DICT_FIELDS";
    @JsonIgnore
    public static final String DISTANCE = "distance";
    /**
     * Base query string that getWmsUrl extends with VIEWPARAMS and BBOX, each starting with '&'.
     */
    @JsonIgnore
    public static final String WMS_URL = "https://geo.fieldmaps.example/geoserver/wms?&HEIGHT=256&WIDTH=256&SERVICE=WMS&REQUEST=GetMap&VERSION=1.1.1&EXCEPTIONS=EXCEPTION&TRANSPARENT=true&FORMAT=image/png&LAYERS=lanvilin:field_crop_view&PROJECTION=EPSG:3857&SRS=EPSG:4326&UNITS=m";
    @JsonIgnore
    public static final String TYPE = "ORGANIZATION_FIELD";
    /**
     * CROP_COLOR, CROP_NAME and GROUP_NAME are result aliases rather than FIELDS_TABLE columns,
     * and the cursor constructor reads them without a column check.
     */
    @JsonIgnore
    public static final String CROP_COLOR = "crop_color";
    @JsonIgnore
    public static final String CROP_NAME = "crop_name";
    @JsonIgnore
    public static final String GROUP_NAME = "group_name";

    @JsonIgnore
    public static final String SYNC_CASE = "FIELD";
    @JsonIgnore
    public static final String LOG_KEY = "Field";
    /**
     * TASK_FIELD_PROGRESS and TASK_MATERIALS_COUNT are optional aliases, read only when the cursor
     * has them.
     */
    @JsonIgnore
    public static final String TASK_FIELD_PROGRESS = "task_field_progress";
    @JsonIgnore
    public static final String TASK_MATERIALS_COUNT = "task_material_count";
    /**
     * Lazily filled cache for getTaskFieldProgress.
     */
    @JsonIgnore
    TaskOperationParameterValueEntity taskFieldProgress;
    private GeometryValidationStatus geometryValidationStatus = GeometryValidationStatus.UNKNOWN;
    private double perimeter;
    /**
     * Serialized as currentArea; it is in square kilometres in JSON and square metres in the
     * database, with fillFoData and fillMoData doing the conversion.
     */
    @SerializedName("currentArea")
    private double area = 0;
    private String description = "";
    /**
     * Only the day survives serialization, so the time of day is lost in JSON.
     */
    @JsonDateParam(pattern = "yyyy-MM-dd")
    private Date startDate = new Date();
    @JsonDateParam(pattern = "yyyy-MM-dd")
    private Date endDate = new Date();
    private GeometrySource source = GeometrySource.MANUAL;
    /**
     * Excluded from JSON; a cursor row fills either this WKB-parsed geometry or geometryJson,
     * never both.
     */
    @JsonIgnore
    private MultiPolygon geometry;
    private String geometryJson;
    private String bbox;
    /**
     * Document-side URIs that fillFoData resolves to cropId and groupId, and that fillMoData
     * rebuilds from those ids.
     */
    @JsonParam(name = "crop")
    private String cropUri = "";
    @JsonParam(name = "category")
    private String groupUri = "";
    @JsonIgnore
    private boolean isSelected;
    /**
     * GRAY doubles as the "colour not loaded" marker tested in loadCropColor.
     */
    @JsonIgnore
    private int cropColor = Color.GRAY;
    /**
     * A value of -1 means no crop to loadCropColor, while the default 0 does not.
     */
    @JsonIgnore
    private int cropId;
    @JsonIgnore
    private String cropName;
    @JsonIgnore
    private int groupId;
    @JsonIgnore
    private String groupName;
    @JsonIgnore
    private double distance;
    @JsonIgnore
    private double taskFieldProgressValue;
    @JsonIgnore
    private int taskMaterialsCount;

    /**
     * The default period runs from the calendar that getTimeBeginningYear returns to the same
     * instant 100 years later, for example year Y to year Y+100.
     */
    public FieldEntity()
    {
        super();
        // This mutates the Date created by the field initializer, which is a fresh object for each
        // instance.
        setStartDateMillis(DateTimeHelper.getTimeBeginningYear().getTimeInMillis());
        final Calendar endYearPlusHundred = DateTimeHelper.getTimeBeginningYear();
        endYearPlusHundred.set(Calendar.YEAR, endYearPlusHundred.get(Calendar.YEAR) + 100);
        setEndDateMillis(endYearPlusHundred.getTimeInMillis());
    }

    /**
     * This does not chain to the no-argument constructor, so a null or closed cursor leaves
     * startDate and endDate at the current time rather than the year-based defaults.
     */
    public FieldEntity(Cursor cursor) throws ParseException
    {
        super(cursor);

        if (cursor != null && !cursor.isClosed())
        {
            setName(getStringByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.NAME.getName()));

            setArea(getDoubleByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.AREA.getName()));
            setPerimeter(getDoubleByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.PERIMETER.getName()));
            setDescription(getStringByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.DESCRIPTION.getName()));
            setStartDateMillis(getLongByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.START_PERIOD.getName()));
            setEndDateMillis(getLongByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.END_PERIOD.getName()));

            // valueOf throws IllegalArgumentException for a stored string that matches no
            // constant, and NullPointerException for a null one.
            if (cursor.getColumnIndex(lanviLinDBMetadata.FIELDS_TABLE.SOURCE.getName()) != -1)
                setSource(GeometrySource.valueOf(getStringByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.SOURCE.getName())));

            // A blob column is parsed as WKB and cast to MultiPolygon, so any other geometry type
            // fails the cast; a non-blob value is kept as text in geometryJson.
            if (cursor.getColumnIndex(lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()) != -1)
                if (isColumnBlob(cursor, lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()))
                    geometry = (MultiPolygon) SpatialUtils.fromWKB(getBlobByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()));
                else
                    geometryJson = getStringByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName());

            // Same valueOf rules as SOURCE: an unknown name throws.
            if (cursor.getColumnIndex(lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY_VALIDATION_STATUS.getName()) != -1)
                setGeometryValidationStatus(GeometryValidationStatus.valueOf(getStringByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY_VALIDATION_STATUS.getName())));

            if (cursor.getColumnIndex(TASK_MATERIALS_COUNT) != -1)
                setTaskMaterialsCount(getIntByName(cursor, TASK_MATERIALS_COUNT));
            if (cursor.getColumnIndex(TASK_FIELD_PROGRESS) != -1)
                setTaskFieldProgressValue(getDoubleByName(cursor, TASK_FIELD_PROGRESS));


            // These columns are read without presence checks, unlike the optional ones above.
            setCropId(getIntByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName()));
            setGroupId(getIntByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName()));
            // This is the parent's own copy; WithDistance reads the same alias again into its
            // shadowing field.
            distance = getDoubleByName(cursor, DISTANCE);
            bbox = getStringByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.BBOX.getName());

            setCropName(getStringByName(cursor, CROP_NAME));
            setGroupName(getStringByName(cursor, GROUP_NAME));

            // Both -1 and 0 become GRAY, so a stored white (0xFFFFFFFF, which is -1 as an int)
            // also shows gray.
            int cropColor = getIntByName(cursor, CROP_COLOR);
            setCropColor(cropColor == -1 || cropColor == 0 ? Color.GRAY : cropColor);
        }
    }

    /**
     * Writes every field column on top of whatever the caller already put, so keys shared with the
     * superclass values are overwritten here.
     */
    @Override
    protected void addContentValues(ContentValues contentValues)
    {
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.NAME.getName(), getName());
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.AREA.getName(), getArea());
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.PERIMETER.getName(), getPerimeter());
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.DESCRIPTION.getName(), getDescription());
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.START_PERIOD.getName(), getStartDateMillis());
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.END_PERIOD.getName(), getEndDateMillis());
        // Stored by name() to match the valueOf call in the cursor constructor.
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.SOURCE.getName(), getSource().name());
        // WKB geometry takes priority; GeoJSON text is the fallback, and when both are null no
        // GEOMETRY key is put.
        if (geometry != null)
            contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName(), SpatialUtils.toWKB(geometry));
        else if (geometryJson != null)
        {
            // Collapses a double colon in the CRS text, for example "EPSG::4326" becomes
            // "EPSG:4326", then tags the values with the GEO_JSON format so the provider treats
            // the column as GeoJSON.
            contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName(), geometryJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(contentValues);
        }
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY_VALIDATION_STATUS.getName(), geometryValidationStatus.name());
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName(), getCropId());
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName(), getGroupId());
        contentValues.put(lanviLinDBMetadata.FIELDS_TABLE.BBOX.getName(), getBbox());
    }

    /**
     * Both operands require GRAY and a cropId other than -1, and the second needs nothing more, so
     * the lookup runs whenever the colour is still GRAY and cropId is not -1, including the
     * default 0, whatever cropName holds.
     */
    public void loadCropColor(ContentResolver contentResolver)
    {
        if (cropColor == Color.GRAY && cropName == null && cropId != -1
                || cropColor == Color.GRAY && cropId != -1)
        {
            // When no crop exists for that id, name and colour stay unchanged, so later calls
            // query again.
            CropEntity crop = CropDBHelper.getCropByFoId(contentResolver, cropId);
            if (crop != null)
            {
                cropName = crop.getName();
                cropColor = crop.getColor();
            }
        }
    }

    @Override
    public ContentValues getContentValues()
    {
        ContentValues contentValues = super.getContentValues();
        addContentValues(contentValues);
        return contentValues;
    }

    public GeometryValidationStatus getGeometryValidationStatus()
    {
        return geometryValidationStatus;
    }

    /**
     * Same columns as getContentValues but built on the superclass's "Trans" set; insert uses this
     * variant.
     */
    @Override
    public ContentValues getContentValuesTrans()
    {
        ContentValues contentValues = super.getContentValuesTrans();
        addContentValues(contentValues);
        return contentValues;
    }

    @Override
    public UniformEntityType getUniformEntityType()
    {
        return UniformEntityType.ORGANIZATION_FIELD;
    }

    /**
     * Runs only if the superclass conversion succeeds, then resolves URIs to ids and scales area,
     * for example 2.5 km² becomes 2,500,000 m². A second call would scale again, so call it once
     * per document.
     */
    @Override
    public boolean fillFoData(ContentResolver contentResolver)
    {
        if (super.fillFoData(contentResolver))
        {
            cropId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.CROPS, cropUri);

            groupId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.CATEGORIES, groupUri);

            area = area * 1000000;// convert square km to square m
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The reverse of fillFoData: ids become URIs and 2,500,000 m² becomes 2.5 km²; repeated calls
     * keep dividing.
     */
    @Override
    public boolean fillMoData(ContentResolver contentResolver)
    {
        if (super.fillMoData(contentResolver))
        {
            // Fill MO data
            cropUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.CROPS, getCropId());

            groupUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.CATEGORIES, getGroupId());

            area = area / 1000000;// convert square m to square km

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public TABLES getTableEntity()
    {
        return TABLES.FIELDS;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public long getStartDateMillis()
    {
        return startDate.getTime();
    }

    /**
     * Mutates the current Date object in place, so after setStartDate(d) the caller's d changes
     * too, and after setStartDate(null) it throws NullPointerException.
     */
    public void setStartDateMillis(long value)
    {
        startDate.setTime(value);
    }

    public long getEndDateMillis()
    {
        return endDate.getTime();
    }

    /**
     * Stores the reference without copying; setEndDateMillis later mutates that same object.
     */
    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setEndDateMillis(long value)
    {
        endDate.setTime(value);
    }

    public double getArea()
    {
        return area;
    }

    public void setArea(double area)
    {
        this.area = area;
    }

    public double getPerimeter()
    {
        return perimeter;
    }

    public void setPerimeter(double perimeter)
    {
        this.perimeter = perimeter;
    }

    public GeometrySource getSource()
    {
        return source;
    }

    public void setSource(GeometrySource source)
    {
        this.source = source;
    }

    @Override
    public boolean isHandbookEntity()
    {
        return true;
    }

    public MultiPolygon getGeometry()
    {
        return geometry;
    }

    public void setGeometryValidationStatus(GeometryValidationStatus geometryValidationStatus)
    {
        this.geometryValidationStatus = geometryValidationStatus;
    }

    public void setGeometry(MultiPolygon geometry)
    {
        this.geometry = geometry;
    }

    public String getGeometryJson()
    {
        return geometryJson;
    }

    public void setGeometryJson(String geometryJson)
    {
        this.geometryJson = geometryJson;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    @Override
    public String getType()
    {
        return TYPE;
    }

    @Override
    public String getSyncCase()
    {
        return SYNC_CASE;
    }

    /**
     * Runs settingFromJson and then fillOrganizationFormJson; any failure is wrapped as
     * DocumentProccessException. No fillFoData runs here, so the values stay in document form.
     */
    @Override
    public void updateFromJson(final JSONObject json) throws DocumentProccessException
    {
        try
        {
            settingFromJson(json);
            fillOrganizationFormJson(json);
        }
        catch (Exception e)
        {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException
    {
        try
        {
            return super.toJSON();
        }
        catch (JsonException e)
        {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Parses json into a throwaway entity whose absent keys keep the no-argument defaults, then
     * compares this entity with it through diffJson(entity, true).
     */
    @Override
    public JSONObject diff(JSONObject json) throws DocumentProccessException
    {
        FieldEntity entity = new FieldEntity();
        entity.updateFromJson(json);
        try
        {
            return super.diffJson(entity, true);
        }
        catch (JsonException e)
        {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Update or insert a entity from/to the data base
     *
     * @param contentResolver
     * @param sync            - the entity that need to be sync
     * @return - the synced FieldEntity
     */
    public static FieldEntity syncFromDocument(ContentResolver contentResolver, DocumentSyncDao.DocumentSyncEntry sync)
    {
        // The cast requires the document to be a FieldEntity. fillFoData converts it to database
        // form before saving, and statuses other than NEW, MODIFIED and DELETED save nothing but
        // still return the converted entity.
        FieldEntity entity = (FieldEntity) sync.getDocument();
        entity.fillFoData(contentResolver);

        switch (sync.getStatus())
        {
            case NEW:
                // A NEW document whose URI already exists locally is treated as an update of that
                // row.
                FieldEntity existedEntity = FieldDBHelper.FIELD_DB_HELPER.getEntity(contentResolver, entity.getUri());
                if (existedEntity == null)
                    entity.setFoId((int) (long) SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver, TABLES.FIELDS, entity));
                else
                {
                    entity.setFoId(existedEntity.getFoId());
                    // Keeps the local crop id rather than the one just resolved from the
                    // document's crop URI.
                    entity.setCropId(existedEntity.getCropId());
                    SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver, TABLES.FIELDS, entity);
                }
                break;

            case MODIFIED:
                // The returned Long is narrowed to int; a null return would throw on unboxing.
                entity.setFoId((int) (long) SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver, TABLES.FIELDS, entity));
                break;

            case DELETED:
                // Deletion is recorded by saving with status 1 rather than removing the row.
                entity.setStatus(1);
                entity.setFoId((int) (long) SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver, TABLES.FIELDS, entity));
                break;
        }
        return entity;
    }

    /**
     * Caches the first non-null result, so later calls with a different taskFoId still return it;
     * a null result is re-queried on every call, and without a URI nothing is queried.
     */
    public TaskOperationParameterValueEntity getTaskFieldProgress(Context context, int taskFoId)
    {
        if (taskFieldProgress == null && getUri() != null)
            taskFieldProgress = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(context.getContentResolver(), getUri(), taskFoId);

        return taskFieldProgress;
    }

    public void setTaskFieldProgress(TaskOperationParameterValueEntity taskFieldProgress)
    {
        this.taskFieldProgress = taskFieldProgress;
    }

    public int getTaskMaterialsCount()
    {
        return taskMaterialsCount;
    }

    public void setTaskMaterialsCount(int taskMaterialsCount)
    {
        this.taskMaterialsCount = taskMaterialsCount;
    }

    public int getCropId()
    {
        return cropId;
    }

    public void setCropId(int cropId)
    {
        this.cropId = cropId;
    }

    public String getCropUri()
    {
        return cropUri;
    }

    public void setCropUri(String cropUri)
    {
        this.cropUri = cropUri;
    }

    public int getGroupId()
    {
        return this.groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupUri()
    {
        return this.groupUri;
    }

    public void setGroupUri(String groupUri)
    {
        this.groupUri = groupUri;
    }

    /**
     * Fills a missing bbox first, then uses the last URI segment as the field id, for example
     * "x/y/42" gives "42". A null URI throws, and if no bbox could be computed the string "null"
     * or an empty value follows BBOX=.
     */
    public String getWmsUrl(Context context, String day)
    {
        if (bbox == null || bbox.isEmpty())
            calculateLocalBBOX(context);

        String[] tmp = getUri().split("/");
        String fieldId = tmp[tmp.length - 1];

        return WMS_URL + "&VIEWPARAMS=day:" + day
                + ";uri:" + fieldId + "&BBOX=" + bbox;
    }

    /**
     * Reads the stored copy by Fo id because this instance may lack a geometry, then writes the
     * envelope as left,bottom,right,top, that is minimum longitude, minimum latitude, maximum
     * longitude and maximum latitude.
     */
    private void calculateLocalBBOX(Context context)
    {
        FieldEntity localEntity = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), getFoId());
        if (localEntity != null)
        {
            final LatLngBounds bounds = Utils.envelopeToBounds(localEntity.geometry);
            if (bounds != null)
            {
                // Gives at most seven decimals with trailing zeros dropped and default half-even
                // rounding: 30.12345678 becomes "30.1234568" and 50.5 stays "50.5".
                DecimalFormat crunchifyFormat = new DecimalFormat("#.#######");
                // DecimalFormat follows the default locale, which may print a comma as the decimal
                // separator; the replace forces a dot for the URL.
                String left = crunchifyFormat.format(bounds.southwest.longitude).replace(",", ".");
                String bot = crunchifyFormat.format(bounds.southwest.latitude).replace(",", ".");
                String right = crunchifyFormat.format(bounds.northeast.longitude).replace(",", ".");
                String top = crunchifyFormat.format(bounds.northeast.latitude).replace(",", ".");
                // Sets this entity's bbox and the stored copy's bbox in one step, so the returned
                // URL has it before the write finishes.
                localEntity.setBbox(bbox = String.format("%s,%s,%s,%s", left, bot, right, top));

                // Persists the bbox on the database scheduler without blocking; errors are logged
                // and then swallowed, and the subscription is not kept, so the write cannot be
                // cancelled.
                Completable.fromAction(() -> DBHelper.FIELD_DB_HELPER.update(context.getContentResolver(), localEntity))
                        .subscribeOn(DBHelper.DB_SCHEDULER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(CrashlyticsUtils::logThrowable)
                        .subscribe(() -> { }, throwable -> { });
            }
        }
    }

    public double getTaskFieldProgressValue()
    {
        return taskFieldProgressValue;
    }

    public void setTaskFieldProgressValue(double taskFieldProgressValue)
    {
        this.taskFieldProgressValue = taskFieldProgressValue;
    }

    public double getDistance()
    {
        return distance;
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }

    public String getBbox()
    {
        return bbox;
    }

    public void setBbox(String bbox)
    {
        this.bbox = bbox;
    }

    public String getCropName()
    {
        return cropName;
    }

    public void setCropName(String cropName)
    {
        this.cropName = cropName;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * Inserts through a raw database handle using the Trans values, returning whatever the
     * provider insert returns.
     */
    public long insert(Context context, SQLiteDatabase db)
    {
        return lanviLinDBProvider.insert(
                db,
                lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.FIELDS),
                CommonTable.ID_COLUMN.getName(),
                getContentValuesTrans()
        );
    }

    public int getCropColor()
    {
        return cropColor;
    }

    public void setCropColor(int cropColor)
    {
        this.cropColor = cropColor;
    }

    /**
     * Keeps its own distance field, which shadows the parent's; the parent constructor fills the
     * parent copy, then this constructor fills this one from the same alias. After construction
     * only setDistance here changes the value that getDistance returns.
     */
    public static class WithDistance extends FieldEntity
    {
        public static final String DISTANCE = "distance";
        /**
         * Non-final static; it yields null for rows whose geometry fails to parse, so callers get
         * null entries instead of an exception.
         */
        public static SimpleDBHelper.EntityCreator<WithDistance> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<WithDistance>()
        {
            @Override
            public WithDistance makeEntity(Cursor cursor)
            {
                try
                {
                    return new WithDistance(cursor);
                }
                catch (ParseException e)
                {
                    return null;
                }
            }
        };
        private double distance;

        public WithDistance(Cursor cursor) throws ParseException
        {
            super(cursor);
            this.distance = getDoubleByName(cursor, DISTANCE);
        }

        @Override
        public double getDistance()
        {
            return distance;
        }

        @Override
        public void setDistance(double distance)
        {
            this.distance = distance;
        }
    }
}
