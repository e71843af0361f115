/*
 * Signs the user out or deletes the account, after a confirmation dialog. A GoogleApiClient for
 * the Credentials API is built in the constructor and tied to the activity's lifecycle.
 * startSignOut loads the size of the sync store through a loader and shows a warning whose text
 * depends on that size. deleteAccount asks the user to type the localized delete word. Both paths
 * end in SignOutAsync with a flag that picks between deleting the saved credential and only
 * disabling auto sign-in. That task then clears the app's data and restarts it.
 */
package com.lanvilin.task_manager.user;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkManager;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.dialogs.EditTextDialogFragment;
import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.loader.SyncStoreSizeLoader;
import com.alvorix.lanvilin.utils.StringResourceConverter;

public class SignOut {

    private Activity activity;
    /**
     * Connected and disconnected with the activity through enableAutoManage. The
     * connection-failure callback does nothing, so the client can stay disconnected; SignOutAsync
     * then skips the credential step and still finishes.
     */
    private GoogleApiClient credentialsClient;

    /**
     * enableAutoManage needs a FragmentActivity, which is why this constructor takes one rather
     * than a plain Activity.
     */
    public SignOut(FragmentActivity activity) {
        this.activity = activity;
        this.credentialsClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, connectionResult -> {
                })
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    public void startSignOut() {
        // restartLoader drops any earlier loader under this id, so each call recounts the store
        // instead of reusing an old result.
        activity.getLoaderManager().restartLoader(100, null,
                new LoaderManager.LoaderCallbacks<Long>() {
                    @Override
                    public Loader<Long> onCreateLoader(int id, Bundle args) {
                        return new SyncStoreSizeLoader(activity);
                    }

                    @Override
                    public void onLoadFinished(Loader<Long> loader, Long temStoreSize) {
                        // The event is logged when the count arrives, before the user confirms or
                        // cancels.
                        AppboyHelper.logCustomEventsWithFirebase(activity, "Sign out");

                        new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_RedTitle)
                                .setTitle(LocalizationUtilKt.translate(activity.getString(R.string.common_warning)))
                                .setMessage(Html.fromHtml(
                                        (temStoreSize == 0 ?
                                                LocalizationUtilKt.translate(activity.getResources().getString(R.string.account_signout_msg_no_data)) :
                                                String.format(LocalizationUtilKt.translate(activity.getResources().getString(R.string.account_signout_msg_has_data)), temStoreSize))))
                                .setPositiveButton(LocalizationUtilKt.translate(activity.getString(R.string.common_ok)),
                                        (di, which) -> new SignOutAsync().execute(false))
                                .setNegativeButton(LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)), null)
                                .show();
                    }

                    @Override
                    public void onLoaderReset(Loader<Long> loader) {

                    }
                });
    }

    public void deleteAccount() {
        // One converter supplies the hint text and the expected word, so the word the user must
        // type matches the word shown in the hint.
        final StringResourceConverter.LocalizeGetEntryName converter = new StringResourceConverter.LocalizeGetEntryName();
        final String delete = converter.convertStringResource(activity, R.string.common_delete);

        EditTextDialogFragment dialog = new EditTextDialogFragment.Builder()
                .setTitle(converter.convertStringResource(activity, R.string.menu_profile_delete_account))
                .setHint(Html.fromHtml(String.format(converter.convertStringResource(activity, R.string.sign_out_delete_account_message), delete)))
                .setPositiveButton(converter.convertStringResource(activity, R.string.menu_profile_delete_account))
                .create();
        // The typed word is checked before the network. The text is trimmed, so outer spaces are
        // ignored, but equals is case-sensitive. Both checks must pass for true.
        dialog.setValidator((editTextDialogFragment, text) -> {
            String typedWord = text.toString().trim();
            if (!delete.equals(typedWord)) {
                MessageToast.showToastWarning(activity, Html.fromHtml(
                        String.format(converter.convertStringResource(activity, R.string.sign_out_delete_account_hint), delete)).toString(), 0);
                return false;
            } else if (!NetworkHelper.isNetworkConnected(activity)) {
                MessageToast.showToastError(activity, new StringResourceConverter.LocalizeGetString().convertStringResource(activity, R.string.no_internet_connection));
                return false;
            }
            return true;
        });
        // true makes SignOutAsync delete the stored credential instead of disabling auto sign-in.
        dialog.setSaver((editTextDialogFragment, text) -> new SignOutAsync().execute(true));
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Its single Boolean parameter selects account removal; its Boolean result drives the restart
     * in onPostExecute.
     */
    private class SignOutAsync extends AsyncTask<Boolean, Void, Boolean> {
        private ProgressDialogFragment progressDialogFragment;

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts and dismissed in onPostExecute.
            progressDialogFragment = ProgressDialogFragment.newInstance(R.string.accounts_sign_out);
            progressDialogFragment.show(activity.getFragmentManager(), null);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Dismissed before either branch, so the dialog never outlives the task.
            progressDialogFragment.dismiss();
            if (success) {
                lanviLinApplication.getInstance().clearDataAndRestartApplication();
            } else {
                MessageToast.showToastError(activity, new StringResourceConverter.LocalizeGetEntryName().convertStringResource(activity, R.string.sign_out_delete_account_error), 1);
            }
        }

        @Override
        protected Boolean doInBackground(Boolean... remove) {
            try {
                // With no argument the task behaves as a plain sign-out.
                boolean shouldRemoveAccount = remove.length > 0 && remove[0];
                // Every WorkManager job is cancelled first, whether or not the credential step
                // below runs.
                WorkManager.getInstance(activity).cancelAllWork();
                // The credential step is skipped when the client is not connected; the cancelled
                // work and the pause still apply.
                if (credentialsClient != null && credentialsClient.isConnected()) {
                    if (shouldRemoveAccount) {
                        // await blocks this background thread until the call completes. The
                        // credential is identified only by the stored email.
                        Auth.CredentialsApi.delete(credentialsClient,
                                new Credential.Builder(lanviLinSettings.getEmail()).build())
                                .await();
                    } else {
                        Auth.CredentialsApi.disableAutoSignIn(credentialsClient).await();
                    }
                }

                // A fixed three-second pause. An interruption skips the rest of the try block and
                // falls through to the return.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // true is returned on every path, including after an interruption.
            return true;
        }
    }
}
