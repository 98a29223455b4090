/*
 * Holds the interaction slot's url, int id and name, with a getter and setter for each; the id
 * reads 0 until set.
 */
package com.jd.lib.attention.entry.keep;

/**
 * 店铺互动语: the interaction slot of a shop card's footer.
 */
public class InteractionVoBean {
    private String url;
    private int id;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
