package cn.brivovia.framework.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONObject;

/**
 * Paging state of a list answer: the "page" object of a result, {"page", "size", "total",
 * "pageCount", "nextPage"}.
 */
public class PageInfo implements Parcelable {
    /** The page this answer holds, from 1. */
    @JSONField(name = "page")
    public int currPage;
    /** How many pages there are. */
    @JSONField(name = "pageCount")
    public int totalPage;
    /** The page to ask for next; equals currPage on the last page. */
    public int nextPage;
    /** How many items there are over all pages. */
    public int total;
    /** Items per page. */
    public int size;

    public PageInfo() {
    }

    protected PageInfo(Parcel in) {
        currPage = in.readInt();
        totalPage = in.readInt();
        nextPage = in.readInt();
        total = in.readInt();
        size = in.readInt();
    }

    /** Null when the result has no page object. */
    public static PageInfo parse(JSONObject page) {
        if (page == null) {
            return null;
        }
        PageInfo info = new PageInfo();
        info.currPage = page.optInt("page", 1);
        info.size = page.optInt("size");
        info.total = page.optInt("total");
        info.totalPage = page.optInt("pageCount", info.size > 0 ? (info.total + info.size - 1) / info.size : 0);
        info.nextPage = page.optInt("nextPage", info.currPage < info.totalPage ? info.currPage + 1 : info.currPage);
        return info;
    }

    /** True when a page after this one exists. */
    public static boolean hasNext(PageInfo pageInfo) {
        return pageInfo != null && pageInfo.currPage < pageInfo.totalPage;
    }

    @Override
    public String toString() {
        return "PageInfo{currPage=" + currPage + ", totalPage=" + totalPage + ", nextPage=" + nextPage
                + ", total=" + total + ", size=" + size + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currPage);
        dest.writeInt(totalPage);
        dest.writeInt(nextPage);
        dest.writeInt(total);
        dest.writeInt(size);
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
