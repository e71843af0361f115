/*
 * Mutable holder for one sidebar menu entry: an int name resource id, an int image resource id and
 * a class name string, plus an optional description, MenuType, tint colour and activity marker
 * string. The four constructors fill different subsets of these fields. Any field a constructor
 * leaves out keeps the Java default, null for references and 0 for ints, so getMenuType and
 * getDescription can return null and getColorTint can return 0. Class name and menu type have
 * getters but no setters, so they are fixed once the object is built.
 */
package com.alvorix.lanvilin.sidebar;

public class SidebarMenuListData {

    private int image;
    private int menuName;
    private String className;
    /**
     * No constructor assigns this field, so it stays null until setActivityMarker is called.
     */
    private String activityMarker;
    private String description;
    private MenuType menuType;
    private int colorTint;

    /**
     * Only constructor that takes a description; its order is name id, image id, description, then
     * class name.
     */
    public SidebarMenuListData(int menuNameRecourceId, int imageRecourceId,
                               String description, String className) {
        this.image = imageRecourceId;
        this.menuName = menuNameRecourceId;
        this.description = description;
        this.className = className;
    }

    public SidebarMenuListData(int menuNameRecourceId, int imageRecourceId, String className,
                               MenuType menuType, int colorTint) {

        this.image = imageRecourceId;
        this.menuName = menuNameRecourceId;
        this.className = className;
        this.menuType = menuType;
        this.colorTint = colorTint;
    }

    public SidebarMenuListData(int menuNameRecourceId, int imageRecourceId, String className,
                       MenuType menuType) {


        this.image = imageRecourceId;
        this.menuName = menuNameRecourceId;
        this.className = className;
        this.menuType = menuType;
    }

    public SidebarMenuListData(int menuNameRecourceId, int imageRecourceId, String className) {
        this.image = imageRecourceId;
        this.menuName = menuNameRecourceId;
        this.className = className;
    }

    public int getImage() {
        return image;
    }

    public String getActivityMarker() {
        return activityMarker;
    }

    public void setActivityMarker(String activityMarker) {
        this.activityMarker = activityMarker;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getMenuName() {
        return menuName;
    }

    public void setMenuName(int menuName) {
        this.menuName = menuName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClassName() {
        return className;
    }


    public MenuType getMenuType() {
        return menuType;
    }

    public int getColorTint() {
        return colorTint;
    }

    public void setColorTint(int colorTint) {
        this.colorTint = colorTint;
    }
}
