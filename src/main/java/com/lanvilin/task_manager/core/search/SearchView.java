/*
 * Builds a bar from an inflated layout whose single icon toggles between showing a header and
 * showing a text field. Each text change in the field is forwarded straight to the SearchListener
 * as a search call. Toggling on shows the field and, after a short delay, fakes a tap on it so it
 * takes focus. Toggling off clears the text, which fires one more search call with an empty
 * string, then hides the soft keyboard.
 */
package com.lanvilin.task_manager.core.search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.R;

public class SearchView implements View.OnClickListener {
    private SearchListener searchListener;
    private LinearLayout llSearch;
    private AppCompatImageView ivSearchClear;
    private TextView tvChooseHeader;
    private EditText etSearchView;
    /**
     * True while the text field is shown instead of the header; starts false and flips on each
     * icon click.
     */
    private boolean searchFlag;
    private Activity activity;
    /**
     * Fires on every edit, including the clear in onClick, so the listener must accept an empty
     * query; with a null listener edits do nothing.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchListener != null) {
                searchListener.search(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public SearchView(Activity activity, SearchListener listener, String header) {
        this.activity = activity;
        this.searchListener = listener;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.choose_fields, null);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        ivSearchClear = (AppCompatImageView) view.findViewById(R.id.search_clear);
        etSearchView = (EditText) view.findViewById(R.id.search_view);
        tvChooseHeader = (TextView) view.findViewById(R.id.tv_choose_header);
        tvChooseHeader.setText(header);
        // searchFlag is still false here, so the bar always starts with the search icon.
        ivSearchClear.setImageResource(searchFlag ? R.drawable.ic_close_48px : R.drawable.ic_search_48px);
        ivSearchClear.setColorFilter(activity.getResources().getColor(R.color.tm_green));
        ivSearchClear.setOnClickListener(this);

        etSearchView.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        searchFlag = !searchFlag;
        ivSearchClear.setImageResource(searchFlag ? R.drawable.ic_close_48px : R.drawable.ic_search_48px);
        tvChooseHeader.setVisibility(searchFlag ? View.GONE : View.VISIBLE);
        etSearchView.setVisibility(searchFlag ? View.VISIBLE : View.GONE);
        if (!searchFlag) {
            etSearchView.setText("");
        }
        if (searchFlag) {
            // Simulate a tap so the field gains focus and the keyboard opens
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    etSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);
        } else {
            // Closes the keyboard for the window the field is attached to.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearchView.getWindowToken(), 0);
        }
    }

    /**
     * Returns the search row container, which the caller adds to its own layout for the bar to
     * appear.
     */
    public View getView() {
        return llSearch;
    }
}
