/*
 * Holds the ordered checklist entries the adapter shows, either a built-in list read from string
 * resources or a package's own array.
 */
package com.lanvilin.task_manager.checklist;

import android.content.Context;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.checklist.ChecklistEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.lanvilin.i18n.LocalizationHelper;

public class CheckListLoader {

    private List<ChecklistEntity> checkList;


    CheckListLoader(Context context) {
        LocalizationHelper lh = LocalizationHelper.instance();
        checkList = new ArrayList<>();

        // The what's-new entry is added first only when translating its video string gives
        // something other than that string itself and other than the text "null".
        if(!lh.translate(context.getString(R.string.whats_new_video)).equals(context.getString(R.string.whats_new_video))
                && !lh.translate(context.getString(R.string.whats_new_video)).equals("null"))
        checkList.add(new ChecklistEntity(context.getString(R.string.whats_new_header), context.getString(R.string.whats_new_desk), context.getString(R.string.whats_new_video), false, false, null));
        // The four built-in guides follow in fixed order, each carrying an action string that the
        // activity uses as an intent action on try clicks.
        checkList.add(new ChecklistEntity(context.getString(R.string.rk_header_1), context.getString(R.string.rk_desc_1), context.getString(R.string.rk_video_1), false, false, "com.lanvilin.task_manager.fields.FieldsActivity"));
        checkList.add(new ChecklistEntity(context.getString(R.string.rk_header_2), context.getString(R.string.rk_desc_2), context.getString(R.string.rk_video_2), false, false, "com.lanvilin.task_manager.fields.FieldsActivity"));
        checkList.add(new ChecklistEntity(context.getString(R.string.rk_header_3), context.getString(R.string.rk_desc_3), context.getString(R.string.rk_video_3), false, false, "com.lanvilin.task_manager.tasks.TasksActivity"));
        checkList.add(new ChecklistEntity(context.getString(R.string.rk_header_4), context.getString(R.string.rk_desc_4), context.getString(R.string.rk_video_4), false, false, "com.lanvilin.task_manager.fields.FieldsActivity"));
    }

    CheckListLoader(ChecklistEntity[] checkList) {
        // Arrays.asList wraps the array without copying, so the list has a fixed size and stays
        // backed by the array.
        this.checkList = Arrays.asList(checkList);
    }

    public int getCount() {
        return checkList.size();
    }

    public ChecklistEntity getPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return checkList.get(position);
    }
}
