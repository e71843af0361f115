/*
 * Builds a cancelable dialog that lists fields in groups in an ExpandableListView with every group
 * expanded, and passes the picked field to a SelectListener. The FieldsLoader is built from the
 * given field ids or, when none are given, from the stored "group_field" preference (default
 * BY_CROP); only in that second case is a FieldFilterView added. A search icon switches between
 * the header and a text box whose text drives the loader's search. Each text change, filter
 * selection and filter cancel creates a new FieldsExpandableList and sets it as the adapter. The
 * built AlertDialog must be handed back through setAlertDialog for getAlertDialog to return it.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.lanvilin.task_manager.tasks.AlertDialogHandler;
import com.lanvilin.task_manager.tasks.task_edit.view.TaskEditFragmentN;
import com.lanvilin.task_manager.utils.BaseFilterView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldGroup;
import com.alvorix.lanvilin.helphandler.DisplayHelper;

public class ChooseFieldsDialog extends AlertDialog.Builder implements
        View.OnClickListener,
        SearchListener,
        SelectListener,
        BaseFilterView.FilterCancelListener,
        AlertDialogHandler {

    private Activity activity;
    private ExpandableListView expandableListView;
    private EditText etSearchView;
    private AppCompatImageView ivSearchClear;
    private TextView tvChooseHeader;
    private FieldsLoader fieldsLoader;
    private FieldsExpandableList fieldsExpandableList;

    private FieldFilterView fieldFilterView;
    private SelectListener fieldsListListener;
    private AlertDialog alertDialog;
    /**
     * True while the search box is shown in place of the header; flipped by onClick.
     */
    private boolean searchFlag; //search state
    /**
     * On each text change, empty text clears the loader's search and other text searches for it;
     * the adapter is then rebuilt on the same loader and every group expanded again.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() == 0) {
                fieldsLoader.clearSearch();
            } else {
                fieldsLoader.search(s.toString());
            }
            fieldsExpandableList = new FieldsExpandableList(activity, fieldsLoader,
                    fieldsListListener);
            expandableListView.setAdapter(fieldsExpandableList);
            for (int i = 0; i < fieldsLoader.getGroupSize(); i++) {
                expandableListView.expandGroup(i);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * With taskEditFragment false, the Activity becomes the listener if it implements
     * SelectListener.
     */
    public ChooseFieldsDialog(Activity activity, long[] createdFieldIds) {
        this(activity, createdFieldIds, false, null);
    }

    public ChooseFieldsDialog(Activity activity, long[] createdFieldIds, boolean taskEditFragment, TaskEditFragmentN listener) {
        super(activity);

        this.activity = activity;
        LayoutInflater li = activity.getLayoutInflater();
        View view = li.inflate(R.layout.choose_fields, null);

        expandableListView = view.findViewById(R.id.elv);
        ivSearchClear = view.findViewById(R.id.search_clear);
        etSearchView = view.findViewById(R.id.search_view);
        tvChooseHeader = view.findViewById(R.id.tv_choose_header);

        // searchFlag is still false here, so the search icon is shown first.
        ivSearchClear.setImageResource(searchFlag ? R.drawable.ic_close_48px
                : R.drawable.ic_search_48px);
        ivSearchClear.setColorFilter(activity.getResources().getColor(R.color.tm_green));
        ivSearchClear.setOnClickListener(this);
        etSearchView.addTextChangedListener(textWatcher);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Places the group indicator near the right edge, between the screen width minus 110 and
        // minus 40, each converted by DisplayHelper.
        expandableListView.setIndicatorBoundsRelative(width
                        - DisplayHelper.getDipsFromPixel(activity.getResources(), 110f),
                width - DisplayHelper.getDipsFromPixel(activity.getResources(), 40f));

        // An empty array selects the preference-grouped list; a non-empty one limits the loader to
        // those ids. The array must not be null.
        if (createdFieldIds.length == 0) {
            fieldsLoader = new FieldsLoader(activity, lanviLinSettings.getPref("group_field",
                    FieldGroup.BY_CROP.name()));
        } else {
            fieldsLoader = new FieldsLoader(activity, createdFieldIds);
        }
        // In task-edit mode the given fragment is the listener even if it is null; otherwise the
        // Activity is used when it is a SelectListener, and the listener stays null when it is
        // not.
        if (activity instanceof SelectListener && !taskEditFragment) {
            fieldsListListener = (SelectListener) activity;
        }
        if (taskEditFragment) {
            fieldsListListener = listener;
        }
        fieldsExpandableList = new FieldsExpandableList(activity, fieldsLoader, fieldsListListener);
        expandableListView.setAdapter(fieldsExpandableList);
        for (int i = 0; i < fieldsLoader.getGroupSize(); i++) {
            expandableListView.expandGroup(i);
        }

        setCancelable(true);
        // The filter view is created only here, so onSelect, which calls it directly, needs the
        // empty-ids case.
        if (createdFieldIds.length == 0) {
            LinearLayout linearLayout = view.findViewById(R.id.ll_filter);
            fieldFilterView = new FieldFilterView(activity);
            linearLayout.addView(fieldFilterView.getView());
            fieldFilterView.setSearchListener(this);
            fieldFilterView.setFilterCancelListener(this);
        }
        setView(view);
    }

    @Override
    public void onClick(View v) {
        // Each tap switches between header mode and search mode.
        searchFlag = !searchFlag;
        ivSearchClear.setImageResource(!searchFlag ? R.drawable.ic_search_48px
                : R.drawable.ic_close_48px);
        tvChooseHeader.setVisibility(searchFlag ? View.GONE : View.VISIBLE);
        etSearchView.setVisibility(searchFlag ? View.VISIBLE : View.GONE);
        if (!searchFlag) {
            // Clearing the text fires the TextWatcher, which clears the loader's search and
            // rebuilds the list.
            etSearchView.setText("");
        }
        // After 200 ms, a synthetic down and up touch at (0, 0) is sent to the newly shown search
        // box, as if the user had tapped it.
        if (searchFlag) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float x = 0.0f;
                    float y = 0.0f;
                    MotionEvent motionEvent = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_DOWN, x, y, 0);
                    etSearchView.dispatchTouchEvent(motionEvent);

                    motionEvent = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP, x, y, 0);
                    etSearchView.dispatchTouchEvent(motionEvent);
                }
            }, 200);
        } else {
            // Leaving search mode hides the soft keyboard from the search box's window.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearchView.getWindowToken(), 0);
        }
    }

    @Override
    public void refreshList() {

    }

    @Override
    public void activateSelect() {

    }

    @Override
    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    @Override
    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void startSearch() {

    }

    /**
     * Rebuilds the list from a new FieldsLoader on the Activity and expands every row.
     */
    @Override
    public void search(String name) {
        // This local shadows the field, so the TextWatcher keeps searching the field's loader.
        FieldsLoader fieldsLoader;
        fieldsLoader = new FieldsLoader(activity);
        fieldsExpandableList = new FieldsExpandableList(activity, fieldsLoader, fieldsListListener);
        expandableListView.setAdapter(fieldsExpandableList);
        ExpandableListHelper.expandAllRow(expandableListView);
    }

    @Override
    public void endSearch() {

    }

    @Override
    public void onSelect(int fieldId) {
        fieldFilterView.updateFilter();
        fieldFilterView.onFilterChange();
        fieldFilterView.setFilter(fieldId);

        // Recreate cursor
        FieldsLoader fieldsLoader;
        fieldsLoader = new FieldsLoader(activity);
        fieldsExpandableList = new FieldsExpandableList(activity, fieldsLoader, fieldsListListener);
        expandableListView.setAdapter(fieldsExpandableList);
        ExpandableListHelper.expandAllRow(expandableListView);
    }

    @Override
    public void onFilterCancel() {
        FieldsLoader fieldsLoader;
        fieldsLoader = new FieldsLoader(activity);
        fieldsExpandableList = new FieldsExpandableList(activity, fieldsLoader, fieldsListListener);
        expandableListView.setAdapter(fieldsExpandableList);
        ExpandableListHelper.expandAllRow(expandableListView);
    }

    /**
     * False when no filter view was created, that is, when field ids were passed in.
     */
    public boolean isFilterActive() {
        return fieldFilterView != null && fieldFilterView.isFilterActive();
    }

    /**
     * Applies only to the current adapter; any later rebuild by search or filter creates a new
     * FieldsExpandableList without this id.
     */
    public void setSelectedFilterId(long fieldId) {
        fieldsExpandableList.setSelectedFilterId(fieldId);
    }
}
