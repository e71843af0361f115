/*
 * Loads service packages through the content resolver, ordered by position and optionally limited
 * to one billing period, and splits them into two lists keyed by localized group names: active
 * packages go under the first group and inactive ones under the second. The constructor adds both
 * groups before the first load because updateLoader reads the group names at index 0 and 1.
 * setChecked and getSelectedItem share the selection flag on the loaded entities, so selection is
 * lost whenever updateLoader rebuilds the lists.
 */
package com.lanvilin.task_manager.billing;

import android.content.Context;
import android.database.Cursor;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.BillingEntity;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.helper.BaseSearchGroupLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BillingLoader extends BaseSearchGroupLoader<BillingEntity> {
    /**
     * Null means no period filter, so every package is loaded.
     */
    private ServicePackageEntity.BillingPeriod billingPeriod;

    public BillingLoader(Context context, ServicePackageEntity.BillingPeriod billingPeriod) {
        this.billingPeriod = billingPeriod;
        // fillGroup runs first because updateLoader looks up the groups at positions 0 and 1.
        fillGroup(context);
        updateLoader(context);
    }

    private void fillGroup(Context context) {
        // Group ids 0 and 1 match the list positions that updateLoader reads.
        groupEntitiesList.add(new GroupEntity(0, LocalizationUtilKt.translate(context.getString(R.string.current_plan))));
        groupEntitiesList.add(new GroupEntity(1, LocalizationUtilKt.translate(context.getString(R.string.upgrade_options))));
    }

    public void updateLoader(Context context) {
        //clear data
        dataMap.clear();
        SimpleDBHelper.EntityCreator<BillingEntity> creator = new SimpleDBHelper.EntityCreator<BillingEntity>() {
            @Override
            public BillingEntity makeEntity(Cursor c) {
                // Each row becomes a ServicePackageEntity wrapped in a BillingEntity whose other
                // two fields are left null.
                return new BillingEntity(ServicePackageEntity.ENTITY_CREATOR.makeEntity(c), null, null);
            }
        };

        SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
        // With no period, no expression is added, and the query goes out with whatever empty
        // selection the builder yields.
        if (billingPeriod != null) {
            selectionQueryBuilder.expr(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.BILLING_PERIOD.getName(), " = ", billingPeriod.name());
        }

        //Load data
        ArrayList<BillingEntity> dbList = SimpleDBHelper.getEntityList(SimpleDBHelper.query(context.getContentResolver(),
                TABLES.SERVICE_PACKAGES,
                SimpleDBHelper.getProjection(TABLES.SERVICE_PACKAGES),
                selectionQueryBuilder.toString(),
                selectionQueryBuilder.getArgsArray(),
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.getName() + " ASC"),
                creator);


        // Both lists get the full size as capacity, since either split may end up holding every
        // package.
        ArrayList<BillingEntity> activeItems = new ArrayList<>(dbList.size());
        ArrayList<BillingEntity> inactiveItems = new ArrayList<>(dbList.size());

        for (BillingEntity entity : dbList) {
            if (entity.isActive()) activeItems.add(entity);
            else inactiveItems.add(entity);
        }

        // The map is keyed by group name, so the two translated names must differ or the second
        // put replaces the first list.
        dataMap.put(groupEntitiesList.get(0).getGroupName(), activeItems);
        dataMap.put(groupEntitiesList.get(1).getGroupName(), inactiveItems);
    }

    /**
     * Marks every entity equal to the given one as selected and clears all others in both groups;
     * passing null or an unknown entity clears everything.
     */
    public void setChecked(BillingEntity billingEntity) {
        Collection<List<BillingEntity>> values = dataMap.values();
        for (List<BillingEntity> childList : values) {
            for (BillingEntity childBilling : childList) {
                childBilling.setSelected(childBilling.equals(billingEntity));
            }
        }
    }
    
    /**
     * Scans the groups in the map's iteration order and returns the first selected entity, or null
     * when none is selected or the map is empty.
     */
    public BillingEntity getSelectedItem(){
        Collection<List<BillingEntity>> values = dataMap.values();
        for (List<BillingEntity> childList : values) {
            for (BillingEntity billingEntity : childList) {
                if(billingEntity.isSelected()){
                    return billingEntity;
                }
            }
        }
        return null;
    }
}
