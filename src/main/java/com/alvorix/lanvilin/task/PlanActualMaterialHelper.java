/*
 * Keeps a ContentResolver handed in at construction on an entity that extends CommonEntity.
 */
package com.alvorix.lanvilin.task;

import android.content.ContentResolver;

import com.alvorix.lanvilin.objects.response.CommonEntity;

public class PlanActualMaterialHelper extends CommonEntity {

    private ContentResolver cr;

    public PlanActualMaterialHelper(ContentResolver cr) {
        this.cr = cr;
    }

}
