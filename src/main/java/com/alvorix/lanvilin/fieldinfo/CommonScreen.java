/*
 * Abstract list view that binds an adapter built by a subclass when it is constructed, then loads
 * rows in two steps: loadList fills the adapter's buffer, and applyList swaps that buffer into the
 * visible list and refreshes it.
 */
package com.alvorix.lanvilin.fieldinfo;

import android.content.Context;
import android.widget.ListView;

/**
 * This class defines base behaviour for all Field info components
 */
public abstract class CommonScreen extends ListView {
    protected final String LOGTAG = "CommonScreen";
    private int fieldId;
    private String title;
    private CommonScreenAdapter<?> adapter;


    public enum SCREEN {
        CROP(0), ORDER_OPERATION(1), DIARY_OPERATION(2), ORDER_MATERIAL(3), DIARY_MATERIAL(4);
        private int id;

        private SCREEN(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public CommonScreen(Context context, int fieldID, String title) {
        super(context);
        this.fieldId = fieldID;
        this.title = title;
        initControls();
    }

    /**
     * Builder method for internal ListView setup
     */
    protected void initControls() {
        // This runs from the constructor, so a subclass's makeAdapter executes before that
        // subclass's own field initializers and must not depend on them.
        adapter = makeAdapter(getContext());
        setAdapter(adapter);
    }

    protected abstract CommonScreenAdapter<?> makeAdapter(Context context);

    public void loadList() {
        adapter.reloadData();
    }

    /**
     * Without a prior loadList the adapter's buffer is null, so the list ends up empty.
     */
    public void applyList() {
        adapter.applyData();
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return id of the interface. Implementation depends on subclasses
     */
    public abstract SCREEN getScreen();


}
