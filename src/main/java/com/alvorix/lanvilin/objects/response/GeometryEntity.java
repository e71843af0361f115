/*
 * Describes one map geometry held in the local geometry table and deserialized by Gson from the
 * ZoneType, Description and IsHand JSON keys. The cursor constructor reads a row, treats most
 * columns as optional and falls back to defaults when a projection leaves them out, then derives a
 * short label from the name. getContentValues writes the matching columns back, adding the
 * bounding box and its center only when bounds are known. The name comes from the base class
 * through setName and getName. The overrides mark the entity as a handbook entry of the GEOMETRY
 * table.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.EMapObjectType;
import com.alvorix.lanvilin.enums.UniformEntityType;

import java.util.ArrayList;
import java.util.List;

public class GeometryEntity extends CommonHandbookEntity {
    /**
     * Not read from or written to the database; only setSelected changes it.
     */
    private boolean isSelected;
    @SerializedName("ZoneType")
    private EMapObjectType type;
    @SerializedName("Description")
    private String description;
    @SerializedName("IsHand")
    private boolean isHand;

    private String shortCut;

    /**
     * Checked when the shortcut is built; a letter found here makes the shortcut two characters
     * long.
     */
    private List<String> addedShortcut = new ArrayList<>();

    private LatLngBounds bound;

    private boolean simplify;
    private int point_count;
    private int ObjectId;
    private int length;
    private int area;

    public GeometryEntity() {
        super();
    }

    public GeometryEntity(Cursor cursor) {
        super(cursor);
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setName(getStringByName(cursor, lanviLinDBMetadata.GEOMETRY_TABLE.NAME.getName()));
        setType(EMapObjectType.toEnum(getIntByName(cursor, lanviLinDBMetadata.GEOMETRY_TABLE.TYPE.getName())));
        // getColumnIndex returns -1 when the column is not in the cursor's projection, so each
        // optional column falls back to a default: ObjectId to -1, simplify to false, and point
        // count, length and area to 0, while bounds stay null.
        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.OBJECT_ID.getName()) >= 0) {
            setObjectIdId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.OBJECT_ID.getName())));
        } else {
            setObjectIdId(-1);
        }

        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName()) >= 0) {
            // Only the stored value 1 reads as true; any other integer reads as false.
            setSimplify(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName())) == 1);
        } else {
            setSimplify(false);
        }
        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.POINT_COUNT.getName()) >= 0) {
            setPointCount(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.POINT_COUNT.getName())));
        } else {
            setPointCount(0);
        }
        if (
                cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LATI.getName()) >= 0 &&
                        cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LONG.getName()) >= 0 &&
                        cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LATI.getName()) >= 0 &&
                        cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LONG.getName()) >= 0) {
            // Bounds are built only when all four corner columns are present; otherwise bound
            // stays null and getCenter returns null.
            LatLng topRight = new LatLng(
                    cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LATI.getName())),
                    cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LONG.getName()))
            );
            LatLng bottomLeft = new LatLng(
                    cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LATI.getName())),
                    cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LONG.getName()))
            );
            // The builder works out northeast and southwest itself from the two included points,
            // so swapped corner columns still give a valid box. Example: points (10, 20) and (5,
            // 30) give southwest (5, 20) and northeast (10, 30).
            bound = LatLngBounds.builder().include(topRight).include(bottomLeft).build();
        }

        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.LENGTH.getName()) >= 0) {
            setLength(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.LENGTH.getName())));
        } else {
            setLength(0);
        }

        if (cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.AREA.getName()) >= 0) {
            setArea(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.AREA.getName())));
        } else {
            setArea(0);
        }

        setHand(getIntByName(cursor, lanviLinDBMetadata.GEOMETRY_TABLE.ISHAND.getName()) == 1);
        // Requires a name of at least one character, and two when the two-letter form is chosen,
        // since substring throws otherwise. Example: the name "lake" gives "L"; if "L" were
        // already in addedShortcut, it would give "LA".
        String shortCutSymbol = getName().substring(0, 1).toUpperCase();
        setShortCut(addedShortcut.contains(shortCutSymbol) ? getName().substring(0, 2).toUpperCase() : shortCutSymbol);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public EMapObjectType getType() {
        return type;
    }

    public void setType(EMapObjectType type) {
        this.type = type;
    }

    public boolean isHand() {
        return isHand;
    }

    public void setHand(boolean isHand) {
        this.isHand = isHand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public int getObjectIdId() {
        return ObjectId;
    }

    public void setObjectIdId(int objectIdId) {
        this.ObjectId = objectIdId;
    }

    public boolean isSimplify() {
        return simplify;
    }

    public void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }

    public int getPointCount() {
        return point_count;
    }

    public void setPointCount(int point_count) {
        this.point_count = point_count;
    }

    public LatLngBounds getBounds() {
        return this.bound;
    }

    /**
     * A null argument leaves the current bounds unchanged; otherwise a new LatLngBounds is built
     * from the given corners, so this entity holds its own instance.
     */
    public void setBounds(LatLngBounds bounds) {
        if (bounds != null) {
            this.bound = LatLngBounds.builder().include(bounds.northeast).include(bounds.southwest).build();
        }
    }

    /**
     * Returns null until bounds are set, either from a cursor row or through setBounds.
     */
    public LatLng getCenter() {
        return bound != null ? bound.getCenter() : null;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    @Override
    public ContentValues getContentValues() {
        // getType must be non-null here because its ID is stored; the default constructor leaves
        // type null.
        ContentValues contentValues = super.getContentValues();
        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.OBJECT_ID.getName(), getObjectIdId());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.NAME.getName(), getName());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.DESCRIPTION.getName(), getDescription());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.TYPE.getName(), getType().getID());
        // Put as a boolean, while ISHAND is put as 1 or 0; the cursor constructor reads both back
        // by comparing the integer to 1.
        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName(), isSimplify());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.POINT_COUNT.getName(), getPointCount());
        // Without bounds, the four corner columns and the two center columns are left out of the
        // values entirely rather than written as null.
        if (this.bound != null) {
            contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LATI.getName(), this.bound.northeast.latitude);
            contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LONG.getName(), this.bound.northeast.longitude);
            contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LATI.getName(), this.bound.southwest.latitude);
            contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LONG.getName(), this.bound.southwest.longitude);
            contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.CENTER_LATI.getName(), this.bound.getCenter().latitude);
            contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.CENTER_LONG.getName(), this.bound.getCenter().longitude);
        }

        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.LENGTH.getName(), getLength());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.AREA.getName(), getArea());
        contentValues.put(lanviLinDBMetadata.GEOMETRY_TABLE.ISHAND.getName(), isHand() ? 1 : 0);
        return contentValues;
    }


    public String getShortCut() {
        return shortCut;
    }

    public void setShortCut(String shortCut) {
        this.shortCut = shortCut;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.GEOMETRY;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    /**
     * Both fill methods return false and do nothing with the resolver.
     */
    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        return false;
    }
}
