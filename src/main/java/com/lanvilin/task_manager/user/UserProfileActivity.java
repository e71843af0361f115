/*
 * Shows the signed-in user's profile as read-only labels or as an edit form, saves edits to the
 * local database, and lets the user replace the avatar from a camera or gallery app. initControls
 * binds the views, and initData loads the current user from UserDBHelper, fills the edit fields
 * and copies them into the labels through updateProfileView. The edit button first switches to
 * edit mode and then opens an image chooser once camera and storage permissions are granted.
 * onActivityResult decodes the chosen image, stores it as avatar.png and starts an upload whose
 * uuid comes back through onImageUpload. saveUser later writes the fields, together with photoPath
 * and imageUuid, to the user record and queues a DocumentChange for sync.
 */
package com.lanvilin.task_manager.user;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import com.lanvilin.task_manager.GpsGuidanceSplashActivity;
import com.github.clans.fab.FloatingActionButton;
import com.alvorix.lanvilin.CountryHelper;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.Gender;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.helper.ImageUploadHelper;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.maps.MapHelper;
import com.alvorix.lanvilin.photo.Photo;
import com.alvorix.lanvilin.sidebar.SidebarOnClickListener;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.viewcomp.DateTimeDialog;
import com.alvorix.lanvilin.viewcomp.SpinnAdapter;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.document.DocumentChange;

public class UserProfileActivity extends BaseToolBarActivity implements View.OnClickListener,
		SidebarOnClickListener, OnImageUploadListener {

	/**
	 * Ties the chooser started in openImageIntent to the result handled in onActivityResult.
	 */
	private static final int PICTURE_REQUEST_CODE = 1000;
	
	/**
	 * Bundle keys written in onSaveInstanceState and read back in initData and restoreDataUser.
	 */
	private static String COUNTRY_CODE = "country_code";
	private static String BIRTHDAY = "birthday";
	/**
	 * An empty photoPath or imageUuid means no change, because saveUser copies them into the user
	 * only when they are non-empty.
	 */
	private String photoPath = "";
	private String imageUuid = "";
	private UserEntity user;
	/**
	 * Birthday in epoch milliseconds; it drives the birthday button text and is formatted into the
	 * user record on save.
	 */
	private long birthday;
	private Bundle savedInstanceState;
	private MenuItem menuSave;
	private MenuItem menuDeleteAccount;
	private ImageView userPhoto;
	private Button userBirthday;
	private Spinner userSpCountry;
	private Spinner userSpGender;
	private EditText etUserName;
	private EditText userEmail;
	private EditText userPhone;
	private EditText userCity;
	private EditText userAdditionalInfo;
	private EditText userSkype;


	private LinearLayout llEdit;
	private LinearLayout llView;

	private FloatingActionButton fabEdit;

	private TextView vUserName;
	private TextView vUserPhone;
	private TextView vUserMale;
	private TextView vUserCity;
	private TextView vUserGender;
	private TextView vUserDate;
	private TextView vUserInfo;
	private FrameLayout flImage;
	private MenuItem menuLogout;
	private SignOut signOut;
	/**
	 * Set after a successful picture result so that onCreateOptionsMenu rebuilds the screen in
	 * edit mode.
	 */
	private boolean isActivityResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Kept in a field because initData takes no Bundle but still needs the restored birthday
		// and country code.
		this.savedInstanceState = savedInstanceState;
		super.onCreate(savedInstanceState);
		// Handles the logout and delete-account menu actions.
		signOut = new SignOut(this);
	}

    @Override
    protected void initControls(Bundle savedInstanceState) {
        setActivityColorRes(R.color.tm_grey);

    	LayoutInflater lInflater = getLayoutInflater();
		setContentView(lInflater.inflate(R.layout.user_profile_phone, null));

		setTitle(R.string.profile);
		userPhoto = (ImageView) findViewById(R.id.user_photo);
		userBirthday = (Button) findViewById(R.id.user_birthday);
		userBirthday.setOnClickListener(this);
		etUserName = (EditText) findViewById(R.id.user_name);
		userEmail = (EditText) findViewById(R.id.user_email);
		userPhone = (EditText) findViewById(R.id.user_phone);
		userSpCountry = (Spinner) findViewById(R.id.user_sp_country);
		userSpGender = (Spinner) findViewById(R.id.user_sp_gender);
		userCity = (EditText) findViewById(R.id.user_city);
		userAdditionalInfo = (EditText) findViewById(R.id.user_addit_info);
		userAdditionalInfo.setHint(translate(R.string.additional_info));
        userSkype = (EditText) findViewById(R.id.user_skype);
        flImage = (FrameLayout) findViewById(R.id.fl_image);

        fabEdit = (FloatingActionButton) findViewById(R.id.fab_edit);

        llView = (LinearLayout) findViewById(R.id.ll_view);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        vUserName = (TextView) findViewById(R.id.v_user_name);
        // Despite its name, this label shows the email address.
        vUserMale = (TextView) findViewById(R.id.v_email);
        vUserCity = (TextView) findViewById(R.id.v_city);
        vUserGender = (TextView) findViewById(R.id.v_gender);
        vUserDate = (TextView) findViewById(R.id.v_birth_date);
        vUserInfo = (TextView) findViewById(R.id.v_info);
        vUserPhone = (TextView) findViewById(R.id.v_phone);

        fabEdit.setOnClickListener(this);

        hideFloatingActions();
    }

    /**
     * Mirrors the edit fields into the read-only labels. City "Paris" with no selected country
     * shows "Paris"; with a selected country it shows "Paris, " followed by the country name.
     */
    private void updateProfileView(){
        vUserName.setText(etUserName.getText().toString());
        vUserMale.setText(userEmail.getText().toString());

        SpinnItem item = (SpinnItem) userSpCountry.getSelectedItem();
        String country = "";
        if(item != null){
            country = item.getName();
        }

        vUserCity.setText(userCity.getText().toString() + (country.equals("") ? "" : ", " + country));
        // With no gender selected, the gender label keeps its previous text.
        item = (SpinnItem) userSpGender.getSelectedItem();
        if(item != null){
            vUserGender.setText(item.getName());
        }
        vUserDate.setText(userBirthday.getText().toString());
        vUserInfo.setText(userAdditionalInfo.getText().toString());
        vUserPhone.setText(userPhone.getText().toString());
    }

	@Override
	protected void initData() {

		// The code below uses user without a null check, so a current user must exist.
		user = UserDBHelper.getCurrentUser(getContentResolver());

		// Puts the saved country code onto the user before the country spinner selection reads it
		// below.
		if (savedInstanceState != null) {
			restoreDataUser(savedInstanceState);
		}

		// The stored avatar is decoded only if the file exists and the user has a non-empty photo
		// uuid; otherwise the layout's default image stays.
		if (isUserPhotoExists(UserEntity.AVATAR_PATH)) {
			Bitmap bmImage = null;

			if(user.getPhotoUuid() != null && !user.getPhotoUuid().equals("")){
				bmImage = BitmapFactory.decodeFile(UserEntity.AVATAR_PATH);
			}

			if(bmImage != null){
				userPhoto.setImageBitmap(bmImage);
			}
		}

		// A birthday from saved state overrides the stored one, so a date picked but not yet saved
		// survives recreation.
		birthday = user.parseBirthdayDate(user.getBirthday());
		if (savedInstanceState != null && savedInstanceState.containsKey(BIRTHDAY)) {
			birthday = savedInstanceState.getLong(BIRTHDAY);
		}
		updateBirthday();

		// First and last name are joined with a space here; saveUser splits them back apart.
		etUserName.setText(user.getFirstName() + " " + user.getLastName());
		userEmail.setText(user.getEmail());
		userPhone.setText(user.getPhoneNumber());
		userCity.setText(user.getLocation());
		userAdditionalInfo.setText(user.getAdditionalInfo());

        userSkype.setText(user.getSkype());

		// Each country item's desc holds a country code, which the selection loop compares; its
		// name is the text shown.
		ArrayList<SpinnItem> countryItems = CountryHelper.getCountryItems(" - ");
		SpinnAdapter adapter = new SpinnAdapter(this, R.layout.spinner_single_line, R.id.spinner_single_text, countryItems);
		// getDimension returns pixels, and dividing by density converts to dp, so 24 px at density
		// 1.5 gives 16.
		adapter.setSelectedTextSize(getResources().getDimension(R.dimen.bottom_widget_text_gross)
				/ getResources().getDisplayMetrics().density);
		userSpCountry.setAdapter(adapter);
		String countryCode = user.getCountryCode();
		// If the user has no country, the country of the current location is used as a default.
		if (TextUtils.isEmpty(countryCode)) {
			Address address = MapHelper.getAddressMyLocation(this);
			if (address != null) {
				countryCode = address.getCountryCode();
			}
		}
		if (!TextUtils.isEmpty(countryCode)) {
			// The loop has no break, so if several items match the code, the last one stays
			// selected.
			for (int i = 0; i < countryItems.size(); i++) {
				if (countryCode.equalsIgnoreCase(countryItems.get(i).getDesc())) {
					userSpCountry.setSelection(i);
				}
			}
		}
		// Each gender item's id is its ordinal, so a spinner position equals an ordinal.
		// setSelection(getGenderId) here and setGenderById(position) in saveUser rely on that.
		ArrayList<SpinnItem> genderItems = new ArrayList<SpinnItem>();
		for (Gender gender : Gender.values()) {
			genderItems.add(new SpinnItem(gender.ordinal(), translate(gender.getKey(this))));
		}
		adapter =
				new SpinnAdapter(this, R.layout.spinner_single_line, R.id.spinner_single_text, genderItems);
		adapter.setSelectedTextSize(getResources().getDimension(R.dimen.bottom_widget_text_gross)
				/ getResources().getDisplayMetrics().density);
		userSpGender.setAdapter(adapter);
		userSpGender.setSelection(user.getGenderId());

		AppboyHelper.logCustomEvents(this, "View Profile");

        updateProfileView();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results for the picture request are handled.
		if ((requestCode == PICTURE_REQUEST_CODE) && (resultCode == RESULT_OK)) {
			final boolean isCamera;
			// A null intent is treated as a camera result and an intent with no action as a
			// gallery result. Only non-camera results are decoded below; for camera results only
			// isActivityResult is set.
			if (data == null) {
				isCamera = true;
			} else {
				final String action = data.getAction();
				if (action == null) {
					isCamera = false;
				} else {
					isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
				}
			}
			final Uri selectedImageUri = data == null ? null : data.getData();
			String path = null;
			if (selectedImageUri != null) {
				path = lanviLinHelper.getRealPathFromURI(this, selectedImageUri);
			}
			if (!isCamera) {
				try {
					// No file path could be resolved from the URI, so the bitmap comes from the
					// "data" extra or, failing that, is decoded from the URI stream. data is
					// non-null here because isCamera is false.
					if (path == null) {
						Bitmap bmImage = null;
                        Bundle extras = data.getExtras();
						if (extras != null) {
							bmImage = (Bitmap) extras.get("data");
						}
						if (bmImage == null) {
							InputStream imageStream = getContentResolver()
										.openInputStream(Uri.parse(selectedImageUri.toString()));
							try {
								bmImage = BitmapFactory.decodeStream(imageStream, null, new BitmapFactory.Options());
							} finally {
								if (imageStream != null) {
									imageStream.close();
								}
							}
						}
						if (bmImage != null) {
							userPhoto.setImageBitmap(bmImage);
							FileHelper fHelper = new FileHelper();
							fHelper.saveBitmapToFile(bmImage, UserEntity.IMAGE_FOLDER, "avatar.png");
							photoPath = UserEntity.AVATAR_PATH;
							fHelper.saveBitmapToFile(bmImage, UserEntity.IMAGE_FOLDER, "avatar.png");
							// The avatar file is written first, then the user record is marked
							// with status 2 and updated, and then the upload starts.
							user.setStatus(2);
							UserDBHelper.updateUser(getContentResolver(), user);
							uploadNewAvatar(bmImage);
						}
					} else {
						// The picked file is copied under DATA_FOLDER_PATH with its own name, for
						// example "/sdcard/DCIM/a.jpg" becomes DATA_FOLDER_PATH + "/a.jpg", and
						// the copy is then resized.
						File sd = new File(path);
						File dst = new File(String.format("%s%s%s",
								ExternalDataManager.DATA_FOLDER_PATH,
								File.separator,
								sd.getName()));
						lanviLinHelper.copyFileUsingFileChannels(sd, dst);
						path = dst.getPath();
						if (!TextUtils.isEmpty(path)) {
							Photo.resizePhoto(path, new Photo.onActionResizePhoto() {
								@Override
								public void onResizeComplite(final String fileOut) {
									// The resize callback touches views, so its work is posted to
									// the UI thread.
									UserProfileActivity.this.runOnUiThread(new Runnable() {
										public void run() {
											try {
												if (isUserPhotoExists(fileOut)) {
													Bitmap bmImage = BitmapFactory.decodeFile(fileOut);
                                                    userPhoto.setImageBitmap(bmImage);
													new FileHelper().saveBitmapToFile(bmImage, UserEntity.IMAGE_FOLDER, "avatar.png");
													uploadNewAvatar(bmImage);
													user.setStatus(2);
													UserDBHelper.updateUser(getContentResolver(), user);
												}
											} catch (Exception e) {
                                                // If decoding or saving fails, the bundled default
                                                // avatar is shown instead.
                                                userPhoto.setImageBitmap(
														BitmapFactory.decodeResource(getResources(),
																R.drawable.avatar));
												LOG.e(LOGTAG, "error set image to user", e);
											}
										}
									});
								}
							});
						}
					}
				} catch (Exception e) {
					LOG.e(LOGTAG, String.format("error copied user photo: %s", path), e);
				}
			}
			// Set for every OK picture result, including camera results and failed decodes.
			isActivityResult = true;
		}
	}

	/**
	 * The activity is passed as context and implements OnImageUploadListener, whose onImageUpload
	 * keeps the returned uuid for the next save.
	 */
	private void uploadNewAvatar(Bitmap avatar){
		Map<String, Bitmap> listIm = new HashMap<String, Bitmap>();
		listIm.put("avatar", avatar);

		ImageUploadHelper imageUpload = new ImageUploadHelper(this, listIm);
		imageUpload.setOnlyUuid(true);
		imageUpload.execute();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(BIRTHDAY, birthday);
		// getCountryCode assumes the country spinner has a selection.
		outState.putString(COUNTRY_CODE, getCountryCode());
	}

	@Override
	public void onDeleteClick() {
	}

	/**
	 * Only the country code is restored here; the birthday is restored in initData.
	 */
	private void restoreDataUser(Bundle savedInstanceState) {
		if ((user != null) && (savedInstanceState != null)) {
			user.setCountryCode(savedInstanceState.getString(COUNTRY_CODE));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_profile_logout, menu);
		menuSave = menu.findItem(R.id.menu_save);
		menuLogout = menu.findItem(R.id.menu_logout);
		menuDeleteAccount = menu.findItem(R.id.menu_delete_account);
		//Show icons in the overflow menu
		if (menu instanceof MenuBuilder) {
			try {
				Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
				m.setAccessible(true);
				m.invoke(menu, true);
			} catch (Exception e) {
			}
		}
		menuSave.setVisible(false);
		// setEditMode uses the menu item fields, so it can run only after this method has assigned
		// them.
		setEditMode(isActivityResult);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_save:
				onSaveClick();
				break;
			case R.id.menu_logout:
				signOut.startSignOut();
				break;
			case R.id.menu_delete_account:
				signOut.deleteAccount();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Switches between the edit form and the read-only view. The button shows a camera icon in
	 * edit mode and a pencil otherwise, and Save replaces Logout and Delete account.
	 */
	private void setEditMode(boolean isEditable){
		llEdit.setVisibility(isEditable?View.VISIBLE:View.GONE);
		llView.setVisibility(isEditable?View.GONE:View.VISIBLE);
		fabEdit.setImageResource(isEditable?R.drawable.ic_photo_camera_48_px:R.drawable.ic_edit);
		menuSave.setVisible(isEditable);
		menuLogout.setVisible(!isEditable);
		menuDeleteAccount.setVisible(!isEditable);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.fab_edit:
				// In edit mode the button picks a photo, or requests permissions first. From view
				// mode it only enters edit mode, and an INVISIBLE form does nothing.
				int _llEditVis = llEdit.getVisibility();
				if(_llEditVis == View.VISIBLE){
					if (arePermissionsGranted()) {
						openImageIntent();
					}
				} else if(_llEditVis == View.GONE) {
					setEditMode(true);
				}
				break;
			case R.id.user_birthday:
				// The dialog starts from the stored birthday, not from the birthday field, so a
				// picked but unsaved date is not preselected.
				new DateTimeDialog().choiseDate(this, userBirthdaySet, user.parseBirthdayDate(user
						.getBirthday()));
				break;
		}
	}
    
    @Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 5 is the request code used for the camera/storage permission request
		if (requestCode == 5) {
			// A single result counts as granted whatever its value. With two results, either one
			// granted is enough, because openImageIntent offers only the sources whose permission
			// is granted.
			if ((grantResults.length == 1) || ((grantResults.length > 1) &&
					((grantResults[0] == PackageManager.PERMISSION_GRANTED)
							|| (grantResults[1] == PackageManager.PERMISSION_GRANTED)))) {
				openImageIntent();
			} else {
				AppboyHelper.PERMISSION.deniedCamera(this);
				AppboyHelper.PERMISSION.deniedStorage(this);
			}
		}
	}

	/**
	 * Shows birthday in the shared date format; with no user loaded the text is left unchanged.
	 */
	private void updateBirthday() {
		if (user != null) {
			userBirthday.setText(lanviLinHelper.getDateFormat().format(birthday));
		}
	}

	private DateTimeDialog.OnDateSetListener userBirthdaySet = new DateTimeDialog.OnDateSetListener() {

		@Override
		public void onDateSet(Calendar calendar) {
			// Changes only the in-memory value and the button text; the user record gets it in
			// saveUser.
			birthday = calendar.getTimeInMillis();
			updateBirthday();
		}
	};

	/**
	 * Validates the name, snapshots the user with DocumentChange, applies every field and status
	 * 2, and writes to the DB. Only when at least one row is updated is the change ended and
	 * offered to DocumentSync and view mode restored. The cached sidebar user is cleared and true
	 * returned even when no row changed; an exception is logged and gives false.
	 */
	private boolean saveUser() {
		try {
			if (user == null) {
				user = UserDBHelper.getCurrentUser(getContentResolver());
			}
			if (etUserName.getText().toString().trim().equals("")) {
				MessageToast.showToastError(this, getString(R.string.handbook_err_enter_name)).show();
				return false;
			}
			// The snapshot is taken before any setter runs, and endModification is called only
			// after a successful update.
			DocumentChange change = DocumentChange.startModification(user);
			if (!photoPath.equals("")) {
				user.setPhotoPath(photoPath);
			}

			if(!imageUuid.equals("")){
				user.setPhotoUuid(imageUuid);
			}

			// Stored as a string through the user's own date format.
			user.setBirthday(user.getDfm().format(birthday));
			// The name is split on single spaces after collapsing runs of spaces. Example: "Ann
			// Lee Smith" becomes "Ann Lee Smith", so Ann is the first name, Lee the last name, and
			// Smith is not stored. With a single word, the untrimmed text becomes the first name
			// and the last name is left as it was.
			String[] fullNameArray =
					etUserName.getText().toString().trim().replaceAll(" +", " ").split(" ");
			if (fullNameArray.length >= 2) {
				user.setFirstName(fullNameArray[0]);
				user.setLastName(fullNameArray[1]);
			} else {
				user.setFirstName(etUserName.getText().toString());
			}
			user.setEmail(userEmail.getText().toString());
			user.setPhoneNumber(userPhone.getText().toString());
			user.setLocation(userCity.getText().toString());
			user.setAdditionalInfo(userAdditionalInfo.getText().toString());
            user.setSkype(userSkype.getText().toString());
			user.setCountryCode(getCountryCode());
			user.setStatus(2);
			// The spinner position is used as the gender id, matching the ordinal-based items
			// built in initData.
			user.setGenderById(userSpGender.getSelectedItemPosition());
			if (UserDBHelper.updateUser(getContentResolver(), user) > 0) {
				change.endModification(user);
				DocumentSync.INSTANCE.offer(change);

                updateProfileView();
                setEditMode(false);
			}
			BaseSidebarActivity.setCrUser(null);
			return true;
		} catch (Exception e) {
			LOG.e(LOGTAG, "error save user", e);
			return false;
		}
	}

	/**
	 * True only when name, email, phone, city and Skype are all non-empty. The text is not
	 * trimmed, so spaces alone count as filled.
	 */
	private boolean checkCaptainUpPoint() {
		if (etUserName.getText().toString().isEmpty()) {
			return false;
		}
		if (userEmail.getText().toString().isEmpty()) {
			return false;
		}
		if (userPhone.getText().toString().isEmpty()) {
			return false;
		}
		if (userCity.getText().toString().isEmpty()) {
			return false;
		}
		if (userSkype.getText().toString().isEmpty()) {
			return false;
		}
		return true;
	}

	private String getCountryCode() {
		SpinnItem spinnItem = (SpinnItem) userSpCountry.getSelectedItem();
		// The selected item's desc is the country code.
		return spinnItem.getDesc();
	}

	private boolean checkInputData() {
		return true;
	}

	private boolean isUserPhotoExists(String path) {
		return (new File(path)).exists();
	}

	@Override
	public void onSaveClick() {
		if (checkInputData()) {
			saveUser();
		}
	}

	/**
	 * Collects whichever of camera and storage permission is missing and requests them together,
	 * returning false. The answer arrives in onRequestPermissionsResult, which then opens the
	 * chooser.
	 */
	private boolean arePermissionsGranted() {
		List<String> permissions = new ArrayList<>();
		final boolean isCameraPermissionGranted =
				permissionChecker.isPermissionGranted(Manifest.permission.CAMERA);
		final boolean isStoragePermissionGranted =
				permissionChecker.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!isCameraPermissionGranted) {
			permissions.add(Manifest.permission.CAMERA);
		}
		if (!isStoragePermissionGranted) {
			permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (permissions.size() > 0) {
			permissionChecker.requestStorageCameraPermission(permissions);
			return false;
		}
		return true;
	}

	/**
	 * Adds one explicit intent per camera app when camera permission is granted, and gallery
	 * intents only for packages matching the two listed names when storage permission is granted.
	 * The first intent becomes the chooser's main target and the rest are extra choices. For
	 * example, two camera apps and one gallery give a chooser for the first camera with two
	 * extras. An empty list launches nothing.
	 */
	private void openImageIntent() {
		List<Intent> intents = new ArrayList<>();
		final PackageManager packageManager = getPackageManager();
		final boolean isCameraPermissionGranted =
				permissionChecker.isPermissionGranted(Manifest.permission.CAMERA);
		final boolean isStoragePermissionGranted =
				permissionChecker.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (isCameraPermissionGranted) {
			final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
			for (ResolveInfo res : listCam) {
				final String packageName = res.activityInfo.packageName;
				final Intent intent = new Intent(captureIntent);
				intent.setComponent(
						new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				intent.setPackage(packageName);
				intents.add(intent);
			}
		}
		if (isStoragePermissionGranted) {
			final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
			galleryIntent.setType("image/jpeg");
			final List<ResolveInfo> listGallery =
					packageManager.queryIntentActivities(galleryIntent, 0);
			for (ResolveInfo res : listGallery) {
				final String packageName = res.activityInfo.packageName;
				if (packageName.contains("com.sec.android.gallery3d") ||
						packageName.contains("com.google.android.apps.plus")) {
					final Intent intent = new Intent(galleryIntent);
					intent.setComponent(
							new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					intent.setPackage(packageName);
					intents.add(intent);
				}
			}
		}
		if (intents.size() > 0) {
			Intent chooser = Intent.createChooser(intents.remove(0), translate(R.string.tm_select_source));
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
			startActivityForResult(chooser, PICTURE_REQUEST_CODE);
		}
	}

	/**
	 * The upload result is kept only in memory. It reaches the user record on the next saveUser.
	 * Example: uuid "abc" gives photoPath "lanvilin_android/abc".
	 */
	@Override
	public void onImageUpload(List<String> uuidList) {
		// An empty list leaves both fields unchanged; only the first uuid is used.
		if(uuidList.size() > 0){
			imageUuid = uuidList.get(0);
			photoPath = "lanvilin_android" + "/" +imageUuid;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a refresh token the user is sent to GpsGuidanceSplashActivity.
		// FLAG_ACTIVITY_CLEAR_TOP closes the activities above it if it is already in the task, but
		// this activity does not finish itself here.
		if (OAuthHelper.getInstance(this).getRefreshToken() == null) {
			Intent intent = new Intent(this, GpsGuidanceSplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
