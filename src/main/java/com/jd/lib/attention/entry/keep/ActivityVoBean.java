/*
 * Holds an activity slot's jump target, id, name and benefit point, with a getter and setter for
 * each.
 */
package com.jd.lib.attention.entry.keep;

/**
 * 店铺活动: one activity slot of a shop card's footer.
 */
public class ActivityVoBean {
    private String jump;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int id;
    private String name;
    /** 利益点 */
    private String benefitPoint;

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBenefitPoint() {
        return benefitPoint;
    }

    public void setBenefitPoint(String benefitPoint) {
        this.benefitPoint = benefitPoint;
    }
}
