package com.velvolin.boilerplus;

/**
 * One help row: the icon's drawable id, its title and its description.
 */
public class HelpDataObject {
    private int mIcon;
    private String mTitle;
    private String mDescription;

    public HelpDataObject(int icon, String title, String description) {
        this.mIcon = icon;
        this.mTitle = title;
        this.mDescription = description;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
