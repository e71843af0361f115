/*
 * Holds one crop-history row for display, joining field-crop data with the crop's name and color.
 * The cursor constructor reads only the current row. Seed and collect dates are stored as text
 * formatted by the inherited dfm formatter, and their getters parse that text back into
 * milliseconds. The name is trimmed on set and on get, and the color starts as black.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;
import android.graphics.Color;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

/**
 * Contains fields for the crop history view.
 */
public class CropHistoryForView extends CommonEntity {
    private int fieldFoId;
    private int cropFoId;
    private int unitFoId;
    private double productivity;
    private String name;
    private String seedDate;
    private String collectDate;
    /**
     * Black stays when the cursor is null or closed, until setColor is called.
     */
    private int color = Color.BLACK;
    
    
    /**
     * @param productivity
     *            the productivity to set
     */
    public void setProductivity(double productivity) {
        this.productivity = productivity;
    }

    /**
     * @return the productivity
     */
    public double getProductivity() {
        return productivity;
    }

    /**
     * @param fieldFoId
     *            the fieldFoId to set
     */
    public void setFieldFoId(int fieldFoId) {
        this.fieldFoId = fieldFoId;
    }

    
    /**
     * @return the fieldFoId
     */
    public int getFieldFoId() {
        return fieldFoId;
    }

    /**
     * @param cropFoId
     *            the cropFoId to set
     */
    public void setCropFoId(int cropFoId) {
        this.cropFoId = cropFoId;
    }

    
    /**
     * @return the cropFoId
     */
    public int getCropFoId() {
        return cropFoId;
    }

    /**
     * @param unitFoId
     *            the unitFoId to set
     */
    public void setUnitFoId(int unitFoId) {
        this.unitFoId = unitFoId;
    }

    
    /**
     * @return the unitFoId
     */
    public int getUnitFoId() {
        return unitFoId;
    }

    /**
     * @param cropSeedDate
     *            the cropSeedDate to set
     */
    public void setCropSeedDate(long cropSeedDate) {
        // Only the formatted text is kept, so getCropSeedDate returns the parsed text, which
        // equals the input only as far as the dfm pattern preserves it.
        this.seedDate = dfm.format(cropSeedDate);
    }

    /**
     * @return the cropSeedDate
     */
    public long getCropSeedDate() {
        // Any parse exception, including one caused by a seedDate that was never set, is logged
        // and 0 is returned, so 0 stands for an unreadable date.
        try {
            return dfm.parse(seedDate).getTime();
        } catch (Exception e) {
            LOG.w(LOGTAG, "Error parsing SeedDateShort");
        }
        return 0;
    }

    /**
     * @param cropCollectDate
     *            the cropCollectDate to set
     */
    public void setCropCollectDate(long cropCollectDate) {
        this.collectDate = dfm.format(cropCollectDate);

    }

    /**
     * @return the cropCollectDate
     */
    public long getCropCollectDate() {
        // Same rule as the seed date: any parse failure is logged and gives 0.
        try {
            return dfm.parse(collectDate).getTime();
        } catch (Exception e) {
            LOG.w(LOGTAG, "Error parsing CollectDateShort");
        }
        return 0;
    }  
   

    /**
     * The cursor must already sit on a row. Columns are read by names from both the field-crops
     * and crops metadata, so the query must select all of them under those names. A null or closed
     * cursor leaves zero ids, null dates and a black color.
     */
    public CropHistoryForView(Cursor fieldWithCrop) {
        super(fieldWithCrop);
        if (fieldWithCrop != null && !fieldWithCrop.isClosed()) {
            setFieldFoId(fieldWithCrop.getInt(fieldWithCrop
                    .getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID
                            .getName())));
            setCropFoId(fieldWithCrop.getInt(fieldWithCrop
                    .getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID
                            .getName())));
            setUnitFoId(fieldWithCrop
                    .getInt(fieldWithCrop
                            .getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.UNIT_ID
                                    .getName())));
            setCropSeedDate(fieldWithCrop.getLong(fieldWithCrop
                    .getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE
                            .getName())));
            setCropCollectDate(fieldWithCrop.getLong(fieldWithCrop
                    .getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE
                            .getName())));
            // Productivity is read through getDouble, so a stored 2.7 comes back as 2.7.
            setProductivity(fieldWithCrop
                    .getDouble(fieldWithCrop
                            .getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.PROLIFICNESS
                                    .getName())));
            setName(getStringByName(fieldWithCrop,
                    lanviLinDBMetadata.CROPS_TABLE.NAME.getName()));
            setColor(getIntByName(fieldWithCrop,
                    lanviLinDBMetadata.CROPS_TABLE.COLOR.getName()));
        }
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // The name must not be null because trim is called on it; for example " Wheat " is stored
        // as "Wheat", and the getter trims again.
        this.name = name.trim();
    }

    /**
     * @return the name
     */
    public String getName() {
        return name.trim();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }
}
