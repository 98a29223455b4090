/*
 * Holds a shop's interaction row: a show flag, the prize type with its image url and name, and the
 * activity's id, name and url, with a getter and setter for each.
 */
package com.jd.lib.attention.entry.keep;

/**
 * The shop's interaction (activity) row. highPrizeType: 0 remote image (highPrizeUrl), 1 京豆, 2 红包.
 */
public class ShopInteractionVoBean {
    /** 0 hides the row */
    private int showInteraction;
    /**
     * Chooses how the prize is drawn, following the class comment. The field is an int, so an
     * unset type also reads 0, the remote-image case that uses highPrizeUrl.
     */
    private int highPrizeType;
    private String highPrizeUrl;
    private String activityName;
    private String highPrizeName;
    /**
     * Unlike the int ids of ActivityVoBean and InteractionVoBean, this id is a string, so it is
     * compared and passed on as text.
     */
    private String activityId;
    private String activityUrl;

    public int getShowInteraction() {
        return showInteraction;
    }

    public void setShowInteraction(int showInteraction) {
        this.showInteraction = showInteraction;
    }

    public int getHighPrizeType() {
        return highPrizeType;
    }

    public void setHighPrizeType(int highPrizeType) {
        this.highPrizeType = highPrizeType;
    }

    public String getHighPrizeUrl() {
        return highPrizeUrl;
    }

    public void setHighPrizeUrl(String highPrizeUrl) {
        this.highPrizeUrl = highPrizeUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getHighPrizeName() {
        return highPrizeName;
    }

    public void setHighPrizeName(String highPrizeName) {
        this.highPrizeName = highPrizeName;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
