package com.jd.lib.attention.entry.keep;

/**
 * 亲密等级展示的礼物
 */
public class ShopIntimateGiftVoBean {
}
