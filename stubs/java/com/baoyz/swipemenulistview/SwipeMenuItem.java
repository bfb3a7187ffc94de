/*
 * Stand-in for baoyz's SwipeMenuItem (com.baoyz.swipemenulistview), a library no registry here
 * serves. Written from this project's callers: one button of a row's swipe menu, with its
 * background, icon, title and width.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private int icon;
    private String title;
    private int titleColor = Color.WHITE;
    private int titleSize = 14;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    /** Drawable resource of the icon (0 for none). */
    public void setIcon(int resId) {
        icon = resId;
    }

    public int getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /** Title size in sp. */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** Width of the button in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
