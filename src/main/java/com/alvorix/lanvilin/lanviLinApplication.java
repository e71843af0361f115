/*
 * Sets up process-wide services when the app starts. onCreate installs an RxJava error handler,
 * initializes settings, publishes this object as the static instance, loads localization, forces
 * DBHelper class initialization and runs upgrades; only when an access token exists does it
 * refresh service packages and schedule document sync. It then configures Firebase Remote Config,
 * wraps the default uncaught-exception handler, and starts OneSignal for flavors whose name lacks
 * "tafe". It also offers a lazily built Billing connection and a helper that decrypts Base64 AES
 * text with a key derived from the app's signing certificate.
 */
package com.alvorix.lanvilin;

import org.solovyev.android.checkout.Billing;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.GoogleAnalyticsHelper;
import com.alvorix.lanvilin.helper.AppUpgradeHelper;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import mobi.lanvilin.i18n.LocalizationHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.util.DataBaseExporter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class lanviLinApplication extends Application {

    //System Settings
    public static final String APP_NAME = "lanviLin";
    public static String LOG_TAG = "lanvilin";
    public static String PHONE = "phone";
    /**
     * Set once in onCreate by comparing the screen_type string resource with PHONE, and false
     * until then.
     */
    public static boolean isPhone = false;
    private static final String ONESIGNAL_APP_ID = "ONESIGNAL_APP_ID_PLACEHOLDER";
    /**
     * Holds the handler that was installed before initUeh replaced it, so crashes still reach the
     * platform's own handling.
     */
    private static Thread.UncaughtExceptionHandler mDefaultUEH;
    /**
     * Assigned in onCreate after lanviLinSettings.init, so getInstance returns null until onCreate
     * has reached that point.
     */
    private static lanviLinApplication instance;
    private Billing billing;

    public static lanviLinApplication getInstance() {
        return instance;
    }

    /**
     * The store billing connection, made on first use (the application context must exist).
     */
    public synchronized Billing getBilling() {
        // The method is synchronized, so threads racing on the first call still share a single
        // Billing.
        if (billing == null) {
            billing = new Billing(this);
        }
        return billing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Errors that RxJava cannot deliver to a subscriber are only logged at debug level, and a
        // throwable with a null message is dropped without a log line.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable.getLocalizedMessage() != null) {
                Log.d("RxUnhandledException", throwable.getLocalizedMessage());
            }
        });
        // Settings are initialized before the instance is published and before any later step
        // reads lanviLinSettings.
        lanviLinSettings.init(this);
        instance = this;
        LocalizationHelper.init(this, ServerURLHelper.getURL());
        // DBHelper's static fields are instances of its subclasses: it is initialized here, on the main thread, before a
        // screen's background loader can reach a subclass first (the two class initializations then wait on each other)
        com.alvorix.lanvilin.db.helper.DBHelper.TRACK_DB_HELPER.getClass();
        new AppUpgradeHelper(this).runUpgradeIfNeeded();

        // Sync work is scheduled only for a signed-in user, and DocumentSync also waits until the
        // first sync has succeeded.
        if (lanviLinSettings.isAccessTokenExist()) {
            // A failing package update is logged and reported so that it cannot abort application
            // start-up.
            try {
                ServicePackagesUpdate.update(this);
            } catch (Exception exception) {
                Log.d("PACKAGES_UPDATE_", exception.toString());
                CrashlyticsUtils.logThrowable(exception);
            }
            DocumentAttachmentSyncWorker.scheduleSync(this);
            if (lanviLinSettings.isFirstSyncSuccessful())
                DocumentSync.scheduleSync();
        }

        isPhone = (getResources().getString(R.string.screen_type).equals(PHONE));

        setupFirebaseRemoteConfig();
        initUeh();
        if (!BuildConfig.FLAVOR.contains("tafe")) initOneSignal();
    }

    private void initOneSignal() {
        // OneSignal logs verbosely to logcat but shows no on-screen alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        OneSignal.addSubscriptionObserver(new OSSubscriptionObserver() {
            @Override
            public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
                // Only a subscription state that carries a user id is forwarded to AppboyHelper;
                // changes with a null id are ignored.
                if (stateChanges.getTo().getUserId() != null) {
                    AppboyHelper.setMixpanelUserId(lanviLinApplication.this,
                            stateChanges.getTo().getUserId());
                }
            }
        });
    }

    private void setupFirebaseRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // 12 hours is 43200 seconds, so fetches made within that window are served from the cached
        // values.
        long cacheExpiration = TimeUnit.HOURS.toSeconds(12);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Values from this XML resource apply until a fetch succeeds.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_banners_defaults);
    }

    private void initUeh() {
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();//Save the default Handler. We want still to use it if needed
        // On a crash, the handler writes the local crash log, reports to analytics and then hands
        // over to the previous handler, so both reports run before the default handling.
        Thread.UncaughtExceptionHandler handler = (thread, throwable) -> {
            DataBaseExporter.crashLogger(throwable, lanviLinApplication.this);
            new GoogleAnalyticsHelper(lanviLinApplication.this).sendException(throwable);
            mDefaultUEH.uncaughtException(thread, throwable);
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Asks the system to delete all of this app's data, after which the system ends the app's
     * process.
     */
    public void clearDataAndRestartApplication() {
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
    }

    /**
     * MD5 digest of the app's signing certificate, used as the AES key
     **/
    @SuppressLint("PackageManagerGetSignatures")
    private byte[] getCertSHA256Fingerprint() {
        try {
            byte[] sigBytes;
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signatures = info.signatures;
            // Only the first signature is used, and its MD5 digest is 16 bytes, which gives an
            // AES-128 key.
            sigBytes = signatures[0].toByteArray();

            CertificateFactory certFactory;
            X509Certificate x509Cert;
            certFactory = CertificateFactory.getInstance("X509");
            InputStream certStream = new ByteArrayInputStream(sigBytes);
            x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(x509Cert.getEncoded());
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | CertificateException e) {
            // Lookup failures become unchecked exceptions, which decryptWithSignature does not
            // catch, so they reach its caller.
            throw new RuntimeException(e);
        }
    }

    public String decryptWithSignature(String text) {
        try {
            // Here you read the cipher text
            byte[] cipherText = text.getBytes();

            // The key is rebuilt from the certificate on every call, so text decrypts correctly
            // only under the same signing certificate.
            Key aesKey = new SecretKeySpec(getCertSHA256Fingerprint(), "AES");
            // Naming only "AES" leaves the mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // The input is Base64 text, which is decoded to raw ciphertext before decryption.
            byte[] plainText = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));

            return new String(plainText);
        } catch (IllegalBlockSizeException | InvalidKeyException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
            // A wrong key, bad padding or a bad block size yields null, so callers must handle a
            // null result.
            return null;
        }
    }
}
