package com.velvolin.boilerplus;

import android.graphics.drawable.Drawable;

/**
 * Immutable row value: name, icon and check are set only in the constructor.
 */
public class Item {
    private boolean check;
    private Drawable icon;
    private String name;

    public Item(String name, Drawable icon, boolean check) {
        this.name = name;
        this.icon = icon;
        this.check = check;
    }

    public String getName() {
        return this.name;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public boolean getCheck() {
        return this.check;
    }
}
