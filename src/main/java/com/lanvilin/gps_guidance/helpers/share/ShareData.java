/*
 * Holds the content for one share action. The constructor fills only caption, link, description
 * and bitmap, which are used by the generic send intent. A separate Facebook caption, description
 * and link, an image URL, an action map and a feed flag stay null or false until their setters
 * run. The static constants pair a property name with an action type string, one pair each for
 * invites, badges, levels, tracks and rating positions.
 */
package com.lanvilin.gps_guidance.helpers.share;

import android.graphics.Bitmap;

import java.util.Map;

public class ShareData {

    /**
     * The constants come in PROPERTY/TYPE pairs, and every TYPE value shares the same prefix
     * before the colon.
     */
    public static final String INVITE_PROPERTY = "app";
    public static final String INVITE_TYPE = "gps_guidance:invite_to_join";
    public static final String BADGES_PROPERTY = "badge";
    public static final String BADGES_TYPE = "gps_guidance:earned";
    public static final String LEVELS_PROPERTY = "new_rank";
    public static final String LEVELS_TYPE = "gps_guidance:receive";
    public static final String TRACK_PROPERTY = "track";
    public static final String TRACK_TYPE = "gps_guidance:share";
    public static final String SHOW_RATING_PROPERTY = "top_position";
    public static final String SHOW_RATING_TYPE = "gps_guidance:gained";
    private String caption;
    /**
     * The Facebook-specific fields are independent of caption, description and link; no getter
     * falls back from one set to the other.
     */
    private String facebookCaption;
    private String facebookDescription;
    private String facebookLink;
    private String link;
    private String description;
    private Bitmap bitmap;
    private String imageUrl;
    /**
     * The setter stores the given map reference, so later changes to that map show through the
     * getter.
     */
    private Map<String, String> facebookActionMap;
    private boolean isFeed;



    /**
     * bitmap may be null; ShareHelper.share then sends text only, and createFeed builds its photo
     * from whatever is stored here.
     */
    public ShareData(String caption, String link, String description, Bitmap bitmap) {
        this.caption = caption;
        this.link = link;
        this.description = description;
        this.bitmap = bitmap;
    }

    public String getFacebookCaption() {
        return facebookCaption;
    }

    public void setFacebookCaption(String facebookCaption) {
        this.facebookCaption = facebookCaption;
    }

    public String getFacebookDescription() {
        return facebookDescription;
    }

    public void setFacebookDescription(String facebookDescription) {
        this.facebookDescription = facebookDescription;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Map<String, String> getFacebookActionMap() {
        return facebookActionMap;
    }

    public void setFacebookActionMap(Map<String, String> facebookActionMap) {
        this.facebookActionMap = facebookActionMap;
    }

    public boolean isFeed() {
        return isFeed;
    }

    public void setFeed(boolean feed) {
        isFeed = feed;
    }
}
