package com.alvorix.lanvilin.db.entity.group;

/**
 * A group header of an expandable list: the id the group's children are loaded by and the name
 * shown.
 */
public class GroupEntity {

    private int groupId;
    private String groupName;

    public GroupEntity(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
