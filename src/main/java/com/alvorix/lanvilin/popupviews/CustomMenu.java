/*
 * Wraps a PopupWindow that closes itself when the user touches outside it. Its Builder records a
 * title, an orientation (1 horizontal, or 2 vertical as the default) and action items grouped
 * under their containers. The containers keep the order in which they were first added.
 */
package com.alvorix.lanvilin.popupviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alvorix.lanvilin.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomMenu {
    private final WindowManager windowManager;
    private final PopupWindow window;

    public CustomMenu(Context context) {
        this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        this.window = new PopupWindow(context);
        // An outside touch dismisses the popup and is consumed; every other touch returns false so
        // the content handles it normally.
        this.window.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    CustomMenu.this.window.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setContentView(View view) {
        this.window.setContentView(view);
    }

    public void show(int x, int y) {
    }

    public void showAnchor(View anchor) {
    }

    public void showInCenter() {
    }

    public static class Builder {
        public static final int HORIZONTAL_QUICKACTION = 1;
        public static final int VERTICAL_QUICKACTION = 2;
        private Context context;
        private int orientation = 2;

        private String title;
        /**
         * LinkedHashMap keeps containers in insertion order. Finding an existing container depends
         * on QuickActionContener's equality.
         */
        protected Map<QuickActionContener, ArrayList<QuickActionItem>> itemList;

        public Builder(Context context) {
            this.context = context;
            itemList = new LinkedHashMap<>();

        }

        public Builder setTitle(int titleId) {
            this.title = this.context.getText(titleId).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * The first item for a container creates its list and later ones append. Adding the same
         * item twice lists it twice.
         */
        public Builder addActionItem(QuickActionContener contener, QuickActionItem item) {
            ArrayList<QuickActionItem> mList = null;
            if (itemList.containsKey(contener)) {
                mList = itemList.get(contener);
            } else {
                mList = new ArrayList();
                itemList.put(contener, mList);
            }

            mList.add(item);
            return this;
        }

        /**
         * Each call adds a new type-3 container mapped to a null list, because a delimiter holds
         * no items.
         */
        public QuickActionContener addActionDelimiter() {
            QuickActionContener mDelimiter = new QuickActionContener(3);
            itemList.put(mDelimiter, null);
            return mDelimiter;
        }


        /**
         * An orientation equal to HORIZONTAL_QUICKACTION picks the horizontal layout; any other
         * value, including the default 2, picks the vertical one.
         */
        public CustomMenu create() {
            LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            CustomMenu menu = new CustomMenu(this.context);
            if (orientation == HORIZONTAL_QUICKACTION) {
                mInflater.inflate(R.layout.popup_actionbar_h, null);
            } else {
                mInflater.inflate(R.layout.popup_actionbar_v, null);
            }


            return menu;
        }

    }
}
