/*
 * Feeds CheckListLoader entries into a RecyclerView, drawing ordinary entries as video rows and
 * entries of row type "trial" as package option cards. Each video row starts a YouTube thumbnail
 * view. When that view initializes, the adapter tracks its loader and loads the row's translated
 * video key. Once the thumbnail arrives, the spinner is swapped for the play area. Row and card
 * clicks go to the YoutubeListener, and releaseYouTube frees every tracked loader when the list
 * goes away.
 */
package com.lanvilin.task_manager.checklist;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ServicePackageManager;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.entity.checklist.ChecklistEntity;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.user_flow.fragments.UserFlowOptionViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.i18n.LocalizationHelper;

public class CheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {

    private Context context;
    private LocalizationHelper lh;
    private CheckListLoader checkListLoader;
    private ServicePackageEntity servicePackage;
    private YoutubeListener youtubeListener;
    /**
     * Read once at construction. It is true when no trial is active, which turns trial rows into
     * the full card with a buy button and an expired option.
     */
    private boolean isTrialExpired = ServicePackageManager.getTrialActivePackages().size() <= 0;
    /**
     * Every loader still in use, so that releaseYouTube can free them together.
     */
    private List<YouTubeThumbnailLoader> youTubeThumbnailLoaders = new ArrayList<>();
    /**
     * The current loader of each thumbnail view, so a rebind frees the loader it replaces.
     */
    private Map<YouTubeThumbnailView, YouTubeThumbnailLoader> loaderByView = new HashMap<>();

    public CheckListAdapter(CheckListLoader checkListLoader, Context context, ServicePackageEntity packageEntity, YoutubeListener youtubeListener) {
        this.checkListLoader = checkListLoader;
        this.context = context;
        lh = LocalizationHelper.instance();
        this.servicePackage = packageEntity;
        this.youtubeListener = youtubeListener;
    }

    public void releaseYouTube() {
        for (YouTubeThumbnailLoader thumbnailLoader : youTubeThumbnailLoaders) {
            thumbnailLoader.release();
        }
        loaderByView.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // BUTTON and SHORT share one layout and holder; they differ only in how onBindViewHolder
        // fills the card.
        if (viewType == ListHeaderType.BUTTON.ordinal()) {
            return new UserFlowOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_user_flow_option, parent, false));
        } else if (viewType == ListHeaderType.SHORT.ordinal()) {
            return new UserFlowOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_user_flow_option, parent, false));
        } else {
            return new CheckListRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_row, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if ("trial".equals(checkListLoader.getPosition(position).getRowType())) {
            // With no active trial, a "trial" row maps to BUTTON. With an active trial it maps to
            // SHORT.
            return isTrialExpired ? ListHeaderType.BUTTON.ordinal() : ListHeaderType.SHORT.ordinal();
        } else {
            return ListHeaderType.NO_HEADER.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChecklistEntity checklistEntity = checkListLoader.getPosition(position);
        if (holder instanceof CheckListRowHolder) {
            CheckListRowHolder rowHolder = ((CheckListRowHolder) holder);
            // Each bind starts a new initialization. The tag lets the asynchronous callbacks find
            // the holder the view belongs to now.
            rowHolder.youTubeThumbnailView.initialize(context.getString(R.string.google_api_key), this);
            rowHolder.youTubeThumbnailView.setTag(rowHolder);
            rowHolder.llPlayVideo.setOnClickListener(this);
            // The entity travels in the tags so that onClick and onInitializationSuccess know
            // which entry was bound last.
            rowHolder.llPlayVideo.setTag(checklistEntity);
            rowHolder.tvName.setText(checklistEntity.getName());
            rowHolder.tvDescription.setText(checklistEntity.getDescription());
            rowHolder.llTry.setOnClickListener(this);
            rowHolder.llTry.setTag(checklistEntity);
            if (checklistEntity.isVideoViewed()) {
                rowHolder.tivPlayVideoFlag.setColorFilter(context.getResources().getColor(R.color.tm_green));
            } else {
                rowHolder.tivPlayVideoFlag.clearColorFilter();
            }
            // When offline, the notice shows and the spinner hides. When online, the spinner shows
            // until onThumbnailLoaded hides it.
            rowHolder.tvNoInternetConnection.setVisibility(NetworkHelper.isNetworkConnected(context) ? View.GONE : View.VISIBLE);
            rowHolder.progress.setVisibility(NetworkHelper.isNetworkConnected(context) ? View.VISIBLE : View.GONE);
        } else if (holder instanceof UserFlowOptionViewHolder) {
            UserFlowOptionViewHolder optionHolder = ((UserFlowOptionViewHolder) holder);
            optionHolder.ivIcon.setImageResource(R.drawable.ic_documentaion_square);
            optionHolder.ivBanner.setVisibility(View.GONE);
            optionHolder.bindButtonPanelButton(context, 0, lh.translate(context.getString(R.string.buy_now)), context.getResources().getColor(R.color.tm_blue), R.drawable.ic_cart_white, this);
            // typeLayout becomes 2 only for an expired trial whose package has an "expired"
            // option, bound in slot 1 next to the buy button in slot 0. Otherwise it stays 1.
            int typeLayout = 1;
            if (isTrialExpired) {
                optionHolder.tvText.setVisibility(View.VISIBLE);
                optionHolder.itemView.setVisibility(View.VISIBLE);
                optionHolder.tvText.setText(Html.fromHtml(checklistEntity.getDescription()));
                optionHolder.tvTitle.setText(Html.fromHtml(checklistEntity.getName()));
                if (servicePackage.getAdditionalParams().getOptions().containsKey("expired")) {
                    optionHolder.bindOptionDesc(context, 1, servicePackage.getAdditionalParams().getOptions().get("expired"), this);
                    typeLayout = 2;
                }
            } else {
                typeLayout = 1;
                // The entity name is used as a format pattern filled with the days left, so a
                // pattern "%s days" with 3 days left gives "3 days".
                optionHolder.tvTitle.setText(String.format(checklistEntity.getName(), String.valueOf(servicePackage.getTrialDaysLeft())));
                optionHolder.tvText.setVisibility(View.GONE);
            }
            optionHolder.bindButtonPanel(typeLayout);
        }
    }

    @Override
    public int getItemCount() {
        return checkListLoader.getCount();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_play_video) {
            youtubeListener.onVideoChange((ChecklistEntity) v.getTag());
        } else if (v.getId() == R.id.ll_try) {
            // A try click is forwarded only when the row has an entity tag.
            if (v.getTag() != null) {
                youtubeListener.onTryClick((ChecklistEntity) v.getTag());
            }
        } else if (v.getId() == android.R.id.button1) {
            youtubeListener.onButton1Click(servicePackage);
        } else if (v.getId() == android.R.id.button2) {
            youtubeListener.onButton2Click(servicePackage);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader youTubeThumbnailLoader) {
        CheckListRowHolder holder = (CheckListRowHolder) view.getTag();
        if (holder != null) {
            // put returns the loader the view had before. Releasing it when it differs keeps one
            // tracked loader per thumbnail view.
            YouTubeThumbnailLoader previousLoader = loaderByView.put(view, youTubeThumbnailLoader);
            if (previousLoader != null && previousLoader != youTubeThumbnailLoader) {
                youTubeThumbnailLoaders.remove(previousLoader);
                previousLoader.release();
            }
            youTubeThumbnailLoaders.add(youTubeThumbnailLoader);
            youTubeThumbnailLoader.setOnThumbnailLoadedListener(this);
            // Reads the entity from the row's latest bind, so a recycled row loads its current
            // video.
            ChecklistEntity checklistEntity = (ChecklistEntity) holder.llPlayVideo.getTag();
            youTubeThumbnailLoader.setVideo(LocalizationHelper.instance().translate(checklistEntity.getYoutubeVideoKey()));
        }
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView view, String s) {
        // Rows whose thumbnail view has no holder tag are left unchanged.
        CheckListRowHolder holder = (CheckListRowHolder) view.getTag();
        if (holder != null) {
            holder.progress.setVisibility(View.GONE);
            holder.llPlayVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
    }

    private enum ListHeaderType {
        SHORT,
        BUTTON,
        NO_HEADER
    }
}
