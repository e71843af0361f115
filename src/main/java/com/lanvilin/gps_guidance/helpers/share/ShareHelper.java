/*
 * Sends a ShareData either through Android's share chooser or as a photo post through the Facebook
 * SDK. share() saves the bitmap to the media store, builds one ACTION_SEND intent for each
 * installed app whose package or activity name contains an allowed substring, and opens a chooser
 * over them. createFeed() posts the bitmap as a photo, but first calls canShare(), which starts a
 * login requesting publish_actions when there is no access token. The login callback then calls
 * createFeed() again. Image URIs saved by share() are kept in a static list, so clearImage() can
 * delete them later from any context.
 */
package com.lanvilin.gps_guidance.helpers.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.crashlytics.android.Crashlytics;
import com.lanvilin.gps_guidance.ui.dialog.ShareDialog;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseActivity;
import com.alvorix.lanvilin.core.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ShareHelper {

    private static final String LOGTAG = "ShareHelper";
    private BaseActivity activity;
    private ShareData shareData;
    /**
     * Static, so the URIs outlive this instance; each share() call replaces the list, so
     * clearImage only deletes the image from the latest share.
     */
    private static List<Uri> bmpUri;

    public ShareHelper(BaseActivity activity, ShareData shareData) {
        this.activity = activity;
        this.shareData = shareData;
    }


    public void share(List<String> allowApps) {
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Lists every activity that accepts a plain-text send; if there are none, no image is
        // saved and no chooser opens.
        List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        Uri uriSharedImg = null;
        bmpUri = new ArrayList<>();
        if (!resInfos.isEmpty()) {
            if (shareData.getBitmap() != null) {
                // Stores the bitmap in the shared media store under the title "screenshot" so the
                // target app can read it by URI; insertImage returns null on failure, and then the
                // intents carry text only.
                String pathUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        shareData.getBitmap(), "screenshot", null);
                if (pathUrl != null) {
                    uriSharedImg = Uri.parse(pathUrl);
                    bmpUri.add(uriSharedImg);
                }
            }

            for (ResolveInfo resInfo : resInfos) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                for (String goodApp : allowApps) {


                    // Only the app side is lower-cased, so allowApps entries must be lower case to
                    // match; for example, the entry "mail" matches the package "com.example.mail".
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(goodApp)
                            || resInfo.activityInfo.name.toLowerCase().contains(goodApp)) {
                        intent.putExtra(Intent.EXTRA_TEXT, shareData.getDescription());
                        intent.putExtra(Intent.EXTRA_SUBJECT, shareData.getCaption());
                        if (uriSharedImg != null) {
                            intent.putExtra(Intent.EXTRA_STREAM, uriSharedImg);
                        }
                        // Pins each intent to one package, so the chooser offers exactly the
                        // matched apps.
                        intent.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(intent);
                        // Stops at the first matching entry, so each app gets at most one intent.
                        break;
                    }
                }
            }
            if (targetShareIntents.isEmpty()) {
                return;
            }
            // A chooser takes one main intent; the first match becomes it and the rest go in
            // EXTRA_INITIAL_INTENTS. For example, three matches give one main intent plus two
            // extras.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                    activity.getString(ShareDialog.getShareCaption()));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
            activity.startActivity(chooserIntent);
        }
    }

    /**
     * Returns true only when a token exists and its permissions include publish_actions. With no
     * token it starts the login and returns false. A token without the permission also returns
     * false, and this case is only logged.
     */
    public boolean canShare() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            // Not logged in yet: start the login, sharing continues from its callback.
            loginToFb();
            return false;
        }
        boolean isPermitted = true;
        Set<String> permissions = accessToken.getPermissions();
        if (permissions == null || !permissions.contains("publish_actions")) {
            isPermitted = false;
            LOG.e(LOGTAG, "The publish_actions permissions are missing, the share will fail " +
                    "unless this app was authorized to publish in another installation.");
        }
        return isPermitted;
    }

    private void loginToFb() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logInWithPublishPermissions(activity,
                Collections.singletonList("publish_actions"));
        // The activity's callback manager delivers the login result to this callback. On success
        // it calls createFeed again, so the share resumes without the caller retrying.
        loginManager.registerCallback(activity.getCallbackManager(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        MessageToast.showToastInfo(activity,
                                activity.getString(R.string.login_success)).show();
                        createFeed();
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        MessageToast.showToastError(activity,
                                activity.getString(R.string.login_facebook_err)).show();
                        Crashlytics.logException(
                                new Exception("Facebook login", exception));
                    }
                }
        );
    }

    /**
     * Posts through ShareApi directly, with no dialog. The outcome is reported only by toast, and
     * errors are also sent to Crashlytics.
     */
    public void createFeed() {
        if (!canShare()) {
            return;
        }

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(shareData.getBitmap())
                .setCaption(shareData.getCaption())
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                MessageToast.showToastInfo(activity,
                        activity.getString(R.string.facebook_share_success)).show();
            }

            @Override
            public void onCancel() {
                MessageToast.showToastInfo(activity,
                        "Cancel").show();
            }

            @Override
            public void onError(FacebookException exception) {
                MessageToast.showToastError(activity,
                        activity.getString(R.string.facebook_share_err)).show();
                Crashlytics.logException(
                        new Exception("Facebook share", exception));
            }
        });
    }

    public void showFacebookDialog(){
    }

    public static List<Uri> getBmpUri() {
        return bmpUri;
    }

    public static void setBmpUri(List<Uri> bmpUri) {
        ShareHelper.bmpUri = bmpUri;
    }

    /**
     * Deletes each saved image through the content resolver, then nulls the list so a second call
     * does nothing.
     */
    public static void clearImage(Context context) {
        if (getBmpUri() != null) {
            for (Uri uri : getBmpUri()) {
                context.getContentResolver().delete(uri, null, null);
            }
            setBmpUri(null);
        }
    }

}
