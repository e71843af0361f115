/*
 * Shows a searchable list of handbook entities in an AlertDialog, using a ChooseAdapter that the
 * caller must supply through setAdapter before the dialog is created. setSelectedId and
 * setSelectListener both use that adapter, so they also need it to be set first. A SearchView in
 * the header calls search, which swaps in a filtered adapter that carries the stored listener and
 * selected id, or puts the original adapter back. An add button appears when an add listener was
 * set beforehand, and the dialog dismisses itself whenever the fragment pauses.
 */
package com.lanvilin.task_manager.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.search.SearchView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialog<T extends CommonHandbookEntity> extends BaseDialogFragment implements View.OnClickListener {

    public final static String CHOOSE_DIALOG = "CHOOSE_DIALOG";
    private static final String TITLE = "title";
    private RecyclerView recyclerView;
    private AlertDialog alertDialog;
    /**
     * Taken from the adapter's own list in setAdapter, and used as the unfiltered source for every
     * search.
     */
    private List<T> entities;
    private ChooseAdapter adapter;
    private LinearLayout llSearchContainer;
    private TextView tvNewGroup;
    private ChooseDialogAddListener chooseDialogAddListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean isAddNoDataItem;
    private SelectListener selectListener;
    /**
     * An Integer so that null can mean no selection was given, in which case filtered adapters
     * keep their default.
     */
    private Integer selectedFilterId;

    /**
     * Keeps the title in the arguments Bundle so that onCreateDialog can read it back.
     */
    public static ChooseDialog newInstance(String title) {
        ChooseDialog chooseDialog = new ChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        chooseDialog.setArguments(bundle);
        return chooseDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = "";
        // With no arguments the SearchView gets an empty title.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
        }

        final View chooseDialog = getThemedLayoutInflater().inflate(R.layout.choose_dialog, null);

        llSearchContainer = (LinearLayout) chooseDialog.findViewById(R.id.ll_search_panel_holder);

        recyclerView = (RecyclerView) chooseDialog.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Whatever adapter is set at this point is shown, so setAdapter has to come before the
        // dialog is created.
        recyclerView.setAdapter(adapter);

        // Passes this fragment as the callback, which is how the search, startSearch and endSearch
        // methods get called.
        SearchView searchView = new SearchView(getActivity(), this, title);

        llSearchContainer.addView(searchView.getView());

        tvNewGroup = chooseDialog.findViewById(R.id.tv_new_group);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);

        // Checked only while the dialog is built, so an add listener set later never shows the
        // button.
        if (chooseDialogAddListener != null) {
            tvNewGroup.setVisibility(View.VISIBLE);
            tvNewGroup.setOnClickListener(this);
        }

        setCancelable(true);
        builder.setView(chooseDialog);
        setAlertDialog(builder.create());

        return getAlertDialog();
    }

    public void setAdapter(ChooseAdapter adapter) {
        this.adapter = adapter;
        // Captures the adapter's list for filtering, so this call must come before setSelectedId
        // or setSelectListener, which dereference the adapter.
        this.entities = adapter.getChooseList();
    }

    @Override
    public void onClick(View v) {
        // tvNewGroup is the only view given this click listener, so any click here is the add
        // button.
        if (chooseDialogAddListener != null) {
            chooseDialogAddListener.onAddButtonClick();
        }
    }

    @Override
    public void startSearch() {

    }

    @Override
    public void search(String text) {

        // Matching is a case-insensitive substring test. Results go into a new adapter that is
        // given the hide-round flag, the stored selected id and select listener. An empty term
        // restores the original adapter.
        if (!text.equals("")) {
            List<T> matches = new ArrayList<>();
            for (T entity : entities) {
                // For example, the term "whe" matches an entity named "Winter Wheat", because both
                // sides are lowercased first.
                if (entity.getName().toLowerCase().contains(text.toLowerCase())) {
                    matches.add(entity);
                }
            }

            ChooseAdapter filtered = new ChooseAdapter(getActivity(), matches, adapter.isHideRound());
            if (selectListener != null) {
                filtered.setSelectListener(selectListener);
            }
            if (selectedFilterId != null) {
                filtered.setSelectedFilterId(selectedFilterId);
            }
            recyclerView.setAdapter(filtered);
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void endSearch() {


    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public void setChooseDialogAddListener(ChooseDialogAddListener chooseDialogAddListener) {
        this.chooseDialogAddListener = chooseDialogAddListener;
    }

    /**
     * Stored here so that filtered adapters made by search get the same highlight. The adapter
     * only records the id, so rows already bound keep their background until they are bound again.
     */
    public void setSelectedId(int filterUserId) {
        selectedFilterId = filterUserId;
        adapter.setSelectedFilterId(filterUserId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards the dismiss after the base handling, so callers can react however the dialog
        // was closed.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog whenever the fragment pauses, so it doesn't come back after the user
        // leaves or the screen is recreated.
        dismiss();
    }

    public void setSelectListener(SelectListener selectListener) {
        // Stored for later filtered adapters as well as set on the current one, so taps keep going
        // to the same listener during a search.
        this.selectListener = selectListener;
        adapter.setSelectListener(selectListener);
    }

    public void setAddNoDataItem(boolean addNoDataItem) {
        isAddNoDataItem = addNoDataItem;
    }
}
