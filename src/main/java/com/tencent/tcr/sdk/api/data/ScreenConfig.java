/*
 * Bundles a screen orientation and degree, both kept as strings, with an integer width and height;
 * the constructor stores them unchanged, and toString prints all four.
 */
package com.tencent.tcr.sdk.api.data;

public class ScreenConfig {

    public String orientation;
    public String degree;
    public int screenWidth;
    public int screenHeight;

    /**
     * No checks are made, so null strings and zero or negative sizes are kept as given.
     */
    public ScreenConfig(String orientation, String degree, int screenWidth, int screenHeight) {
        this.orientation = orientation;
        this.degree = degree;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public String toString() {
        return "ScreenConfig{" +
                "orientation='" + orientation + '\'' +
                ", degree='" + degree + '\'' +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                '}';
    }
}
