package com.jd.lib.attention.entry.keep;

/**
 * 店铺活动氛围: the campaign image on top of a shop card; a tap opens jumpParam.
 */
public class AtmosphereInfoVoBean {
    private String img;
    private String jumpParam;
    /** reported as "apid" */
    private String atmosphereId;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public String getAtmosphereId() {
        return atmosphereId;
    }

    public void setAtmosphereId(String atmosphereId) {
        this.atmosphereId = atmosphereId;
    }
}
