/*
 * Shows a list of how-to videos above a YouTube player fragment, choosing the list from the user's
 * billing state. onCreate starts the player, builds the list through loadPackage, and rebuilds it
 * whenever connectivity changes. Clicks in list rows arrive through YoutubeListener. A video click
 * loads that video into the player, which then plays and goes fullscreen. Start, end and close
 * events are reported through AppboyHelper with the current checklist name. Leaving fullscreen
 * pauses playback, and Back leaves fullscreen before it closes the screen.
 */
package com.lanvilin.task_manager.checklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ServicePackageManager;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.entity.checklist.ChecklistEntity;
import com.alvorix.lanvilin.user_flow.FreeMode;
import com.alvorix.lanvilin.user_flow.fragments.PackageOptionDetailsDialogFragment;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.recycler_view.OffsetItemDecoration;

import java.util.concurrent.TimeUnit;

import mobi.lanvilin.i18n.LocalizationHelper;

public class CheckListActivity extends BaseToolBarActivity implements YoutubeListener, YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.PlaybackEventListener, View.OnClickListener, YouTubePlayer.OnFullscreenListener {

    /**
     * Boolean extra. When true, the toolbar's navigation button becomes a close icon that finishes
     * this screen and opens RecordTrackActivity.
     */
    public static final String EXTRA_STARTUP_LAUNCH = "launch_mode";
    public static final String CHECKLIST_NAME = "CHECKLIST_NAME";

    private RecyclerView rvCheckList;
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerFragment youTubePlayerFragment;
    /**
     * Set by onVideoChange so that the next onLoaded starts playback once; onLoaded then clears
     * it.
     */
    private boolean startPlayFlag;
    /**
     * Name of the last requested checklist, sent with every video analytics event and kept across
     * recreation through the saved state.
     */
    private String checklistName;
    /**
     * Mirrors the player's fullscreen state so that Back can leave fullscreen instead of closing
     * the screen.
     */
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.checklist, null));
        frameLayout.setVisibility(View.GONE);
        youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        // Initialization is asynchronous. Until onInitializationSuccess stores the player,
        // onVideoChange ignores clicks.
        youTubePlayerFragment.initialize(getString(R.string.google_api_key), this);
        rvCheckList = (RecyclerView) findViewById(R.id.rv_checklist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCheckList.setLayoutManager(linearLayoutManager);
        rvCheckList.addItemDecoration(new OffsetItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp12_24), 1));
        loadPackage();
        hideFloatingActions();
        // Unregistered in onDestroy. Each later connectivity change rebuilds the adapter, so rows
        // rebind with the current offline notice.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean(EXTRA_STARTUP_LAUNCH, false)) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
            toolbar.setNavigationOnClickListener(v -> {
                finish();
                startActivity(new Intent(this, RecordTrackActivity.class));
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An IllegalStateException from either call is caught and ignored.
        try {
            ((CheckListAdapter) rvCheckList.getAdapter()).releaseYouTube();
            unregisterReceiver(networkChangeReceiver);
        } catch (IllegalStateException e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CHECKLIST_NAME, checklistName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            checklistName = savedInstanceState.getString(CHECKLIST_NAME);
        }
    }


    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts are sticky, so registering replays the last one at once.
            // Skipping it avoids rebuilding the list that onCreate has just built.
            if (!isInitialStickyBroadcast()) {
                loadPackage();
            }
        }
    };

    /**
     * Chooses in priority order: a purchased package, then an active trial, then free mode
     * (default list, no package), then an expired trial, else the default list. Free mode
     * therefore wins over an expired trial. Each package branch takes element 0 of its list.
     */
    private void loadPackage() {
        if (ServicePackageManager.hasPurchase()) {
            onPackageLoaded(ServicePackageManager.getPurchasePackages().get(0));
        } else if (ServicePackageManager.hasActiveTrial()) {
            onPackageLoaded(ServicePackageManager.getTrialActivePackages().get(0));
        } else if (FreeMode.isEnabled()) {
            loadDefaultCheckList(null);
        } else if (ServicePackageManager.hasExpiredTrial()) {
            onPackageLoaded(ServicePackageManager.getTrialExpiredPackages().get(0));
        } else {
            loadDefaultCheckList(null);
        }
    }

    private void loadDefaultCheckList(ServicePackageEntity packageEntity) {
        // A null package gets the walkthrough title. A package without its own guides gets the
        // generic guide title and is still handed to the adapter for its option cards.
        if (packageEntity == null) {
            setTitle(R.string.walkthrough_info_ef_title3);
        } else {
            setTitle(R.string.guide);
        }
        rvCheckList.setAdapter(new CheckListAdapter(new CheckListLoader(getApplicationContext()), getApplicationContext(), packageEntity, this));
    }

    private void onPackageLoaded(ServicePackageEntity packageEntity) {
        ChecklistEntity[] guides = packageEntity.getAdditionalParams().getChecklistEntities();
        // The package's own guides are used only when there is at least one; the title is then the
        // translated package code.
        if (guides != null && guides.length > 0) {
            setTitle(LocalizationHelper.instance().translate(packageEntity.getCode()));
            rvCheckList.setAdapter(new CheckListAdapter(new CheckListLoader(guides), getApplicationContext(), packageEntity, this));
        } else {
            loadDefaultCheckList(packageEntity);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The activity receives player state, playback and fullscreen callbacks, which drive
        // autoplay, fullscreen and analytics.
        youTubePlayer = player;
        youTubePlayer.setPlayerStateChangeListener(this);
        youTubePlayer.setPlaybackEventListener(this);
        youTubePlayer.setOnFullscreenListener(this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {
        // Plays only when the load came from onVideoChange, and only once per request.
        if (startPlayFlag) {
            youTubePlayer.play();
            startPlayFlag = false;
        }
    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {
        // Every started video goes fullscreen, and onFullscreen then resumes playback.
        youTubePlayer.setFullscreen(true);
    }

    @Override
    public void onVideoEnded() {
        youTubePlayer.setFullscreen(false);
        // Reports only when at least one whole second has played. The time is written as
        // minutes:seconds without padding, so 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
        // which is "2:5".
        if (TimeUnit.MILLISECONDS.toSeconds(youTubePlayer.getCurrentTimeMillis()) > 0) {
            AppboyHelper.QUICK_START.watchVideo(this, checklistName, "End video", String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes(youTubePlayer.getCurrentTimeMillis()),
                    TimeUnit.MILLISECONDS.toSeconds(youTubePlayer.getCurrentTimeMillis()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(youTubePlayer.getCurrentTimeMillis()))));
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {
        // Same minutes:seconds formula as on video end, reported as a close event when playback
        // stops.
        if (TimeUnit.MILLISECONDS.toSeconds(youTubePlayer.getCurrentTimeMillis()) > 0) {
            AppboyHelper.QUICK_START.watchVideo(this, checklistName, "Close video", String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes(youTubePlayer.getCurrentTimeMillis()),
                    TimeUnit.MILLISECONDS.toSeconds(youTubePlayer.getCurrentTimeMillis()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(youTubePlayer.getCurrentTimeMillis()))));
        }
    }

    @Override
    public void onBuffering(boolean b) {

    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    public void onVideoChange(ChecklistEntity checklistEntity) {
        // Clicks before the player is initialized are dropped without an analytics event.
        if (youTubePlayer == null) {
            return;
        }
        startPlayFlag = true;
        // The video key is translated, so each locale can map to its own video.
        youTubePlayer.loadVideo(LocalizationHelper.instance().translate(checklistEntity.getYoutubeVideoKey()));
        checklistName = checklistEntity.getName();
        AppboyHelper.QUICK_START.watchVideo(this, checklistEntity.getName(), "Start video", "");
    }

    @Override
    public void onTryClick(ChecklistEntity checklistEntity) {
        // Rows without a start action do nothing. Otherwise the action string becomes the action
        // of an implicit Intent.
        if (checklistEntity.getStartClassAction() != null) {
            AppboyHelper.QUICK_START.startTry(this, checklistEntity.getName());
            Intent activityIntent = new Intent();
            activityIntent.setAction(checklistEntity.getStartClassAction());
            startActivity(activityIntent);
        }
    }

    @Override
    public void onButton1Click(ServicePackageEntity servicePackageEntity) {
        // Opens the buy link in a custom tab only when the package has one.
        if (servicePackageEntity.getBuyLink() != null) {
            ActivityUtils.openLinkInCustomTab(this, servicePackageEntity.getBuyLink(), getResources().getColor(R.color.tm_green));
        }
    }

    @Override
    public void onButton2Click(ServicePackageEntity servicePackageEntity) {
        // Opens the package's details dialog on its "expired" option.
        final PackageOptionDetailsDialogFragment fragment =
                PackageOptionDetailsDialogFragment.newInstance(servicePackageEntity.getCode(), "expired");
        fragment.show(getFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // Playback follows the fullscreen state: entering fullscreen plays and leaving it pauses.
        isFullScreen = isFullscreen;
        if (isFullscreen) {
            youTubePlayer.play();
        } else {
            youTubePlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back pauses playback and leaves fullscreen without closing the screen.
        if (isFullScreen) {
            youTubePlayer.pause();
            youTubePlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
}
