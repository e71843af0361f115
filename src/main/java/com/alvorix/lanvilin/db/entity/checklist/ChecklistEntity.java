/*
 * Holds one checklist item with a name, a description, an optional video key, viewed and completed
 * flags and an action string. Gson maps the JSON keys "desc", "youtube_key", "is_video_viewed",
 * "is_checklist_completed" and "start_activity" onto the annotated fields, while name and rowType
 * use their field names as keys. The getters and setters only read and write these fields.
 */
package com.alvorix.lanvilin.db.entity.checklist;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class ChecklistEntity extends CommonEntity {

    @SerializedName("desc")
    private String description;
    private String name;
    /**
     * No constructor parameter sets this, so it stays null unless setRowType or Gson
     * deserialization under the key "rowType" fills it.
     */
    private String rowType;
    @SerializedName("youtube_key")
    private String youtubeVideoKey;
    @SerializedName("is_video_viewed")
    private boolean isVideoViewed;
    @SerializedName("is_checklist_completed")
    private boolean isChecklistCompleted;
    @SerializedName("start_activity")
    private String startClassAction;

    /**
     * Sets every field except rowType, which stays null here.
     */
    public ChecklistEntity(String name, String description, String youtubeVideoKey, boolean isVideoViewed,
                           boolean isChecklistCompleted, String startClassAction) {
        this.name = name;
        this.description = description;
        this.youtubeVideoKey = youtubeVideoKey;
        this.isVideoViewed = isVideoViewed;
        this.isChecklistCompleted = isChecklistCompleted;
        this.startClassAction = startClassAction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYoutubeVideoKey() {
        return youtubeVideoKey;
    }

    public void setYoutubeVideoKey(String youtubeVideoKey) {
        this.youtubeVideoKey = youtubeVideoKey;
    }

    public boolean isVideoViewed() {
        return isVideoViewed;
    }

    /**
     * Gson reads and writes the field directly, so the JSON key stays "is_video_viewed" whatever
     * these accessor names are.
     */
    public void setVideoViewed(boolean videoViewed) {
        isVideoViewed = videoViewed;
    }

    public boolean isChecklistCompleted() {
        return isChecklistCompleted;
    }

    public void setChecklistCompleted(boolean checklistCompleted) {
        isChecklistCompleted = checklistCompleted;
    }

    public String getStartClassAction() {
        return startClassAction;
    }

    public void setStartClassAction(String startClassAction) {
        this.startClassAction = startClassAction;
    }

    public String getRowType() {
        return rowType;
    }

    public void setRowType(String rowType) {
        this.rowType = rowType;
    }
}
