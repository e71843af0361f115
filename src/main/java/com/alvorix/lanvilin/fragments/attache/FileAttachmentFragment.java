/*
 * Manages the attachments linked to one foreign-key URI. It lists them from the attachment table,
 * adds a camera photo or an image from the system picker, and opens or downloads an attachment
 * when its thumbnail is tapped. The three activity-result launchers are field initializers, so
 * they are registered before the fragment is created, as the Activity Result API requires. Both
 * add paths first give fkUri to SaveFileHelper, which must have it before getFile, createFile or
 * addImageFromGallery run. An attachment listener can cancel any add, and view mode hides the add
 * panel.
 */
package com.alvorix.lanvilin.fragments.attache;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.utils.PermissionChecker;
import com.lanvilin.task_manager.utils.attaches.AttachmentLoader;
import com.lanvilin.task_manager.utils.attaches.ImageViewActivity;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;

import java.io.File;
import java.util.List;

import mobi.lanvilin.client.oauth.OAuthCredentials;

public class FileAttachmentFragment extends BaseFragment implements View.OnClickListener, OnFileAttachedClickListener {

    /**
     * Keys for the saved file path and for the foreign-key URI argument.
     */
    public static final String FILE_NAME = "FILE_NAME";
    public static final String FILE_FK_URI = "FILE_FK_URI";
    public static final String FILE_URI = "FILE_URI";
    private FileAttachmentAdapter fileAttachmentAdapter;
    /**
     * Restored from and saved to instance state under FILE_NAME; the camera path uses its own
     * local file instead.
     */
    private File file;
    private LinearLayout llAttachList;
    private RecyclerView rvAttaches;
    private List<DocumentAttachmentEntity> documentAttachmentEntities;

    private AttachmentListener attachmentListener;

    private PermissionChecker permissionChecker;
    private PermissionChecker.GrantedCallback grantedCallback;

    /**
     * Starts empty and is replaced by the argument in readExtras or by setFkUri.
     */
    private String fkUri = "";
    private boolean isViewMode;

    /**
     * The result is true only when the camera saved an image to the given URI, and addImage then
     * records it.
     */
    private final ActivityResultLauncher<Uri> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
                if (result) {
                    addImage();
                } else {
                    MessageToast.showToastError(requireContext(), "Failed to capture image");
                }
            });

    /**
     * The picker returns a null URI when the user cancels, and nothing happens then; a failure
     * while saving is caught and shown as a toast.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri != null) {
                    try {
                        SaveFileHelper.addImageFromGallery(requireContext(), uri);
                        updateAttachmentList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageToast.showToastError(requireContext(), "Failed to add image from gallery");
                    }
                }
            });

    /**
     * After a grant the camera starts at once; a denial only shows a long toast.
     */
    private final ActivityResultLauncher<String> requestCameraPermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    startCameraLauncher();
                } else {
                    MessageToast.showToastError(requireContext(), getString(R.string.camera_permission_is_required_to_take_a_photo), Toast.LENGTH_LONG);
                }
            });

    /**
     * Creates the attachment folders before the fragment exists and stores fkUri as an argument
     * for readExtras.
     */
    public static FileAttachmentFragment newInstance(String fkUri) {
        ExternalDataManager.createAttachmentFolders();
        FileAttachmentFragment filePickerFragment = new FileAttachmentFragment();
        Bundle args = new Bundle();
        args.putString(FILE_FK_URI, fkUri);
        filePickerFragment.setArguments(args);
        return filePickerFragment;
    }

    public void setAttachmentListener(AttachmentListener attachmentListener) {

        this.attachmentListener = attachmentListener;
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        // Null extras leave fkUri unchanged; a bundle without the key sets fkUri to null. The
        // method always returns true.
        if (extras != null) {
            fkUri = extras.getString(FILE_FK_URI);
        }
        return true;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        permissionChecker = new PermissionChecker(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_attachment_fragment, null);
        // The file path is restored only when a non-empty path was saved.
        if (savedInstanceState != null) {
            String fileName = savedInstanceState.getString(FILE_NAME, "");
            if (!fileName.equals("")) {
                file = new File(fileName);
            }
        }
        return view;
    }

    @Override
    protected void initControls(View view) {
        llAttachList = view.findViewById(R.id.ll_file_list);
        LinearLayout llAddImage = view.findViewById(R.id.ll_add_photo);
        LinearLayout llAttach = view.findViewById(R.id.ll_attach_file);
        rvAttaches = view.findViewById(R.id.rv_attaches);

        LinearLayout llImagePanel = view.findViewById(R.id.ll_image_attache_panel);
        LinearLayoutManager layoutManagerPOI = new LinearLayoutManager(getActivity());
        // setViewMode has to be called before the view is built, or the add panel stays visible.
        llImagePanel.setVisibility(isViewMode ? View.GONE : View.VISIBLE);
        layoutManagerPOI.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAttaches.setLayoutManager(layoutManagerPOI);

        TextView tvGroupName = (TextView) view.findViewById(R.id.tv_group_row);
        tvGroupName.setText(LocalizationUtilKt.translate(getString(R.string.attachment)));
        TextView tvStatus = (TextView) view.findViewById(R.id.tv_show_status);
        tvStatus.setVisibility(View.GONE);

        llAddImage.setOnClickListener(this);
        llAttach.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the entities whose FK_URI column equals fkUri. An empty result hides the list
        // container.
        documentAttachmentEntities = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(
                getActivity().getContentResolver(),
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, fkUri);
        llAttachList.setVisibility(documentAttachmentEntities.size() == 0 ? View.GONE : View.VISIBLE);
        fileAttachmentAdapter = new FileAttachmentAdapter(getActivity(), documentAttachmentEntities, this);
        rvAttaches.setAdapter(fileAttachmentAdapter);
    }

    @Override
    public void onClick(View view) {
        // A listener that returns false cancels the add before any permission request or picker
        // starts.
        if (attachmentListener != null && !attachmentListener.onBeforeAttache()) {
            // The listener may cancel attaching
            return;
        }
        if (view.getId() == R.id.ll_add_photo) {
            onCameraClicked();
        } else if (view.getId() == R.id.ll_attach_file) {
            startPhotoPicker();
        }
    }

    private void onCameraClicked() {
        // Without the permission, the request launcher runs first and its grant callback calls
        // startCameraLauncher.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission.launch(Manifest.permission.CAMERA);
            return;
        }
        // Camera permission granted, proceed with camera access
        startCameraLauncher();
    }

    private void startCameraLauncher() {
        // Prepare the target file for the captured photo
        SaveFileHelper.setFkUri(fkUri);
        // This local file shadows the file field, which stays unchanged here.
        File file = SaveFileHelper.getFile();
        // The authority is the package name plus ".provider", so a FileProvider must be declared
        // under that authority for this URI to resolve.
        Uri imageUri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().getApplicationContext().getPackageName() + ".provider", file);
        // Launch the camera to take a photo and save it to the provided URI
        takePicture.launch(imageUri);
    }

    private void startPhotoPicker() {
        SaveFileHelper.setFkUri(fkUri);
        // Launch the photo picker and let the user choose only images.
        pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    private void addImage() {
        // Appends the entity built by createFile, then sets a fresh adapter on the list rather
        // than notifying the old one, and finally starts the sync worker.
        documentAttachmentEntities.add(SaveFileHelper.createFile(getActivity(), true));
        fileAttachmentAdapter = new FileAttachmentAdapter(getActivity(), documentAttachmentEntities, this);
        rvAttaches.setAdapter(fileAttachmentAdapter);
        llAttachList.setVisibility(View.VISIBLE);

        DocumentAttachmentSyncWorker.runSync(requireContext());
    }

    public void updateAttachmentList() {
        // Replaces the list reference with a fresh query, so any earlier adapter still points to
        // the old list.
        documentAttachmentEntities = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(
                getActivity().getContentResolver(),
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, fkUri);
        fileAttachmentAdapter = new FileAttachmentAdapter(getActivity(), documentAttachmentEntities, this);
        rvAttaches.setAdapter(fileAttachmentAdapter);
        llAttachList.setVisibility(fileAttachmentAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setViewMode(boolean viewOnly) {
        isViewMode = viewOnly;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            outState.putString(FILE_NAME, file.getAbsolutePath());
        }
    }

    @Override
    public void onClick(int pos) {
        // Taps on unbound holders report NO_POSITION and are ignored.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        DocumentAttachmentEntity iconData = documentAttachmentEntities.get(pos);

        // A present icon opens the viewer with the name plus ".jpg", the foreign-key URI and the
        // foId, using request code 1011. Otherwise a confirmation dialog offers to download the
        // attachment.
        if (iconData.getIcon() != null) {
            Intent intent = new Intent(getContext(), ImageViewActivity.class);
            intent.putExtra(ImageViewActivity.IMAGE_NAME, iconData.getName() + ".jpg");
            intent.putExtra(ImageViewActivity.FK_URI, iconData.getFkUri());
            intent.putExtra(ImageViewActivity.ATTACHMENT_ID, iconData.getFoId());
            startActivityForResult(intent, 1011);
        } else {
            new AlertDialogFactory(getContext(),
                    LocalizationUtilKt.translate(getContext().getString(R.string.common_warning)),
                    LocalizationUtilKt.translate(getContext().getString(R.string.dlg_attacment_load_confirm)),
                    LocalizationUtilKt.translate(getContext().getString(R.string.common_ok)),
                    LocalizationUtilKt.translate(getContext().getString(R.string.common_cancel)),
                    (dialog, which) -> {
                        // Only the positive button starts the download; cancel just closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            OAuthCredentials credentials = OAuthHelper.getInstance(getContext()).getCredentials();
                            AttachmentLoader loader = new AttachmentLoader(
                                    ServerURLHelper.getSyncURL(),
                                    credentials,
                                    iconData,
                                    loaded -> fileAttachmentAdapter.notifyDataSetChanged(),
                                    getContext());
                            loader.execute();
                        }
                    }).create().show();
        }
    }
}
