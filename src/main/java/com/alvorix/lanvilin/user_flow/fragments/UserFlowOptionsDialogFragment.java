/*
 * Shows a dialog that lists service packages and related cards in a RecyclerView, and rebuilds the
 * list whenever the package data or the remote config changes. updateAndLoadPackages fetches the
 * remote config in the background. When online, it also runs ServicePackageUpdateLoader and then
 * queries the local service packages table through a CursorLoader; offline, it queries the table
 * directly. The query result becomes one mixed list of banners, package entities and action cards,
 * which the inner ArrayAdapter binds by type to a single card layout. When no packages exist, a
 * connectivity receiver is registered so that the next network connection triggers another update;
 * that receiver is dropped on each update and in onDestroy.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.BillingEntity;
import com.alvorix.lanvilin.billing.ServicePackageUpdateLoader;
import com.alvorix.lanvilin.billing.controller.BillingActionController;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.user_flow.BannersRemoteConfig;
import com.alvorix.lanvilin.user_flow.model.Option;
import com.alvorix.lanvilin.user_flow.model.OptionBanner;
import com.alvorix.lanvilin.user_flow.model.OptionDesc;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.ResourceUtils;
import com.alvorix.lanvilin.utils.StringResourceConverter;
import com.alvorix.lanvilin.utils.action.Action0;
import com.alvorix.lanvilin.utils.action.Action1;
import com.alvorix.lanvilin.utils.action.ui.ResIconTextColorAction;
import com.alvorix.lanvilin.utils.recycler_view.OffsetItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.i18n.LocalizationHelper;

/**
 * Create it through newInstance so the collapse flag is in the arguments; with no arguments at
 * all, packages are never collapsed.
 */
public class UserFlowOptionsDialogFragment extends BaseDialogFragment {

    /**
     * Argument key, read with a default of true, so a bundle that lacks the key still collapses
     * inactive packages.
     */
    private static final String ARG_COLLAPSE_INACTIVE_OPTIONS = "collapse_inactive";

    /**
     * Both views are set in onViewCreated and used by the loader callbacks, so loading must not
     * start before the view exists.
     */
    RecyclerView recyclerView;
    View progress;

    /**
     * Non-null only while registered; loadPackages checks it to avoid registering twice, and
     * unregisterConnectivityReceiver resets it.
     */
    BroadcastReceiver connectivityReceiver;

    /**
     * The flag goes into the arguments bundle, which the framework keeps when the fragment is
     * re-created.
     */
    public static UserFlowOptionsDialogFragment newInstance(boolean collapseInactiveOptions) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_COLLAPSE_INACTIVE_OPTIONS, collapseInactiveOptions);
        UserFlowOptionsDialogFragment fragment = new UserFlowOptionsDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_Light);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the receiver from calling updateAndLoadPackages after the fragment is gone.
        unregisterConnectivityReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_user_flow_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progress = view.findViewById(R.id.progress);
        // list layout manager for phones in portrait only
        if (ActivityUtils.isPortrait(getActivity()) && lanviLinApplication.isPhone) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The second argument matches the span count of the layout manager: 1 for this single
            // list, 2 for the grid below.
            recyclerView.addItemDecoration(new OffsetItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp12_24), 1));
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.addItemDecoration(new OffsetItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp12_24), 2));
        }
        // Starts the first load as soon as the views and the layout manager are ready.
        updateAndLoadPackages();
    }

    final void updateAndLoadPackages() {
        // Drops any receiver left from an earlier empty result; loadPackages registers a new one
        // if the list is still empty.
        unregisterConnectivityReceiver();
        // fetch and apply banners in background regardless of other logic
        FirebaseRemoteConfig.getInstance()
                .fetch(3600L)
                .addOnSuccessListener(getActivity(), v -> {
                    FirebaseRemoteConfig.getInstance().activateFetched();
                    if (recyclerView.getAdapter() != null) {
                        loadPackages();
                    }
                });
        // Offline, the update step is skipped and the cached table is shown at once.
        if (NetworkHelper.isNetworkConnected(getActivity())) {
            progress.setVisibility(View.VISIBLE);
            // restartLoader discards any earlier loader with this id, so a retry runs a fresh
            // update instead of returning the last result.
            getLoaderManager().restartLoader(SERVICE_PACKAGE_UPDATE_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Exception>() {
                @Override
                public Loader<Exception> onCreateLoader(int id, Bundle args) {
                    return new ServicePackageUpdateLoader(getActivity());
                }

                @Override
                public void onLoadFinished(Loader<Exception> loader, Exception data) {
                    // The Exception result is ignored, so the list is built from the table whether
                    // or not the update failed.
                    loadPackages();
                }

                @Override
                public void onLoaderReset(Loader<Exception> loader) {
                }
            });
        } else {
            loadPackages();
        }
    }

    /**
     * Separate ids keep the update loader and the cursor loader from replacing each other in the
     * LoaderManager.
     */
    private static final int PACKAGE_LOADER_ID = 1;
    private static final int SERVICE_PACKAGE_UPDATE_LOADER_ID = 2;

    private void loadPackages() {
        // Restarting forces a new query on every call, for example after the update loader or a
        // remote config fetch finishes.
        getLoaderManager().restartLoader(PACKAGE_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Rows are sorted by the POSITION column, which sets the order of the package
                // cards and decides which package counts as first in the search below.
                return new CursorLoader(
                        getActivity(),
                        TABLES.SERVICE_PACKAGES.getUri(),
                        null,
                        null,
                        null,
                        lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.getName() + " ASC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                progress.setVisibility(View.GONE);
                // Entries are added in display order: remote banners first, then the package cards
                // or the no-packages card, and the license card last.
                ArrayList<Object> entries = new ArrayList<>();
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                // remote configs
                if (remoteConfig.getBoolean("show_banners")) {
                    List<OptionBanner> banners = BannersRemoteConfig.getOptionBannersFromRemoteConfig(remoteConfig);
                    entries.addAll(banners);
                }
                // packages state
                List<BillingEntity> billingEntities = null;
                // A null cursor leaves the list null and is then handled like an empty table.
                if (cursor != null) {
                    billingEntities = SimpleDBHelper.getEntityList(cursor, (Cursor item) -> {
                        ServicePackageEntity servicePackageEntity = ServicePackageEntity.ENTITY_CREATOR.makeEntity(item);
                        // Each row becomes a BillingEntity that carries only the service package;
                        // its other two parts are null.
                        return new BillingEntity(servicePackageEntity, null, null);
                    }, false);
                }
                // Empty case: shows a warning card whose single button reruns
                // updateAndLoadPackages.
                if (billingEntities == null || billingEntities.size() == 0) {
                    StringResourceConverter.LocalizeGetEntryName textName = new StringResourceConverter.LocalizeGetEntryName();
                    entries.add(new ResUserFlowOption(
                            getActivity(),
                            R.string.user_flow_options_no_packages_card_title,
                            R.drawable.ic_warning_black_24px,
                            R.color.tm_orange,
                            R.string.user_flow_options_no_packages_card_text,
                            new ResIconTextColorAction(
                                    getActivity(),
                                    R.drawable.statusbar_sync1,
                                    R.string.user_flow_options_no_packages_card_action,
                                    R.color.primary,
                                    (Action0) UserFlowOptionsDialogFragment.this::updateAndLoadPackages,
                                    textName),
                            textName));
                    // create receiver and listen for network changes
                    if (connectivityReceiver == null) {
                        // CONNECTIVITY_ACTION is sticky, so registering delivers the current state
                        // at once. isInitialStickyBroadcast filters that delivery out, so only a
                        // later change that leaves the device connected triggers a reload.
                        connectivityReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (!isInitialStickyBroadcast() && NetworkHelper.isNetworkConnected(context)) {
                                    updateAndLoadPackages();
                                }
                            }
                        };
                        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    }
                } else {
                    // if there is one or less package - don't make complications
                    if (billingEntities.size() > 1) {
                        // search for active or suspended package
                        BillingEntity activeOrSuspendedEntity = null;
                        for (BillingEntity item : billingEntities) {
                            // Picks the first package in position order that has a demo or trial
                            // running, an expired trial, or any purchase. Example: with three
                            // packages where only the second has an active trial, entries receive
                            // the second package and then the show-all card, while the first and
                            // third wait in billingEntitiesF.
                            if (item.isDemoActive() || item.getServicePackage().isTrialActive() || item.getServicePackage().isTrialExpired() || item.getServicePackage().isPurchasedAny()) {
                                activeOrSuspendedEntity = item;
                                break;
                            }
                        }
                        if (activeOrSuspendedEntity == null) {
                            entries.addAll(billingEntities);
                        } else {
                            // Removing the chosen package leaves only the others in the list
                            // captured for show-all, so it is never shown twice.
                            billingEntities.remove(activeOrSuspendedEntity);
                            // add active or suspended entity to list root
                            entries.add(activeOrSuspendedEntity);
                            // hide remaining entities behind a "show all" option only if requested
                            if (getArguments() != null // is args present
                                    && getArguments().getBoolean(ARG_COLLAPSE_INACTIVE_OPTIONS, true)) {
                                final List<BillingEntity> billingEntitiesF = billingEntities;
                                // add option to show all remaining packages
                                entries.add(new ResUserFlowOption(
                                        getActivity(),
                                        R.string.user_flow_option_show_all,
                                        R.drawable.ic_keyboard_arrow_down_48px,
                                        0,
                                        new ResIconTextColorAction(
                                                getActivity(),
                                                R.drawable.ic_keyboard_arrow_down_48px,
                                                R.string.user_flow_option_show_all,
                                                R.color.primary,
                                                (Action1<Object>) item -> {
                                                    // remove action item and insert packages
                                                    ArrayAdapter arrayAdapter = ((ArrayAdapter) recyclerView.getAdapter());
                                                    // The item is the show-all card itself, passed in by
                                                    // bindUserFlowOption. indexOf finds its current
                                                    // slot; if the card is no longer in the list,
                                                    // nothing changes. Example: a card at position 2
                                                    // with two packages left is removed, and the
                                                    // packages land at 2 and 3.
                                                    int position = arrayAdapter.entities.indexOf(item);
                                                    if (position != -1) {
                                                        arrayAdapter.remove(position);
                                                        arrayAdapter.insertAll(position, billingEntitiesF);
                                                    }
                                                })));
                            } else {
                                entries.addAll(billingEntities);
                            }
                        }
                    } else {
                        entries.addAll(billingEntities);
                    }
                }
                // license activation card
                entries.add(new ResUserFlowOption(
                        getActivity(),
                        R.string.user_flow_activate_license_title,
                        R.drawable.ic_check_square,
                        R.string.user_flow_activate_license_text,
                        new ResIconTextColorAction(
                                getActivity(),
                                R.drawable.ic_key,
                                R.string.user_flow_activate_license_action,
                                R.color.tm_blue,
                                new Action0() {
                                    @Override
                                    public void call() {
                                        // Opens the activation dialog over this one through the
                                        // fragment manager.
                                        new ActivatePackageDialogFragment().show(getFragmentManager(), null);
                                    }
                                },
                                new StringResourceConverter.LocalizeGetEntryName()), new StringResourceConverter.LocalizeGetEntryName()));
                // Each reload replaces every entry, so a list expanded through show-all goes back
                // to its collapsed form.
                createOrUpdateAdapter(entries);
            }

            private void openRecordTrackActivity() {
                UserFlowOptionsDialogFragment.this.proceedToActivity(RecordTrackActivity.class);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * The first call makes the given list the adapter's backing list. Later calls copy the items
     * into that list instead of creating a new adapter.
     */
    final void createOrUpdateAdapter(ArrayList<Object> items) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof ArrayAdapter) {
            ((ArrayAdapter) adapter).replaceAll(items);
        } else {
            recyclerView.setAdapter(new ArrayAdapter(items));
        }
    }

    private void unregisterConnectivityReceiver() {
        try {
            // Any exception here, for example from a receiver that was never registered, is
            // absorbed, so this can be called at any time; the field is cleared either way.
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // receiver was not registered
        } finally {
            connectivityReceiver = null;
        }
    }

    /**
     * Starts the activity and then finishes the host activity.
     */
    final void proceedToActivity(Class cls) {
        startActivity(new Intent(getActivity(), cls));
        getActivity().finish();
    }

    /**
     * All items share one view type and one card layout. Every bind therefore has to reset the
     * icon, banner, text, click state and buttons left by whatever item last used the recycled
     * view.
     */
    class ArrayAdapter extends RecyclerView.Adapter<UserFlowOptionViewHolder> {

        /**
         * Holds OptionBanner, BillingEntity and UserFlowOption objects; onBindViewHolder treats
         * any other object as a UserFlowOption.
         */
        List<Object> entities;

        public ArrayAdapter(List<Object> entities) {
            this.entities = entities;
        }

        public void remove(int position) {
            entities.remove(position);
            // Notifies only the removed slot, so the items below shift with an animation instead
            // of a full rebind.
            notifyItemRemoved(position);
        }

        public void addAll(Collection<? extends Object> collection) {
            int entitiesCount = entities.size();
            entities.addAll(collection);
            // The notice starts at the old size, which is the index where the first new item
            // lands.
            notifyItemRangeInserted(entitiesCount, collection.size());
        }

        public void replaceAll(Collection<? extends Object> collection) {
            entities.clear();
            entities.addAll(collection);
            // Content may change completely here, so a full data-set notice is used.
            notifyDataSetChanged();
        }

        public void insertAll(int position, Collection<? extends Object> collection) {
            int offset = 0;
            for (Object item : collection) {
                // Each item goes one slot after the previous, keeping the order of the collection.
                // Example: position 2 with items A and B puts A at 2 and B at 3, then sends one
                // range notice for 2 and 3.
                entities.add(position + offset, item);
                offset++;
            }
            notifyItemRangeInserted(position, collection.size());
        }

        @Override
        public UserFlowOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserFlowOptionViewHolder(
                    LayoutInflater.from(getActivity()).inflate(
                            R.layout.card_user_flow_option,
                            parent,
                            false));
        }

        @Override
        public void onBindViewHolder(UserFlowOptionViewHolder holder, int position) {
            // Chooses the binder by the runtime type of the entry.
            Object entity = entities.get(position);
            if (entity instanceof BillingEntity) {
                bindBillingEntity(holder, (BillingEntity) entity);
            } else if (entity instanceof OptionBanner) {
                bindOptionBanner(holder, (OptionBanner) entity);
            } else {
                bindUserFlowOption(holder, (UserFlowOption) entity);
            }
        }

        private void bindBillingEntity(UserFlowOptionViewHolder holder, BillingEntity billingEntity) {
            holder.tvTitle.setText(billingEntity.getName());
            // The entity is attached as a tag on the title view.
            holder.tvTitle.setTag(billingEntity);
            bindText(holder, billingEntity.getDesc());
            ServicePackageEntity servicePackageEntity = billingEntity.getServicePackage();
            ServicePackageEntity.AdditionalParams additionalParams = servicePackageEntity.getAdditionalParams();
            // The package's additional params supply the icon and banner the same way an
            // OptionBanner does, since both are passed as an Option.
            bindOptionIconBanner(holder, additionalParams);
            // Package cards respond only through their buttons, not through the whole card.
            setNotClickable(holder);
            // index counts the button panel slots filled so far and is the slot for the next
            // button; the final count goes to bindButtonPanel.
            int index = 0;
            // status buttons and trial / buy options
            if (servicePackageEntity.isPurchasedAny()) {
                holder.bindButtonPanelButton(getActivity(), index,
                        lh.translate(getResources().getResourceEntryName(R.string.service_package_status_desc_license_active)),
                        (getResources().getColor(R.color.primary)),
                        R.drawable.ic_thumb, null);
                index++;
            } else if (servicePackageEntity.isIncluded()) {
                holder.bindButtonPanelButton(getActivity(), index,
                        lh.translate(getResources().getResourceEntryName(R.string.service_package_status_desc_included)),
                        (getResources().getColor(R.color.tm_blue)),
                        R.drawable.ic_thumb, null);
                index++;
            } else {
                // These are the option codes whose descriptions from the params are shown below:
                // buy always, and trial only when no trial is running or expired.
                List<String> displayedOptions = new ArrayList<>(3);
                displayedOptions.add("buy");
                if (servicePackageEntity.isTrialActive()) {
                    // The text fills the translated template with the day count and with the
                    // quantity string chosen for that same count.
                    holder.bindButtonPanelButton(getActivity(), index,
                            String.format(lh.translate(getResources().getString(R.string.trial_days_left)),
                                    servicePackageEntity.getTrialDaysLeft(),
                                    lh.translate(getResources().getQuantityString(R.plurals.days, servicePackageEntity.getTrialDaysLeft()))),
                            (getResources().getColor(R.color.tm_blue)),
                            R.drawable.ic_watch_later, null);
                    index++;
                } else if (servicePackageEntity.isTrialExpired()) {
                    holder.bindButtonPanelButton(getActivity(), index,
                            lh.translate(getResources().getResourceEntryName(R.string.service_package_status_desc_trial_expired)),
                            (getResources().getColor(R.color.tm_orange)),
                            R.drawable.ic_watch_later, null);
                    index++;
                    String optionBuy = "buy";
                    // After an expired trial, a generic buy button is added only when the params
                    // have no buy option; otherwise the buy description appears through the loop
                    // below.
                    if (additionalParams.getOptions() != null) {
                        if (!additionalParams.getOptions().containsKey(optionBuy)) {
                            holder.bindButtonPanelButton(getActivity(), index,
                                    lh.translate(getResources().getString(R.string.buy_now)),
                                    getResources().getColor(R.color.tm_blue),
                                    R.drawable.ic_cart_white,
                                    view -> BillingActionController.forFragment(UserFlowOptionsDialogFragment.this).buy(billingEntity, getResources().getColor(R.color.primary)));
                            index++;
                        }
                    } else {
                        holder.bindButtonPanelButton(getActivity(), index,
                                lh.translate(getResources().getString(R.string.buy_now)),
                                getResources().getColor(R.color.tm_blue),
                                R.drawable.ic_cart_white,
                                view -> BillingActionController.forFragment(UserFlowOptionsDialogFragment.this).buy(billingEntity, getResources().getColor(R.color.primary)));
                        index++;
                    }
                } else {
                    displayedOptions.add("trial");
                }
                if (additionalParams.getOptions() != null) {
                    // Descriptions appear in the map's iteration order, each only if its code is
                    // in displayedOptions; tapping one opens the details dialog for this package
                    // and that option code.
                    for (Map.Entry<String, OptionDesc> optionDescEntry : additionalParams.getOptions().entrySet()) {
                        String optionCode = optionDescEntry.getKey();
                        OptionDesc optionDesc = optionDescEntry.getValue();
                        if (displayedOptions.contains(optionCode)) {
                            holder.bindOptionDesc(getActivity(), index, optionDesc,
                                    view -> PackageOptionDetailsDialogFragment.newInstance(billingEntity.getCode(), optionCode)
                                            .show(getFragmentManager(), null));
                            index++;
                        }
                    }
                }
            }
            // Passes the number of filled slots to the panel.
            holder.bindButtonPanel(index);
        }

        private void bindText(UserFlowOptionViewHolder holder, CharSequence text) {
            holder.tvText.setText(text);
            // Null or empty text hides the view, so a card without text keeps no space for it.
            holder.tvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private void setNotClickable(UserFlowOptionViewHolder holder) {
            holder.itemView.setClickable(false);
            // Clears the listener that an Action1 card may have left on this recycled view.
            holder.itemView.setOnClickListener(null);
        }

        private void bindOptionIconBanner(UserFlowOptionViewHolder holder, Option desc) {
            // A valid URL is loaded through Glide. Any other value is treated as a drawable name
            // and looked up, with the add-box icon as the default.
            if (URLUtil.isValidUrl(desc.getIcon())) {
                Glide.with(UserFlowOptionsDialogFragment.this)
                        .load(desc.getIcon())
                        .apply(new RequestOptions()
                                .fallback(R.drawable.ic_add_box_black_24px))
                        .into(holder.ivIcon);
            } else {
                // Clearing cancels a Glide load started for a previous item in this recycled view,
                // which could otherwise overwrite the local image later.
                Glide.with(holder.ivIcon.getContext()).clear(holder.ivIcon);
                holder.ivIcon.setImageResource(
                        ResourceUtils.lookupDrawableId(getActivity(), desc.getIcon(), R.drawable.ic_add_box_black_24px));
            }
            // Resets the tint that bindUserFlowOption may have set on this recycled view.
            holder.ivIcon.setColorFilter(Color.TRANSPARENT);
            if (URLUtil.isValidUrl(desc.getBanner())) {
                Glide.with(UserFlowOptionsDialogFragment.this).load(desc.getBanner()).into(holder.ivBanner);
                holder.ivBanner.setVisibility(View.VISIBLE);
            } else {
                Glide.with(holder.ivIcon.getContext()).clear(holder.ivBanner);
                // This lookup has no default; a result of 0 is treated as no drawable and hides
                // the banner.
                int imageRes = ResourceUtils.lookupDrawableId(getActivity(), desc.getBanner());
                if (imageRes != 0) {
                    holder.ivBanner.setImageResource(imageRes);
                    holder.ivBanner.setVisibility(View.VISIBLE);
                } else {
                    holder.ivBanner.setVisibility(View.GONE);
                }
            }
        }

        private void bindOptionBanner(UserFlowOptionViewHolder holder, OptionBanner desc) {
            LocalizationHelper localizationHelper = LocalizationHelper.instance();
            // banner icon
            bindOptionIconBanner(holder, desc);
            // text
            CharSequence text = TextUtils.isEmpty(desc.getText()) ? null : localizationHelper.translate(desc.getText());
            bindText(holder, text);
            setNotClickable(holder);
            // title
            CharSequence title = TextUtils.isEmpty(desc.getTitle()) ? null : localizationHelper.translate(desc.getTitle());
            holder.tvTitle.setText(title);
            int index = 0;
            // buttons panel
            if (desc.getOption() != null) {
                holder.bindOptionDesc(getActivity(), index, desc.getOption(), view -> {
                    AppboyHelper.logBanner(getActivity(), desc);
                    ArgsCustomDataOptionDetailsDialogFragment.
                            newInstance(desc.getOption().getOptionDetails())
                            .show(getFragmentManager(), null);
                });
                index++;
            }
            holder.bindButtonPanel(index);
        }

        private void bindUserFlowOption(UserFlowOptionViewHolder holder, UserFlowOption entry) {
            // These cards use a resource icon, so a Glide load still pending from a recycled view
            // is cleared first.
            Glide.with(holder.ivIcon.getContext()).clear(holder.ivIcon);
            holder.ivIcon.setImageResource(entry.getIconRes());
            holder.ivIcon.setColorFilter(entry.getIconTint());
            holder.tvTitle.setText(entry.getTitle());
            bindText(holder, entry.getText());
            holder.ivBanner.setVisibility(View.GONE);
            // buttons panel
            if (entry.getAction().getAction() instanceof Action0) {
                holder.bindButtonPanel(1);
                holder.bindButtonPanelButton(getActivity(), 0, entry.getAction().getActionName(), entry.getAction().getColor(), entry.getAction().getIconRes(), view -> ((Action0) entry.getAction().getAction()).call());
                setNotClickable(holder);
            } else {
                holder.bindButtonPanel(0);
                if (entry.getAction().getAction() instanceof Action1) {
                    holder.itemView.setClickable(true);
                    holder.itemView.setOnClickListener(view -> ((Action1<UserFlowOption>) entry.getAction().getAction()).call(entry));
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the backing list, which remove, addAll, insertAll and replaceAll
            // all change before they notify.
            return entities.size();
        }
    }
}
