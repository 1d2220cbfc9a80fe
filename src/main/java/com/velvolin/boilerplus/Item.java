package com.velvolin.boilerplus;

import android.graphics.drawable.Drawable;

/**
 * Immutable row value: name, flag and check are set only in the constructor.
 */
public class Item {
    private boolean check;
    private Drawable flag;
    private String name;

    public Item(String name, Drawable flag, boolean check) {
        this.name = name;
        this.flag = flag;
        this.check = check;
    }

    public String getName() {
        return this.name;
    }

    public Drawable getFlag() {
        return this.flag;
    }

    public boolean getCheck() {
        return this.check;
    }
}
