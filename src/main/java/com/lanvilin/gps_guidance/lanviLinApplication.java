/*
 * Application subclass that, on creation, initializes Firebase before the inherited startup, then
 * starts Koin and initializes the data and folder helpers. It also registers activity lifecycle
 * callbacks resolved from Koin, tags crash reports with a country read from an HTTP JSON response,
 * and forces the light theme. As the WorkManager configuration provider, it returns a default
 * configuration.
 */
package com.lanvilin.gps_guidance;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import com.lanvilin.gps_guidance.di.KoinApplicationModulesKt;
import com.lanvilin.gps_guidance.ui.AppPresentationModule;
import com.selrivel.data.repository.SelrivelDataFactory;
import com.selrivel.file_provider.FolderProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.alvorix.lanvilin.helper.FileHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class lanviLinApplication extends com.alvorix.lanvilin.lanviLinApplication implements Configuration.Provider {
    @Override
    public void onCreate() {
        // Firebase is initialized before super.onCreate so it is ready for anything the inherited
        // onCreate does.
        FirebaseApp.initializeApp(this);
        super.onCreate();
        KoinApplicationModulesKt.startApplicationKoin(this);

        SelrivelDataFactory.initContext(this);

        FolderProvider.Companion.initialize(this);


        FileHelper.createNoMedia();

        // This lookup goes through Koin, so it has to come after startApplicationKoin above. The
        // callbacks instance is selected by the qualifier from AppPresentationModule.
        this.registerActivityLifecycleCallbacks(
            KoinJavaComponent.<Application.ActivityLifecycleCallbacks>get(
                Application.ActivityLifecycleCallbacks.class,
                AppPresentationModule.INSTANCE.getActivityLifecycleCallbacksQualifier()
            )
        );
        initCrashlyticsCountry();

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    private void initCrashlyticsCountry() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url("http://ip-api.com/json")
                .build();

        // The request is queued asynchronously through the Firebase Performance wrapper, so
        // onCreate does not wait for it. The response's country field becomes the Crashlytics
        // custom key Country. A body that is not JSON or lacks country raises JSONException, which
        // is caught and only printed.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String country = jsonObject.getString("country");
                    FirebaseCrashlytics.getInstance().setCustomKey("Country", country);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
