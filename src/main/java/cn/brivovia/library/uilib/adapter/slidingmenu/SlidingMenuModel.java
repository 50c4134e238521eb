/*
 * A serializable pair of a picture URL and an optional thumbnail URL, with equality over both
 * fields. Either field may be null: two nulls count as equal, and a null adds 0 to the hash.
 */
package cn.brivovia.library.uilib.adapter.slidingmenu;

import java.io.Serializable;

/**
 * 图片浏览（画廊）中的一张图：原图地址与可选的缩略图地址。
 */
public class SlidingMenuModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String url;

    /** Shown first while the full picture loads; may be null. */
    public String thumb;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SlidingMenuModel that = (SlidingMenuModel) o;
        return (url != null ? url.equals(that.url) : that.url == null)
                && (thumb != null ? thumb.equals(that.thumb) : that.thumb == null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal models always give equal hashes; if both fields
        // are null the hash is 0.
        int result = url != null ? url.hashCode() : 0;
        return 31 * result + (thumb != null ? thumb.hashCode() : 0);
    }
}
