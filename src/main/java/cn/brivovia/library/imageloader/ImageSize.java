/*
 * An immutable width and height pair in pixels, such as the display size NetImageHelper works out
 * for a picture.
 */
package cn.brivovia.library.imageloader;

/**
 * 图片目标尺寸
 */
public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
