/*
 * Supplies one zoomable PhotoView page per attachment entity to a ViewPager. When an entity has a
 * non-empty URL, Glide loads the page from that URL with full disk caching. Otherwise the image is
 * decoded from the attachments folder by entity name and the bitmap is handed to Glide. The list
 * is kept by reference, so the page count follows the caller's list.
 */
package com.lanvilin.task_manager.utils.attaches;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	
	private List<DocumentAttachmentEntity> documentAttachmentEntities;

	/**
	 * Path of the last page built from a local file. ViewPager also builds neighbouring pages, so
	 * this can belong to an offscreen page rather than the shown one.
	 */
	private String fileName;
	
	public ImagePagerAdapter(List<DocumentAttachmentEntity> documentAttachmentEntities) {
		this.documentAttachmentEntities = documentAttachmentEntities;
	}

	@Override
	public int getCount() {
		return documentAttachmentEntities.size();
	}
	
	

	@Override
	public View instantiateItem(final ViewGroup container, final int position) {
		final PhotoView photoView = new PhotoView(container.getContext());
		final String url = documentAttachmentEntities.get(position).getUrl();

		// A null or empty URL sends the page to the local-file branch.
		if(url!=null && !url.isEmpty()) {
			Glide.with(container.getContext())
					.load(documentAttachmentEntities.get(position).getUrl())
					.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
					.into(photoView);
		}else{
			// The path joins the folder constant and the name by plain concatenation, with no
			// separator added between them.
			fileName = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + documentAttachmentEntities.get(position).getName();
			// A missing or unreadable file makes decodeFile return null, and that null is what
			// gets passed to Glide.
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			Glide.with(container.getContext())
					.load(bitmap)
					.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
					.into(photoView);
		}
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		// The view itself is the page key, which is why isViewFromObject compares by identity and
		// destroyItem casts the object back to a View.
		return photoView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    container.removeView((View) object);
	}


	public String getFileName() {
		return fileName;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
