package cn.brivovia.library.component.browser.model;

/**
 * Four int edges of a rectangle.
 */
public final class Bounds {
    /**
     * All edges default to 0, and nothing here keeps left below right or top below bottom.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
}
