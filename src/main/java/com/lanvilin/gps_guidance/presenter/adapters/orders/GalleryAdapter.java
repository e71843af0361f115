/*
 * Supplies photo thumbnails for the attachments of one order operation to an adapter-backed
 * widget. getPhotos runs from both constructors and can be called again. It queries the
 * attachments by orderOpFoId and decodes each existing file at reduced size, using a placeholder
 * image when the path is empty or the file is missing. Each result is stored as a DataPhoto with a
 * caption. getView binds each item's bitmap and, only when a listener was given, sends taps on the
 * image and the delete icon to that listener. getPhotos does not notify the widget, so the owner
 * must call notifyDataSetChanged after reloading.
 */
package com.lanvilin.gps_guidance.presenter.adapters.orders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.OrderOperAttachDBHelper;
import com.alvorix.lanvilin.objects.response.OrderOperAttachEntity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private String LOGTAG = "GalleryAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rebuilt by getPhotos; backs getCount, getItem and getItemId.
     */
    private ArrayList<DataPhoto> mImages = new ArrayList<DataPhoto>();
    private int orderOpFoId;
    /**
     * A null listener makes the gallery read-only: delete icons are hidden and no click handlers
     * are set.
     */
    private onActionGalleryListener listener;
    private int screenWidth;
    private int screenHeight;
    private WindowManager windowManager;

    private int photoCount = 3;

    public GalleryAdapter(Context context, int orderOpFoId) {
        // This constructor builds a gallery without a listener.
        initData(context, orderOpFoId, null);
    }

    public GalleryAdapter(Context context, int orderOpFoId, onActionGalleryListener listener) {
        initData(context, orderOpFoId, listener);
    }

    private void initData(Context context, int orderOpFoId, onActionGalleryListener listener) {
        this.mContext = context;
        this.orderOpFoId = orderOpFoId;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        mInflater = LayoutInflater.from(context);
        this.listener = listener;

        // Loading, including file decoding, runs synchronously on the constructor's thread.
        getPhotos();
    }

    public void getPhotos() {
        try {
            // The list is cleared first, so a failure part-way leaves it empty or partial.
            mImages.clear();
            OrderOperAttachEntity[] attachs = OrderOperAttachDBHelper
                    .getOrderOperAttachsByOrderOpFoId(mContext.getContentResolver(), orderOpFoId);
            // Set true only when the file exists and decoding did not throw; it decides whether
            // the delete icon shows.
            boolean photoFileExists;
            for (OrderOperAttachEntity orderOperAttach : attachs) {
                Bitmap photo = null;
                photoFileExists = false;
                if (orderOperAttach.getPathAttach() != null
                        && !orderOperAttach.getPathAttach().equals("")) {
                    String fileName = orderOperAttach.getPathAttach();
                    if ((new File(fileName)).exists()) {
                        try {
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            // Decodes at one quarter of the width and height; for example, a
                            // 4000x3000 photo becomes 1000x750.
                            bmOptions.inSampleSize = 4;
                            // If decodeFile returns null, photoFileExists is still set true, but
                            // the null check below drops the item.
                            photo = BitmapFactory.decodeFile(orderOperAttach.getPathAttach(),
                                    bmOptions);
                            photoFileExists = true;
                        } catch (Exception e) {
                            Log.e(LOGTAG, "error load photo", e);
                        }

                    } else {
                        // A missing file gets the placeholder image and keeps photoFileExists
                        // false, so it shows no delete icon.
                        photo = BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.no_image);
                    }
                } else {
                    photo = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.no_image);
                }
                // Attachments without a bitmap are left out, so positions need not match indexes
                // in the attachment array.
                if (photo != null) {
                    // The caption reads "(short date) description", or uses the file name when the
                    // description is empty. Any exception while building an item is caught only by
                    // the outer handler, which ends the loop, so later attachments are not added.
                    mImages.add(new DataPhoto(orderOperAttach.getFoId(),
                            String.format("(%s) %s", DateFormat.getDateInstance(DateFormat.SHORT)
                                    .format(orderOperAttach.getLoadDateTime()),
                                    orderOperAttach.getDesc().length() == 0 ?
                                            orderOperAttach.getFileName() :
                                            orderOperAttach.getDesc()),
                            photo, photoFileExists));
                }
            }

        } catch (Exception e) {
            Log.e(LOGTAG, e.getMessage(), e);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view and holder are inflated only when no recycled view is passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gallery_icon_item, null, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_item);
            holder.iconDelete = (ImageView) convertView.findViewById(R.id.icon_item_delete);
            // Sets the initial visibility; when a listener is present, it is reset per item below.
            holder.iconDelete.setVisibility(listener == null ? View.GONE : View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DataPhoto photo = getItem(position);
        holder.icon.setImageBitmap(photo.getPhoto());
        if (listener != null) {
            // The delete icon shows only for items loaded from an existing file.
            holder.iconDelete.setVisibility(photo.isPhotoFileExists() ? View.VISIBLE : View.GONE);
            // New click handlers are set on every bind, so a recycled view always acts on the
            // photo now at this position.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    listener.onImageClick(photo.getId());
                }
            });
            holder.iconDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    listener.onImageDelete(photo);
                }
            });

        }
        return convertView;
    }

    private class ViewHolder {
        ImageView icon, iconDelete;
    }

    /**
     * Holds one gallery item; getId returns the attachment FoId, which is also the item id.
     */
    public class DataPhoto {
        private int idAttach;
        private String info;
        private Bitmap photo;
        private boolean photoFileExists;

        public DataPhoto(int idAttach, String info, Bitmap photo, boolean photoFileExists) {
            this.idAttach = idAttach;
            this.info = info;
            this.photo = photo;
            this.photoFileExists = photoFileExists;
        }

        public int getId() {
            return idAttach;
        }

        public String getInfo() {
            return info;
        }

        public Bitmap getPhoto() {
            return photo;
        }

        public boolean isPhotoFileExists() {
            return photoFileExists;
        }
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public DataPhoto getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the attachment id widened to long, not the position.
        return mImages.get(position).getId();
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    /**
     * onImageClick receives the attachment id, and onImageDelete receives the whole item. The
     * adapter never removes items itself, so the owner has to reload with getPhotos.
     */
    public interface onActionGalleryListener {
        void onImageClick(int id);

        void onImageDelete(DataPhoto photo);
    }
}
