/*
 * Signs a user in or up, either by email and password or by a social token, and runs the network
 * work through a BaseThreadLoader that calls back into this class. beginSignIn and authorizeSocial
 * start the loader. OnExecute authorizes via OAuthHelper, registering unknown social accounts
 * first, and returns true or a translated error message; OnAfterExecute then calls loginSuccess or
 * shows a toast. A GoogleApiClient built in onCreate saves the password credential after an email
 * sign-in and deletes it after a rejected one. The fields authType, authMethod and username carry
 * the current attempt's details into analytics logging.
 */
package com.lanvilin.task_manager.authorization;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.authorization.sign_in.BaseSignInFragment;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.auth.RegistrationClientHelper;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.loaders.BaseTaskLoader;
import com.alvorix.lanvilin.core.loaders.BaseThreadLoader;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.maximchuk.rest.api.client.http.HttpException;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.lanvilin.client.oauth.OAuthCredentials;
import mobi.lanvilin.client.oauth.SocialType;
import mobi.lanvilin.sync.oauth.registration.ClientType;
import mobi.lanvilin.sync.oauth.registration.SocialRegistrationInfo;

public abstract class BaseAuthorizationActivity extends AppCompatActivity
        implements BaseTaskLoader.OnTaskExecuteListeners,
        GoogleApiClient.OnConnectionFailedListener,
        BaseSignInFragment.OnAuthorizationActionListener {

    public static final String MINT_TAG = "Authorization";
    public static final String FACEBOOK = "facebook";
    public static final String EMAIL = "email";
    public static final String GOOGLE = "google";
    private static final String LOGTAG = "BaseAuthorizationActivity";
    private static final int RC_READ_CREDENTIAL = 10;
    private static final int RC_SAVE_CREDENTIAL = 11;
    public static final String FRAGMENT_SHOW = "FRAGMENT_SHOW";
    /**
     * Records the last failed sign-in or sign-up as a UTC timestamp, a dash and the message; both
     * catch blocks in OnExecute set it.
     */
    public static String LAST_SIGN_IN_UP_EXCEPTION = "";
    /**
     * Both statics are replaced on every onCreate, so they refer to the most recently created
     * activity. The client is cleared when that activity is destroyed.
     */
    public static GoogleSignInOptions gso;
    // Google client to communicate with Google
    public static GoogleApiClient mGoogleApiClient;
    /**
     * This instance's own client; enableAutoManage ties its connecting and disconnecting to this
     * activity's lifecycle.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Keeps the last non-empty user list received by OnAfterExecute, the same list handed to
     * SocialUserDialog.
     */
    private ArrayList<OAuthCredentials.OAuthUser> oauthUsers;
    protected String email;
    protected String password;
    /**
     * Starts as SIGN_IN; OnExecute switches it to SIGN_UP when a social account had to be
     * registered before signing in.
     */
    protected SaveStateFragmentEnum showSignInFragment = SaveStateFragmentEnum.SIGN_IN;
    /**
     * These three start empty and are filled in by OnExecute, then passed to logMixpanelEvent when
     * an attempt fails.
     */
    protected String authType = "";
    protected String authMethod = "";
    protected String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configure sign-in to request the user's ID token and email address.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Passing this as the second argument to enableAutoManage routes unresolved connection
        // failures to onConnectionFailed, which is empty here.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        mGoogleApiClient = googleApiClient;
    }

    @Override
    protected void onDestroy() {
        // Clear the static only if it still points at this instance's client, so destroying an
        // older activity does not wipe a newer one's client.
        if (mGoogleApiClient == googleApiClient) {
            mGoogleApiClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void OnBeforeExecute() {

    }

    @Override
    public Object OnExecute(Context context, Object... params) {
        // Index 0 is the generic failure text, also used when an exception has no message; indices
        // 6 and 7 serve the HTTP error cases below.
        String[] result = getResources().getStringArray(R.array.response_self_registration);
        String resultPopUp = result[0];
        // authorizeSocial passes (SocialType, token, username) and beginSignIn passes (email,
        // password); the type of the first argument picks the branch.
        SocialType socialType = params[0] instanceof SocialType ? (SocialType) params[0] : null;
        SocialRegistrationInfo socialRegistrationInfo;

        // For AuthActivity the first-sync flag is reset before the attempt, so it stays false if
        // this attempt fails.
        if (this instanceof AuthActivity) {
            lanviLinSettings.setFirstSyncSuccessful(false);
        }

        try {
            // Being offline returns the message string at once, which OnAfterExecute shows as a
            // toast, with no logging and no exception record.
            if (!NetworkHelper.isInternetAvailable()) {
                return getString(R.string.no_internet_connection);
            }
            OAuthHelper oAuthHelper = OAuthHelper.getInstance(this);
            if (socialType != null) {
                String token = (String) params[1];
                authMethod = socialType.name().toLowerCase();
                try {
                    authType = "Sign in";
                    oAuthHelper.authorize(socialType, token);
                } catch (HttpException e) {
                    // On a social sign-in, a 401 is treated as an unknown account. It is
                    // registered as a LANVILIN client with the analytics distinct id, then
                    // authorized again. If that retry fails, the outer HttpException handler
                    // reports it with authType still set to Sign up. Any other error code is
                    // rethrown.
                    if (e.getErrorCode() == 401) {
                        // unknown social account: register it, then sign in again
                        authType = "Sign up";
                        socialRegistrationInfo = new SocialRegistrationInfo(socialType, token);
                        socialRegistrationInfo.setUserUid(AppboyHelper.getMixpanel(context).getDistinctId());
                        RegistrationClientHelper.createClient(context).registration(ClientType.LANVILIN, socialRegistrationInfo);
                        oAuthHelper.authorize(socialType, token);
                        showSignInFragment = SaveStateFragmentEnum.SIGN_UP;
                    } else {
                        throw e;
                    }
                }
            } else {
                username = (String) params[0];
                String password = (String) params[1];
                authMethod = EMAIL;
                authType = "Sign in";
                oAuthHelper.authorize(username, password);
                // The credential is saved only after authorize returns without throwing, so a
                // rejected password is never stored.
                saveCredential(new Credential.Builder(username).setPassword(password).build());
            }
            // clear organization before full sync:
            OrganizationDBHelper.deleteAllOrganization(getContentResolver());
            // Both resets run only after authorization succeeded, so a failed attempt leaves the
            // previous organizations and sync state in place.
            DocumentSyncClientHelper.getClient(this).resetSyncState();
            return true;
        } catch (HttpException e) {
            e.printStackTrace();
            // Maps HTTP codes to messages: 400 gives the unsupported-character text, 401 gives
            // result[7], and anything else gives result[6]. For example, a wrong password on email
            // sign-in yields 401, so result[7] is shown and the stored credential for that
            // username is deleted.
            switch (e.getErrorCode()) {
                case 400:
                    resultPopUp = getResources().getString(R.string.not_support_character_msg);
                    break;
                case 401:
                    resultPopUp = result[7];
                    // Deletes only for email logins, and only if the client is already connected;
                    // await blocks the calling thread until the delete completes.
                    if (socialType == null && googleApiClient.isConnected()) {
                        Credential credential = new Credential.Builder(username).build();
                        Auth.CredentialsApi.delete(googleApiClient, credential).await();
                    }
                    break;
                default:
                    resultPopUp = result[6];
            }
            CrashlyticsUtils.logThrowable(new Exception(resultPopUp, e));
            AuthorizationUtilKt.logMixpanelEvent(context, e, authType, authMethod, username);
            // The record is the formatted current UTC time, then " - ", then the message; an empty
            // message falls back to the exception's own message.
            LAST_SIGN_IN_UP_EXCEPTION = lanviLinHelper.UTC_DATE_FORMAT.format(Calendar.getInstance().getTime())
                    + " - " + ((resultPopUp.isEmpty()) ? e.getMessage() : resultPopUp);
            // The untranslated text goes to the logs and the exception record; only the returned
            // message is translated for display.
            return LocalizationUtilKt.translate(resultPopUp);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                // Non-HTTP failures show the exception's own message, or result[0] when it has
                // none.
                resultPopUp = e.getMessage();
            } else {
                resultPopUp = result[0];
            }

            CrashlyticsUtils.logThrowable(new Exception(resultPopUp, e));
            AuthorizationUtilKt.logMixpanelEvent(context, e, authType, authMethod, username);
            LAST_SIGN_IN_UP_EXCEPTION = lanviLinHelper.UTC_DATE_FORMAT.format(Calendar.getInstance().getTime())
                    + " - " + ((resultPopUp.isEmpty()) ? e.getMessage() : resultPopUp);
            return LocalizationUtilKt.translate(resultPopUp);
        }
    }

    @Override
    public void OnCancelExecute() {

    }

    @Override
    public void OnAfterExecute(Object result) {
        // Only Boolean true counts as success; a String is an error message from OnExecute, shown
        // as a toast after setting RESULT_CANCELED.
        if (result instanceof Boolean && result.equals(true)) {
            loginSuccess(false);
        } else if (result instanceof String) {
            setResult(RESULT_CANCELED);
            Toast.makeText(this, (String) result, Toast.LENGTH_LONG).show();
        } else if (result instanceof ArrayList) {
            ArrayList<OAuthCredentials.OAuthUser> list = (ArrayList<OAuthCredentials.OAuthUser>) result;
            if (!list.isEmpty()) {
                this.oauthUsers = list;
                SocialUserDialog alert = new SocialUserDialog(this, oauthUsers);
                alert.create();
                AlertDialog alertDialog = alert.show();
                alert.setAlertDialog(alertDialog);
                return;
            }
            setResult(RESULT_CANCELED);
            String[] res = getResources().getStringArray(R.array.response_self_registration);
            Toast.makeText(this, res[0], Toast.LENGTH_LONG).show();
        } else {
            setResult(RESULT_CANCELED);
            String[] res = getResources().getStringArray(R.array.response_self_registration);
            Toast.makeText(this, res[0], Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty hook; OnAfterExecute calls it with false after a successful sign-in, and subclasses
     * override it to continue from there.
     */
    protected void loginSuccess(boolean createAccount) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    protected void authorizeSocial(SocialType socialType, String token, String username) {
        BaseThreadLoader baseThreadLoader = new BaseThreadLoader(this, BaseAuthorizationActivity.this);
        // Arguments match the social branch of OnExecute, which reads the SocialType and the
        // token; the third argument, username, is not read there.
        baseThreadLoader.execute(socialType, token, username);
    }

    @Override
    public void onRegistrationComplete(String username, String password) {

    }

    @Override
    public void onURLError() {

    }

    public void onCredentialRetrieved(Credential credential) {
        String accountType = credential.getAccountType();
        // Credentials with an account type belong to an identity provider and carry no password,
        // so only plain password credentials start beginSignIn.
        if (accountType == null) {
            beginSignIn(credential.getId(), credential.getPassword());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the credential-read request is handled; on RESULT_OK the chosen Credential arrives
        // in the intent extras.
        if (requestCode == RC_READ_CREDENTIAL) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                onCredentialRetrieved(credential);
            }
        }
    }

    protected void saveCredential(Credential credential) {
        // When not yet connected, a one-shot callback waits for the connection, unregisters itself
        // so a later reconnect does not save again, then saves.
        if (googleApiClient.isConnected()) {
            saveCredentialToApi(credential);
        } else {
            googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle bundle) {
                    googleApiClient.unregisterConnectionCallbacks(this);
                    saveCredentialToApi(credential);
                }

                @Override
                public void onConnectionSuspended(int errorCode) {

                }
            });
        }
    }

    private void saveCredentialToApi(final Credential credential) {
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(
                status -> {
                    Status st = status.getStatus();
                    // A failed save that has a resolution, such as asking the user to confirm,
                    // launches that UI under RC_SAVE_CREDENTIAL. Failures with no resolution, or a
                    // resolution that cannot be launched, are dropped silently.
                    if (!st.isSuccess()) {
                        // Try to resolve the save request.
                        if (st.hasResolution()) {
                            try {
                                st.startResolutionForResult(BaseAuthorizationActivity.this, RC_SAVE_CREDENTIAL);
                            } catch (IntentSender.SendIntentException e) {
                                // Could not resolve the request

                            }
                        }
                    }
                }
        );
    }

    @Override
    public void beginSignIn(String login, String password) {
        // The fields are set before the checks, so they hold the last attempt's values even when
        // no loader is started.
        email = login;
        this.password = password;
        // Nothing starts without network; with network but an empty login or password, a warning
        // toast is shown instead.
        if (lanviLinHelper.checkNetworkState(this)) {
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                BaseThreadLoader baseThreadLoader = new BaseThreadLoader(this, BaseAuthorizationActivity.this);
                baseThreadLoader.execute(email, password);
            } else {
                MessageToast.showToastWarning(this, getResources().getString(R.string.err_empty_userdata));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry left on the back stack, the activity finishes instead of popping that
        // last entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // After navigating back, the keyboard is hidden using the window token of the content
        // view's root.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide keyboard
        imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getRootView().getWindowToken(), 0);
        return true;
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }
}
