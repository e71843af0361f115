/*
 * Holds one entry for a selection dialog: an int id, a display name, an optional description, an
 * arbitrary tag object and a selected flag. The constructors differ only in whether they take the
 * description and the selection; any left out default to null and false. The selected flag is the
 * only field that can change after construction.
 */
package com.alvorix.lanvilin.viewcomp;

public class DialogListItem {

    private int id;
    private String name;
    private String desc;
    private Object tag;
    private boolean isSelect;

    public DialogListItem(int id, String name, Object tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.isSelect = false;
        this.desc = null;

    }

    public DialogListItem(int id, String name, String desc, Object tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.isSelect = false;
        this.desc = desc;
    }

    public DialogListItem(int id, String name, boolean isSelect, Object tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.isSelect = isSelect;
        this.desc = null;
    }

    public DialogListItem(int id, String name, String desc, boolean isSelect, Object tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.isSelect = isSelect;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * DialogListAdapter reads this flag for each row's check mark, so a change shows once the list
     * redraws.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getDesc() {
        return desc;
    }
}
