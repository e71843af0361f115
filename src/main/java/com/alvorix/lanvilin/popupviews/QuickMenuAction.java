/*
 * Builds a popup menu from action items grouped under containers, then places it on screen near a
 * point, near the anchor view, or at the screen center. Callers register items with addActionItem
 * and addActionDelimiter into an insertion-ordered map. The first show or setSelectItem call runs
 * build, which asks subclasses for the root layout, each container view and each item view, and
 * fills the "contener" group. Every show variant then measures the root and clamps X to the
 * screen. It places the popup above or below depending on which side has more room, shrinks the
 * scroller when the menu is too tall, picks an animation and clears SELECT_ITEM. On dismiss the
 * listener receives whatever SELECT_ITEM holds at that moment, and cleanMenuItems forces a rebuild
 * on the next show.
 */
package com.alvorix.lanvilin.popupviews;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.alvorix.lanvilin.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclasses supply the views through the four abstract methods and react to selection in
 * doSelect; this class only orders, assembles and positions them.
 */
public abstract class QuickMenuAction extends CustomPopupWindow {

    /**
     * Orientation values are stored and passed unchanged to each abstract view factory.
     */
    public static final int HORIZONTAL_QUICKACTION = 1;
    public static final int VERTICAL_QUICKACTION = 2;

    /**
     * Values for setAnimStyle; onCreate sets ANIM_AUTO as the default, and any other value leaves
     * the window's animation untouched.
     */
    protected static final int ANIM_GROW_FROM_LEFT = 1;
    protected static final int ANIM_GROW_FROM_RIGHT = 2;
    protected static final int ANIM_GROW_FROM_CENTER = 3;
    protected static final int ANIM_REFLECT = 4;
    protected static final int ANIM_AUTO = 5;

    protected LayoutInflater inflater;
    protected ViewGroup contener;
    /**
     * A LinkedHashMap, so containers render in the order they were first added; delimiter keys map
     * to null instead of a list.
     */
    protected Map<QuickActionContener, ArrayList<QuickActionItem>> actionList;

    private int orientation;
    private View scroller;
    private int animStyle;
    private OnDismissMenuListener dismissListener;
    /**
     * Set by build and cleared by cleanMenuItems; while true, show and setSelectItem reuse the
     * existing view tree.
     */
    private boolean isBuildMenu;
    /**
     * Scroller height from the inflated layout, restored before every show because placement may
     * shrink the scroller for the current position.
     */
    private int scrollerHeight;
    /**
     * Reset to null after each show and handed to the dismiss listener, so it reports only what
     * was set during the current display.
     */
    protected QuickActionItem SELECT_ITEM;

    protected abstract ViewGroup getRootLayout(int orientation);
    protected abstract ViewGroup getActionContener(QuickActionContener anchor, int orientation);
    protected abstract View getActionItem(QuickActionItem anchor, int orientation);
    protected abstract void doSelect(View selectedView, boolean NumbersEmpty);

    protected boolean isShowArrow;

    public QuickMenuAction(View anchor, int orientation) {
        super(anchor);
        this.orientation = orientation;
        isBuildMenu = false;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // actionList exists only after this runs, so addActionItem and addActionDelimiter must not
        // be called before onCreate.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionList = new LinkedHashMap<QuickActionContener, ArrayList<QuickActionItem>>();
        animStyle = ANIM_AUTO;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void cleanMenuItems() {
        actionList.clear();
        isBuildMenu = false;
    }

    /**
     * A key already present (by its equals and hashCode) gets the item appended to its list;
     * otherwise a new list is created. Duplicate items are kept and rendered twice.
     */
    public void addActionItem(QuickActionContener anchor, QuickActionItem item) {
        ArrayList<QuickActionItem> actionItems;
        if (this.actionList.containsKey(anchor)) {
            actionItems = this.actionList.get(anchor);
        } else {
            actionItems = new ArrayList<QuickActionItem>();
            this.actionList.put(anchor, actionItems);
        }
        actionItems.add(item);
    }

    public QuickActionContener addActionDelimiter() {
        // The returned key maps to null, so createActionList adds this container's view with no
        // items inside it.
        QuickActionContener anchor = new QuickActionContener(3);
        this.actionList.put(anchor, null);
        return anchor;
    }

    /**
     * The root from getRootLayout must contain views with ids contener and scroller; findViewById
     * returns null otherwise and the next lines would throw.
     */
    private boolean build() {
        root = getRootLayout(orientation);
        contener = (ViewGroup) root.findViewById(R.id.contener);
        scroller = root.findViewById(R.id.scroller);
        scrollerHeight = scroller.getLayoutParams().height;
        // Drops children left from an earlier build before repopulating, so a rebuild does not
        // show items twice.
        contener.removeAllViews();
        createActionList();
        // Always true; show and setSelectItem store it in isBuildMenu so the menu is built only
        // once until cleanMenuItems.
        return true;
    }

    /**
     * anchorX and anchorY are a screen point; the popup is centered horizontally on anchorX and
     * opens above or below anchorY.
     */
    public void show(int anchorX, int anchorY) {
        boolean onTop;
        int popupX, popupY;

        // The view tree is built on first show or select, and again after cleanMenuItems. Items
        // added after that without a clear are not rendered.
        if (!isBuildMenu) isBuildMenu = build();
        preShow();

        // Undoes any shrink made by a previous show so the measured height reflects the full menu.
        scroller.getLayoutParams().height = scrollerHeight;
        root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int rootHeight = root.getMeasuredHeight();

        int rootWidth = root.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Keeps the popup inside the screen width. With screenWidth 1080 and rootWidth 400:
        // anchorX 1000 gives 1200 > 1080, so popupX = 680; anchorX 100 is below 200, so popupX =
        // 0; anchorX 500 gives popupX = 300.
        if (anchorX + rootWidth / 2 > screenWidth) {
            popupX = screenWidth - rootWidth;
        } else if (anchorX < rootWidth / 2) {
            popupX = 0;
        } else {
            popupX = anchorX - rootWidth / 2;
        }

        // Space below the point. The popup goes above when that space is smaller than anchorY. For
        // example, screenHeight 1920 and anchorY 1200 leave 720 below, so onTop is true.
        int showY = screenHeight - anchorY;

        if (anchorY > showY)
            onTop = true;
        else
            onTop = false;

        if (onTop) {
            // When the menu is taller than the space above, the scroller is cut to anchorY minus
            // the anchor view's height and the popup is pinned 5 pixels from the top. Otherwise
            // its bottom edge sits on anchorY.
            if (rootHeight > anchorY) {
                int height = anchorY - anchor.getHeight();
                LayoutParams l = scroller.getLayoutParams();
                l.height = height;

                popupY = 5;
            } else {
                int height = rootHeight;
                popupY = anchorY - height;
            }

        } else {
            // Below the point the top edge is anchorY; if the menu would run off the screen, the
            // scroller is limited to the remaining space minus 15. The cast requires the
            // scroller's parent to be a LinearLayout.
            popupY = anchorY;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scroller.getLayoutParams();
            if (rootHeight > showY) {
                int height = showY - 15;
                lp.height = height;
            }
        }

        setAnimationStyle(screenWidth, anchorX, onTop);

        this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, popupX, popupY);
        SELECT_ITEM = null;
    }

    /**
     * Uses the screen center as the anchor point and reuses the same clamping and above/below
     * rules as show(int, int).
     */
    public void showInCenter() {
        boolean onTop;
        int popupX, popupY;

        if (!isBuildMenu) isBuildMenu = build();
        preShow();

        scroller.getLayoutParams().height = scrollerHeight;
        root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int rootHeight = root.getMeasuredHeight();

        int rootWidth = root.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Use the screen center as the anchor point
        int anchorX = screenWidth / 2;
        // Offsetting by half the root height centers the popup vertically. With screenHeight 1920
        // and rootHeight 600, anchorY is 660 and showY is 1260, so the below branch puts the popup
        // at 660..1260.
        int anchorY = screenHeight / 2 - rootHeight / 2;

        // Get head of popup (left corner)
        if (anchorX + rootWidth / 2 > screenWidth) {
            popupX = screenWidth - rootWidth;

        } else if (anchorX < rootWidth / 2) {
            popupX = 0;

        } else {
            popupX = anchorX - rootWidth / 2;
        }

        int showY = screenHeight - anchorY;

        if (anchorY > showY)
            onTop = true;
        else
            onTop = false;

        if (onTop) {
            if (rootHeight > anchorY) {
                int height = anchorY - anchor.getHeight();
                LayoutParams l = scroller.getLayoutParams();
                l.height = height;

                // Unlike show(int, int), the too-tall case here pins the popup at y 0.
                popupY = 0;
            } else {
                int height = rootHeight;
                popupY = anchorY - height;
            }

        } else {
            popupY = anchorY;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scroller.getLayoutParams();
            if (rootHeight > showY) {
                int height = showY - 15;
                lp.height = height;
            }
        }

        setAnimationStyle(screenWidth, anchorX, onTop);

        this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, popupX, popupY);
        SELECT_ITEM = null;
    }

    /**
     * Positions relative to the anchor view's on-screen rectangle: centered on its middle X, above
     * its top or below its bottom.
     */
    public void show() {
        int[] location = new int[2];
        boolean onTop;
        int popupX, popupY;

        if (!isBuildMenu) isBuildMenu = build();
        preShow();

        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        scroller.getLayoutParams().height = scrollerHeight;
        root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int rootHeight = root.getMeasuredHeight();
        int rootWidth = root.getMeasuredWidth();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        if ((anchorRect.centerX() + rootWidth / 2) > screenWidth) {
            popupX = screenWidth - rootWidth;
            anchorRect.centerX();
        } else if (anchorRect.centerX() < rootWidth / 2) {
            anchorRect.centerX();
            popupX = 0;
        } else {
            popupX = anchorRect.centerX() - rootWidth / 2;
        }

        // Room under the anchor view's bottom edge, compared with the room above its top edge to
        // decide the side.
        int showY = screenHeight - anchorRect.bottom;

        if (anchorRect.top > showY)
            onTop = true;
        else
            onTop = false;

        if (onTop) {
            if (rootHeight > anchorRect.top) {
                // When the menu does not fit above, the scroller height becomes the anchor's top
                // minus its own height, and the popup starts at y 0.
                int height = anchorRect.top - anchor.getHeight();
                LayoutParams l = scroller.getLayoutParams();
                l.height = height;

                popupY = 0;
            } else {
                int height = rootHeight;
                popupY = anchorRect.top - height;
            }

        } else {
            popupY = anchorRect.bottom;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scroller.getLayoutParams();
            if (rootHeight > showY) {
                int height = showY - 15;
                lp.height = height;
            }
        }

        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

        this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, popupX, popupY);
        SELECT_ITEM = null;
    }

    /**
     * Like show(), but the rectangle's bottom is viewSize instead of top plus height, so viewSize
     * works as an absolute bottom screen coordinate. For example, viewSize 800 places a downward
     * popup at y 800 with screenHeight - 800 available below.
     */
    public void show(int viewSize) {
        int[] location = new int[2];

        boolean onTop;
        int popupX, popupY;

        if (!isBuildMenu) isBuildMenu = build();
        preShow();

        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), viewSize);

        scroller.getLayoutParams().height = scrollerHeight;
        root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int rootHeight = root.getMeasuredHeight();

        int rootWidth = root.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        if ((anchorRect.centerX() + rootWidth / 2) > screenWidth) {
            popupX = screenWidth - rootWidth;
            anchorRect.centerX();
        } else if (anchorRect.centerX() < rootWidth / 2) {
            anchorRect.centerX();
            popupX = 0;
        } else {
            popupX = anchorRect.centerX() - rootWidth / 2;
        }

        int showY = screenHeight - anchorRect.bottom;

        if (anchorRect.top > showY)
            onTop = true;
        else
            onTop = false;

        if (onTop) {
            if (rootHeight > anchorRect.top) {
                int height = anchorRect.top - anchor.getHeight();
                LayoutParams l = scroller.getLayoutParams();
                l.height = height;

                popupY = 0;
            } else {
                int height = rootHeight;
                popupY = anchorRect.top - height;
            }

        } else {
            popupY = anchorRect.bottom;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scroller.getLayoutParams();
            if (rootHeight > showY) {
                int height = showY - 15;
                lp.height = height;
            }
        }
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

        this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, popupX, popupY);
        SELECT_ITEM = null;
    }


    /**
     * Picks a pop-up style when the menu opens above and a pop-down style otherwise. With
     * ANIM_AUTO and screenWidth 1080 the quarter is 270: x up to 270 grows from the left, 271 to
     * 809 from the center, and 810 and beyond from the right.
     */
    private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        switch (animStyle) {
            case ANIM_GROW_FROM_LEFT:
                this.window.setAnimationStyle((!onTop) ? R.style.Animations_PopDownMenu_Left : R.style.Animations_PopUpMenu_Left);
                break;
            case ANIM_GROW_FROM_RIGHT:
                this.window.setAnimationStyle((!onTop) ? R.style.Animations_PopDownMenu_Right : R.style.Animations_PopUpMenu_Right);
                break;
            case ANIM_GROW_FROM_CENTER:
                this.window.setAnimationStyle((!onTop) ? R.style.Animations_PopDownMenu_Center : R.style.Animations_PopUpMenu_Center);
                break;
            case ANIM_REFLECT:
                this.window.setAnimationStyle((!onTop) ? R.style.Animations_PopDownMenu_Reflect : R.style.Animations_PopUpMenu_Reflect);
                break;
            case ANIM_AUTO:
                if (requestedX <= screenWidth / 4) {
                    this.window.setAnimationStyle((!onTop) ? R.style.Animations_PopDownMenu_Left : R.style.Animations_PopUpMenu_Left);
                } else if (requestedX > screenWidth / 4 && requestedX < 3 * (screenWidth / 4)) {
                    this.window
                            .setAnimationStyle((!onTop) ? R.style.Animations_PopDownMenu_Center
                                    : R.style.Animations_PopUpMenu_Center);
                } else {
                    this.window.setAnimationStyle((!onTop) ? R.style.Animations_PopDownMenu_Right
                            : R.style.Animations_PopUpMenu_Right);
                }
                break;
        }
    }

    /**
     * Walks containers in insertion order and skips invisible containers and those for which
     * getActionContener returns null. A visible container is added to contener even when it has no
     * item list.
     */
    private void createActionList() {
        View view;

        ViewGroup actionContener;
        for (QuickActionContener actionContenerItem : actionList.keySet()) {
            if (actionContenerItem.isVisible()) {
                actionContener = getActionContener(actionContenerItem, orientation);
                final ArrayList<QuickActionItem> squeueItenList = actionList.get(actionContenerItem);
                if (actionContener != null) {
                    if (squeueItenList != null) {
                        for (int i = 0; i < squeueItenList.size(); i++) {
                            QuickActionItem actionItem = squeueItenList.get(i);
                            if (actionItem.isVisible()) {

                                // Each visible item view is made focusable and clickable so it can
                                // take touches and focus.
                                view = getActionItem(actionItem, orientation);
                                view.setFocusable(true);
                                view.setClickable(true);

                                // Ids come from the child count before adding, and dividers count
                                // too, so three visible items in one container get ids 0, 2 and 4.
                                // Ids restart at 0 in every container.
                                view.setId(actionContener.getChildCount());

                                actionContener.addView(view, new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                                // Divider between items
                                if (i != squeueItenList.size() - 1 && squeueItenList.size() > 1) {
                                    LinearLayout l = new LinearLayout(context);
                                    l.setBackgroundColor(context.getResources().getColor(R.color.track_params_divider));
                                    actionContener.addView(l, new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT,
                                            1));
                                }
                            }
                        }
                    }
                    contener.addView(actionContener, new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * Depth-first search for a view whose tag equals the item; doSelect receives the first match
     * at each level. The break ends only the current level's loop, so a match found inside a
     * nested group does not stop the search of later siblings.
     */
    private void searchChild(ViewGroup actionContener, QuickActionItem squeueItenList, boolean NumbersEmpty) {
        if (actionContener == null || squeueItenList == null) return;
        for (int i = 0; i < actionContener.getChildCount(); i++) {
            View sView = actionContener.getChildAt(i);
            if ((sView.getTag() != null) && sView.getTag().equals(squeueItenList)) {
                doSelect(sView, NumbersEmpty);
                break;
            } else if (sView instanceof ViewGroup) {
                ViewGroup subItem = (ViewGroup) sView;
                if (subItem.getChildCount() > 0) {
                    searchChild(subItem, squeueItenList, NumbersEmpty);
                }
            }
        }
    }

    private void searchChildById(ViewGroup actionContener, int id, boolean NumbersEmpty) {
        if (actionContener == null) return;
        for (int i = 0; i < actionContener.getChildCount(); i++) {
            View sView = actionContener.getChildAt(i);
            // Any non-null tag is cast to QuickActionItem, so every tagged view in the tree must
            // carry one, or a ClassCastException follows; matching uses getId, not view ids.
            if ((sView.getTag() != null) && (((QuickActionItem) sView.getTag()).getId() == id)) {
                doSelect(sView, NumbersEmpty);
                break;
            } else if (sView instanceof ViewGroup) {
                ViewGroup subItem = (ViewGroup) sView;
                if (subItem.getChildCount() > 0) {
                    searchChildById(subItem, id, NumbersEmpty);
                }
            }
        }
    }

    /**
     * Builds the tree if needed so a selection can be applied before the first show. show keeps
     * the same views, so the selection stays visible.
     */
    public void setSelectItem(QuickActionItem item, boolean NumbersEmpty) {
        if (!isBuildMenu) isBuildMenu = build();
        searchChild(contener, item, NumbersEmpty);
    }

    /**
     * Same as the item overload but matches by QuickActionItem id through searchChildById.
     */
    public void setSelectItem(int id, boolean NumbersEmpty) {
        if (!isBuildMenu) isBuildMenu = build();
        searchChildById(contener, id, NumbersEmpty);
    }

    /**
     * The listener gets SELECT_ITEM, which is null unless something set it after the last show.
     */
    @Override
    protected void doDismiss() {
        if (dismissListener != null) {
            dismissListener.OnDismissMenu(SELECT_ITEM);
        }
    }

    public void setDismissListener(OnDismissMenuListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }


    public interface OnDismissMenuListener {
        void OnDismissMenu(QuickActionItem selectedItem);
    }

    private void showArrow(int whichArrow, int requestedX, int arrowWidth) {
    }
}
