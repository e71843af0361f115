/*
 * Binds document attachments to a RecyclerView of image thumbnails and reports thumbnail taps by
 * adapter position. Icons come through an LRU cache of 20 entries keyed by the entity, whose
 * create hook calls getIcon on a miss. A null icon shows a placeholder drawable. The list is held
 * by reference, so indices reported to the listener refer to the caller's list.
 */
package com.alvorix.lanvilin.fragments.attache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;

import java.util.List;

public class FileAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<DocumentAttachmentEntity> documentAttachmentEntities;
    private OnFileAttachedClickListener onFileAttachedClickListener;

    /**
     * When create returns null, LruCache stores nothing and get returns null. An entity without an
     * icon is therefore asked again through getIcon on every bind.
     */
    private LruCache<DocumentAttachmentEntity, Bitmap> iconCache = new LruCache<DocumentAttachmentEntity, Bitmap>(20) {
        @Override
        protected Bitmap create(DocumentAttachmentEntity key) {
            return key.getIcon();
        }
    };

    public FileAttachmentAdapter(
            Activity activity,
            List<DocumentAttachmentEntity> documentAttachmentEntities,
            OnFileAttachedClickListener onFileAttachedClickListener) {
        this.documentAttachmentEntities = documentAttachmentEntities;
        this.activity = activity;
        this.onFileAttachedClickListener = onFileAttachedClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.attache_row, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentAttachmentEntity iconData = documentAttachmentEntities.get(position);
        ViewHolder mapHolder = (ViewHolder) holder;

        // A cache miss runs create, so this lookup may build the bitmap through getIcon.
        Bitmap icon = iconCache.get(iconData);
        if (icon == null) {
            mapHolder.ivImage.setImageResource(R.drawable.no_image);
        } else {
            mapHolder.ivImage.setImageBitmap(icon);
        }
        // The tag keeps the bound entity on the view.
        mapHolder.ivImage.setTag(iconData);
    }

    @Override
    public int getItemCount() {
        return documentAttachmentEntities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivImage;

        public ViewHolder(View v) {
            super(v);
            ivImage = (ImageView) v.findViewById(R.id.iv_image);

            // getAdapterPosition may be NO_POSITION when the holder is not bound, so the listener
            // has to check for it.
            ivImage.setOnClickListener(v1 -> onFileAttachedClickListener.onClick(getAdapterPosition()));
        }
    }
}
