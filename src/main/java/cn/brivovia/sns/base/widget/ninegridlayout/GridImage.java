/*
 * Holds one grid image's url, which NineGridlayout reads directly; the only public constructor
 * fixes width and height at 60.
 */
package cn.brivovia.sns.base.widget.ninegridlayout;

public final class GridImage {
    private int height;
    String url;

    private int width;

    /**
     * 宽高默认为60
     * 
     * @param url 图片地址
     */
    public GridImage(String url) {
        this(url, 60, 60);
    }

    private GridImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
