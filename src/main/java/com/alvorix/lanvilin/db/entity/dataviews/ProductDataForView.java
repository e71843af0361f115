/*
 * Holds one read-only product row: id, product name, crop name and description. All of them are
 * set once by the cursor constructor through private setters, and nothing is read when the cursor
 * is null or closed.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class ProductDataForView extends CommonEntity {

    /**
     * Alias for the crop name column; it is declared as a long column but read with
     * getStringByName.
     */
    public static final CommonColumnTable CROP_NAME = CommonColumnTable.createLongColumn("cropName", null);

    private String productName;
    private String cropName;
    /**
     * The empty-string default lasts only when the cursor is null or closed; otherwise the value
     * read from the production-accounting description column replaces it.
     */
    private String description = "";

    public ProductDataForView(Cursor dayData) {
        if (dayData != null && !dayData.isClosed()) {
            setFoId(getIntByName(dayData, CommonTable.ID_COLUMN.getName()));
            setProductName(getStringByName(dayData, lanviLinDBMetadata.PRODUCTS_TABLE.NAME.getName()));
            setCropName(getStringByName(dayData, CROP_NAME.getName()));
            setDescription(getStringByName(dayData, lanviLinDBMetadata.OPERATION_ACCOUNTING_PRODUCTION_TABLE.DESCRIPTION.getName()));
        }
    }

    public String getProductName() {
        return productName;
    }

    private void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCropName() {
        return cropName;
    }

    private void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getDescription() {
        return description;
    }

    private void setDescription(String description) {
        this.description = description;
    }
}
