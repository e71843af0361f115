/*
 * Three categories that a SidebarMenuListData entry can be tagged with.
 */
package com.alvorix.lanvilin.sidebar;

public enum MenuType {
    MAIN,
    EXTRA,
    SETTINGS
}
