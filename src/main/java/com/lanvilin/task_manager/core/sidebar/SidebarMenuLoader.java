/*
 * Holds the sidebar's menu entries and the keys that identify them. createSidebarMenuLoader builds
 * the standard list, and getSidebarMenuListDataList hands SideMenuAdapter the entries of one
 * MenuType to draw. Keys for most screens are their activities' simple class names, which
 * SideMenuAdapter compares with the running activity's name; other keys are fixed strings. The
 * static currClassName, set by filterSidebarMenuList, marks which entry is drawn as selected for
 * all instances.
 */
package com.lanvilin.task_manager.core.sidebar;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.ui.helper.InAppHelpActivity;
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity;
import com.lanvilin.task_manager.core.sidebar.tests.DbDebugActivity;
import com.lanvilin.task_manager.recordkeeping.RecordKeepingActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseActivity;
import com.alvorix.lanvilin.sidebar.MenuType;
import com.alvorix.lanvilin.sidebar.SidebarMenuListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SidebarMenuLoader {
    public static final String MENU_TRACTOR = RecordTrackActivity.class.getSimpleName();
    public static final String MENU_SETTINGS = MainPreferencesActivity.class.getSimpleName();
    public static final String MENU_FEEDBACK = "MENU_FEEDBACK";
    public static final String MENU_BILLING = "SubscriptionPackageActivity";
    /**
     * This key is DbDebugActivity's simple name; SideMenuAdapter launches AsbConnectActivity for
     * it.
     */
    public static final String MENU_DEVICE_CONNECTION = DbDebugActivity.class.getSimpleName();
    public static final String MENU_HELP = InAppHelpActivity.class.getSimpleName();
    public static final String MENU_BETA = "MENU_BETA";
    public static final String MENU_KNOWLEDGE_BASE = "KNOWLEDGE_BASE";
    public static final String MENU_RECORD_KEEPING = RecordKeepingActivity.class.getSimpleName();
    public static final String MENU_AS_LOGS = "MENU_AS_LOGS";
    public static final String MENU_DEBUG = "MENU_DEBUG";

    /**
     * Key of the entry to highlight; static, so the last filterSidebarMenuList call on any loader
     * decides it. Null until then.
     */
    public static String currClassName;

    public static Map<Integer, Integer> activeIconsMap;
    public static boolean isNeedUpdate = false;

    private List<SidebarMenuListData> sidebarMenuListDataList;
    /**
     * Backs addItem, getCount and getSidebarMenuListData; starts as its own empty list and becomes
     * the same object as the full list after filterSidebarMenuList.
     */
    private List<SidebarMenuListData> filterSidebarMenuListDataList;

    public SidebarMenuLoader() {
        sidebarMenuListDataList = new ArrayList<>();
        filterSidebarMenuListDataList = new ArrayList<>();
    }

    public SidebarMenuLoader(List<SidebarMenuListData> sidebarMenuListDataList) {
        this.sidebarMenuListDataList = new ArrayList<>();
        filterSidebarMenuListDataList = new ArrayList<>();
        this.sidebarMenuListDataList.clear();
        // The caller's list is kept by reference, not copied, so later changes to it show here;
        // the clear above acts only on the discarded new list.
        this.sidebarMenuListDataList = sidebarMenuListDataList;
    }

    public void addItem(SidebarMenuListData sidebarMenuListData) {
        // Before filterSidebarMenuList this goes only to the separate filter list, which
        // getSidebarMenuListDataList never reads; afterwards both fields share one list, so the
        // entry shows there too.
        filterSidebarMenuListDataList.add(sidebarMenuListData);
    }

    public int getCount() {
        return filterSidebarMenuListDataList.size();
    }

    public SidebarMenuListData getSidebarMenuListData(int i) {
        // Throws IndexOutOfBoundsException when i is outside 0 to getCount() - 1.
        return filterSidebarMenuListDataList.get(i);
    }

    public void filterSidebarMenuList(String className) {
        currClassName = className;
        // No entries are dropped: the filter list just aliases the full list, and className only
        // sets the highlight.
        filterSidebarMenuListDataList = sidebarMenuListDataList;
    }

    /**
     * Returns a new list on each call with the entries whose type equals menuType, in insertion
     * order; for the standard loader, MenuType.MAIN gives navigation, record keeping and my
     * equipment.
     */
    public List<SidebarMenuListData> getSidebarMenuListDataList(MenuType menuType) {
        List<SidebarMenuListData> list = new ArrayList<>();
        for (SidebarMenuListData data : sidebarMenuListDataList) {
            // Each entry needs a non-null menu type, or this equals call throws.
            if (data.getMenuType().equals(menuType)) {
                list.add(data);
            }
        }
        return list;
    }

    public static SidebarMenuLoader createSidebarMenuLoader() {
        List<SidebarMenuListData> sidebarMenuListData = new ArrayList<>();
        // Arguments are name string, icon, key, section and tint color resource; list order
        // becomes row order within each section.
        sidebarMenuListData.add(new SidebarMenuListData(R.string.activity_navigation, R.drawable.ic_add_task_track, MENU_TRACTOR, MenuType.MAIN, R.color.material_light_icon));
        sidebarMenuListData.add(new SidebarMenuListData(R.string.activity_record_keeping_title, R.drawable.ic_record_keeping, MENU_RECORD_KEEPING, MenuType.MAIN, R.color.material_light_icon));
        sidebarMenuListData.add(new SidebarMenuListData(R.string.common_my_equipment, R.drawable.ic_selrivel_equipment, MENU_DEVICE_CONNECTION, MenuType.MAIN, R.color.material_light_icon));
        sidebarMenuListData.add(new SidebarMenuListData(R.string.common_settings, R.drawable.ic_settings_new, MENU_SETTINGS, MenuType.EXTRA, R.color.material_light_icon));
        sidebarMenuListData.add(new SidebarMenuListData(R.string.knowledge_base, R.drawable.ic_knowledge_base, MENU_KNOWLEDGE_BASE, MenuType.EXTRA, R.color.material_light_icon));
        sidebarMenuListData.add(new SidebarMenuListData(R.string.feedback, R.drawable.ic_help_feedback, MENU_FEEDBACK, MenuType.EXTRA, R.color.material_light_icon));
        // Beta builds get a fourth EXTRA entry, so EXTRA has 3 or 4 rows while MAIN always has 3.
        if (BaseActivity.isBeta) {
            sidebarMenuListData.add(new SidebarMenuListData(R.string.beta, R.drawable.ic_alert_red, MENU_BETA, MenuType.EXTRA, R.color.material_light_icon));
        }
        return new SidebarMenuLoader(sidebarMenuListData);
    }
}
