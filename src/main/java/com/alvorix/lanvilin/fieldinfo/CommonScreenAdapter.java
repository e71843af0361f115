package com.alvorix.lanvilin.fieldinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the shown list apart from a pending buffer, so loading (reloadData) and displaying
 * (applyData) can happen at different moments.
 */
public abstract class CommonScreenAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    private List<T> entityList = new ArrayList<>();
    private List<T> buff;

    public CommonScreenAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Old entityList is cleared; if buffer has data it is added from buffer.
     * Then buffer is released
     */
    public void applyData() {
        // The shown list is cleared first, so applying with no pending buffer, or an empty one,
        // leaves the list empty.
        entityList.clear();
        if (buff != null) {
            if (buff.size() > 0) {
                entityList.addAll(buff);
                buff = null;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * New data is created and added to buffer
     */
    public void reloadData() {
        // Replaces any buffer not yet applied. getEntityList runs here, on the caller's thread.
        buff = getEntityList();
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public T getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item IDs come from the entity, not from the position.
        return getEntityID(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getEntityView(inflater, getItem(position), convertView);
    }

    /**
     * Extracts entity ID
     *
     * @param entity source data
     * @return entity ID to use as Adapter Item ID
     */
    protected abstract long getEntityID(T entity);

    /**
     * Loads the entities to show
     *
     * @return list of entities
     */
    protected abstract List<T> getEntityList();

    /**
     * Builds actual view for entity
     *
     * @param inflater    layout inflater
     * @param entity      source data
     * @param convertView View, which can be recycled and reused
     * @return inflated view
     */
    protected abstract View getEntityView(LayoutInflater inflater, T entity, View convertView);


}
