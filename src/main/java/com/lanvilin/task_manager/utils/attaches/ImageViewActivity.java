/*
 * Full-screen gallery of all attachments that share one parent URI, with a menu action that
 * deletes the attachment currently shown. readExtras restores the attachment id, parent URI and
 * image name from saved state. initData relies on those values and on the pager found in
 * initControls: it loads the matching rows, hands them to ImagePagerAdapter and moves to the
 * attachment whose id matches. Confirming a delete removes the database row and queues a sync
 * deletion when the entity has a URI. It then deletes the local file, logs an analytics event,
 * returns RESULT_OK and closes.
 */
package com.lanvilin.task_manager.utils.attaches;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.github.chrisbanes.photoview.PhotoView;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.File;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class ImageViewActivity extends BaseToolBarActivity {
	
	private List<DocumentAttachmentEntity> documentAttachmentEntities;
	/**
	 * Public request code with no use inside this class.
	 */
	public static final int ATTACH_VIEW = 1011;
	/**
	 * Bundle keys that readExtras reads from the saved state.
	 */
	public static final String ATTACHMENT_ID = "ATTACHMENT_ID";
	public static final String FK_URI = "FK_URI";
	public static final String IMAGE_NAME = "IMAGE_NAME";
	private PhotoView photoView;
	private String fileName;
	/**
	 * Matched against each entity's FoId to choose the starting page. If no entity matches, the
	 * pager stays on page 0.
	 */
	public int attachmentId;
	private ImageViewPager imageViewPager;
	private String fkUri;
	private String imageName;

	
    @Override
    protected void initControls(Bundle savedInstanceState) {
        setContentView(getLayoutInflater().inflate(R.layout.image_activity, taskContainer, false));
        imageViewPager = findViewById(R.id.ivp_pager);
        hideFloatingActions();
        setTitle(R.string.image_view);
    }

     
    @Override
    protected void initData() {
		// Every attachment row whose FK_URI column equals fkUri, in the order the helper returns
		// them.
		documentAttachmentEntities = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(getContentResolver(), lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, fkUri);
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(documentAttachmentEntities);		
        imageViewPager.setAdapter(pagerAdapter);	
        // Linear search for the starting page: with ids [5, 9, 12] and attachmentId 9, the loop
        // stops at i = 1 and shows the second page.
        for (int i = 0; i < documentAttachmentEntities.size(); i++) {
			if(documentAttachmentEntities.get(i).getFoId() == attachmentId){
				imageViewPager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	protected boolean readExtras(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			attachmentId = savedInstanceState.getInt(ATTACHMENT_ID);
			fkUri = savedInstanceState.getString(FK_URI);
			imageName = savedInstanceState.getString(IMAGE_NAME);
		}
		return true;
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.delete_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_delete:
                new AlertDialogFactory(this, translate(R.string.common_warning),
                        translate(R.string.dlg_attache_delete_confirm), translate(R.string.common_ok), translate(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button acts. Cancel just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    try {
                                    	// With no attachments, the handler returns before
                                    	// setResult and finish, so the activity stays open.
                                    	if(documentAttachmentEntities.size() == 0){
                                    		return;
										}
										// The page currently shown in the pager picks which entity
										// is deleted.
										DocumentAttachmentEntity entity = documentAttachmentEntities.get(imageViewPager.getCurrentItem());
                                        if(entity != null){
                                            AttachmentDBHelper.ATTACHMENT_DB_HELPER.delete(getContentResolver(), entity.getFoId());
                                            fileName = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + entity.getName();
											// A deletion is queued for sync only when the entity's
											// URI is non-empty. The local row and file are removed
											// in either case.
											if (!entity.getUri().equals("")) {
												DocumentSync.INSTANCE.offer(DocumentChange.deletion(entity));
											}
                                            File file = new File(fileName);
                                            // The boolean result of delete is ignored, so a file
                                            // that is already missing does not stop the flow.
                                            file.delete();
                                            AppboyHelper.logEntityChange(ImageViewActivity.this, "Attachment", "Delete");
                                        }
                                    } catch (final DocumentProccessException e) {
                                        CrashlyticsUtils.logThrowable(e);
                                        LOG.d(LOGTAG, e.toString());
                                        e.printStackTrace();
                                    }
                                    // Reached after a delete attempt, whether or not the sync step
                                    // threw, so the caller is told RESULT_OK either way.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                        }).create().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	
}
