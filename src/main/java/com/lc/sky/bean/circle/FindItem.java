package com.lc.sky.bean.circle;

/**
 * One entry of the chat host's "find" (发现) list, a row of FindItemsAdapter: its logo picture,
 * its name and the web page it opens.
 */
public class FindItem {
    /**
     * Address of the logo picture shown in the row.
     */
    private String logo;
    private String name;
    /**
     * Page opened when the row is tapped.
     */
    private String url;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
