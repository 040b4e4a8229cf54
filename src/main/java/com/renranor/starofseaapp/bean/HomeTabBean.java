/*
 * Model for one home tab: resource ids for its unselected and selected icons, an id, and a title
 * from which four view tags are derived. The tags have getters only, so setTitle is the single
 * place they change and they stay null until it runs.
 */
package com.renranor.starofseaapp.bean;

public class HomeTabBean {
    private String iconTag;
    private String titleTag;
    private String numTag;
    private String backTag;
    private int unselectIconRes;
    private int selectIconRes;
    private String id;
    private String title;

    public int getUnselectIconRes() {
        return unselectIconRes;
    }

    public void setUnselectIconRes(int unselectIconRes) {
        this.unselectIconRes = unselectIconRes;
    }

    public int getSelectIconRes() {
        return selectIconRes;
    }

    public void setSelectIconRes(int selectIconRes) {
        this.selectIconRes = selectIconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Each tag is a fixed prefix plus the title: a title of "Mine" gives icon_tag_Mine,
        // title_tag_Mine, num_tag_Mine and back_tag_Mine; a null title yields "icon_tag_null" and
        // so on, since string concatenation prints null as text.
        this.iconTag = "icon_tag_" + title;
        this.titleTag = "title_tag_" + title;
        this.numTag = "num_tag_" + title;
        this.backTag = "back_tag_" + title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconTag() {
        return iconTag;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public String getNumTag() {
        return numTag;
    }

    public String getBackTag() {
        return backTag;
    }

    @Override
    public String toString() {
        return "HomeTabBean [unselectIconRes=" + unselectIconRes + ", selectIconRes=" + selectIconRes + ", title=" + title
                + ", id=" + id + ", iconTag=" + iconTag + ", titleTag=" + titleTag + ", numTag=" + numTag
                + ", backTag=" + backTag + "]";
    }

}
