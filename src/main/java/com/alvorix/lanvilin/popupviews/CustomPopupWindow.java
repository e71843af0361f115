/*
 * Base for popups tied to an anchor view. The constructor stores the anchor and context, creates
 * the PopupWindow and sets defaults: cancelable, focusable, outside touches consumed. It then
 * installs outside-touch dismissal and finally calls the onCreate hook. The flags, size and
 * background live in fields and reach the window only in preShow, which every show method calls
 * first. preShow requires a content view, calls onShow and routes dismissal to doDismiss, so
 * subclasses customise through those three hooks.
 */
package com.alvorix.lanvilin.popupviews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopupWindow {
    /**
     * These settings are applied to the window only in preShow, so a change made while the popup
     * is showing takes effect on the next show.
     */
    private boolean isCancelable;

    private boolean isFocusable;
    /**
     * When true, an outside touch still dismisses the popup but is not consumed, so it passes on
     * to whatever lies beneath.
     */
    private boolean isThrowTochEvent;
    /**
     * When set, preShow clears the window background, overriding any background chosen before.
     */
    private boolean isBlockDismiss;


    protected String LOGTAG;
    protected WindowManager windowManager;
    protected PopupWindow window;
    protected View root;
    protected View anchor;
    protected Context context;
    private Drawable background = null;
    /**
     * Zero, as the one-argument constructor leaves them, means WRAP_CONTENT in preShow.
     */
    private int width;
    private int height;

    public CustomPopupWindow(View anchor) {
        initPopup(anchor);
    }

    public CustomPopupWindow(View anchor, int width, int height) {
        this.width = width;
        this.height = height;
        initPopup(anchor);
    }

    /**
     * onCreate is called from the constructor, before any subclass field initialisers run, so an
     * override must not depend on its own class's fields. LOGTAG is always the base class name,
     * even in subclasses.
     */
    private void initPopup(View anchor) {
        LOGTAG = CustomPopupWindow.class.getSimpleName();
        this.anchor = anchor;
        context = anchor.getContext();
        window = new PopupWindow(context);
        isCancelable = true;
        isFocusable = true;
        isThrowTochEvent = false;

        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    // Returning true consumes the outside touch. With isThrowTochEvent set,
                    // returning false lets the event pass through after dismissal.
                    return !isThrowTochEvent;
                }
                return false;
            }
        });
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        onCreate();
    }

    /**
     * Throws if setContentView was never called. onShow runs before the settings are applied, so a
     * subclass can still change them there.
     */
    protected void preShow() {
        if (root == null) {
            throw new IllegalStateException("error");
        }
        onShow();
        if (background == null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        } else {
            window.setBackgroundDrawable(background);
        }
        if (isBlockDismiss) {
            window.setBackgroundDrawable(null);
        }

        // For example, width 0 becomes WRAP_CONTENT and width 300 becomes 300 pixels; height
        // follows the same rule below.
        if (width == 0) {
            window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            window.setWidth(width);
        }

        window.setHeight(height != 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(isFocusable);
        window.setOutsideTouchable(isCancelable);
        window.setContentView(root);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                doDismiss();
            }
        });
    }

    /**
     * Returns the window's stored width. After preShow with width 0, that is the WRAP_CONTENT
     * constant, not a pixel size.
     */
    protected int getPopupWidth() {
        return window.getWidth();
    }

    protected void setPopupWidth(int pWidht) {
        window.setWidth(pWidht);
    }

    protected void setPopupHeight(int pHeight) {
        window.setHeight(pHeight);
    }

    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }

    public void setFocusable(boolean focusable) {
        this.isFocusable = focusable;
    }

    public void setThrowTochEvent(boolean throwTochEvent) {
        this.isThrowTochEvent = throwTochEvent;
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    /**
     * Must be called before any show method, because preShow rejects a null root.
     */
    public void setContentView(View root) {
        this.root = root;
        window.setContentView(root);
    }

    public void showDropDown() {
        showDropDown(0, 0);
    }

    public void showDropDown(int xOffset, int yOffset) {
        preShow();
        window.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void showLikeQuickAction() {
        showLikeQuickAction(0, 0);
    }

    /**
     * Centres the popup horizontally on the screen and places it above the anchor, or below it
     * when there is not enough room. It measures the content first to get its natural size.
     */
    public void showLikeQuickAction(int xOffset, int yOffset) {
        preShow();

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // UNSPECIFIED in both directions lets the root report its natural content size.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


        int rootWidth = root.getMeasuredWidth();
        int rootHeight = root.getMeasuredHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        // For example, screen width 1080 and content width 400 give xPos = 340 + xOffset.
        int xPos = ((screenWidth - rootWidth) / 2) + xOffset;

        // The room check compares only the content height with the anchor's top edge and ignores
        // yOffset. For example, top 100 and height 300 put the popup below the anchor.
        int yPos = anchorRect.top - rootHeight + yOffset;

        // not enough room above the anchor: show below it
        if (rootHeight > anchorRect.top) {
            yPos = anchorRect.bottom + yOffset;
        }

        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /**
     * The dismiss listener, which calls doDismiss, is installed only in preShow, so the hook runs
     * only for a popup that has been shown.
     */
    public void dismiss() {
        window.dismiss();
    }

    protected void setBlockDismiss(boolean isBlock) {
        isBlockDismiss = isBlock;
    }

    protected void onCreate() {
    }

    protected void onShow() {

    }

    protected void doDismiss() {
    }
    /**
     * Looks up the framework style by name. If the name is not found, getIdentifier returns 0,
     * which PopupWindow treats as no animation.
     */
    public void showAtLocation(int gravity, int x, int y) {
        preShow();
        int id = context.getResources().getIdentifier("Animation.DropDownDown", "style", "android");
        window.setAnimationStyle(id);
        window.showAtLocation(anchor, gravity, x, y);
    }

}
