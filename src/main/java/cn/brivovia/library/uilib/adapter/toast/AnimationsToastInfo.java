/*
 * Parcelable content of an animated toast. The parcel constructor reads the fields in exactly the
 * order that writeToParcel writes them, and CREATOR is the factory Android uses to rebuild it.
 */
package cn.brivovia.library.uilib.adapter.toast;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动画 toast 的内容：标题、副标题、时长、图标与布局；可随消息跨进程传递。
 */
public class AnimationsToastInfo implements Parcelable {

    public String title;
    public String content;
    /** How long the toast stays, in milliseconds. */
    public int duration;
    public int iconDrawableId;
    public int layoutId;
    /** 0 keeps the toast's own placement. */
    public int gravity;

    /**
     * Leaves gravity at 0; callers set it separately when they need it.
     */
    public AnimationsToastInfo(String title, String content, int duration, int iconDrawableId, int layoutId) {
        this.title = title;
        this.content = content;
        this.duration = duration;
        this.iconDrawableId = iconDrawableId;
        this.layoutId = layoutId;
    }

    /**
     * The order must match writeToParcel field for field; a mismatch would put values into the
     * wrong fields.
     */
    protected AnimationsToastInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        duration = in.readInt();
        iconDrawableId = in.readInt();
        layoutId = in.readInt();
        gravity = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(duration);
        dest.writeInt(iconDrawableId);
        dest.writeInt(layoutId);
        // Gravity is written last, so the reader above must also read it last.
        dest.writeInt(gravity);
    }

    public static final Creator<AnimationsToastInfo> CREATOR = new Creator<AnimationsToastInfo>() {
        @Override
        public AnimationsToastInfo createFromParcel(Parcel in) {
            return new AnimationsToastInfo(in);
        }

        @Override
        public AnimationsToastInfo[] newArray(int size) {
            return new AnimationsToastInfo[size];
        }
    };
}
