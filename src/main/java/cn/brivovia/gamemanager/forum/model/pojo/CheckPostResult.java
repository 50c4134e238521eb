/*
 * Holds a forum's posting permissions for the current user: captcha key and type, whether new
 * threads and replies are allowed, and attachment quotas and types. It moves them between
 * processes as a Parcelable. The public parcel constructor taking a CheckPostResultCreator
 * delegates to the private one, so the creator can build instances while the plain Parcel
 * constructor stays private.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;


public class CheckPostResult implements Parcelable {

    public static final int SECODE_TYPE_NO_NEED = 0;
    public String captchaKey; // 验证码key
    public int allowNewthread; // 是否允许发帖
    public int allowReply; // 是否允许回复
    public int secodeType;  // security code, 验证码类型。
    public String allowAttach; // 是否允许上传图片
    public float attachSizeRemain; // 剩余的所有附件空间
    public int attachCountRemain; // 剩余的附件个数
    public int attachSizeLimit; // 单个附件大小
    public String allowUpload; // 允许的文件类型
    public int type; // 1：计算好的发帖权限

    public static final Parcelable.Creator<CheckPostResult> CREATOR = new CheckPostResultCreator();

    public CheckPostResult(Parcel in, CheckPostResultCreator creator) {
        this(in);
    }

    private CheckPostResult(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them (string, three ints,
        // string, float, two ints, string, int); changing either method alone misaligns every
        // later field.
        captchaKey = in.readString();
        allowNewthread = in.readInt();
        allowReply = in.readInt();
        secodeType = in.readInt();
        allowAttach = in.readString();
        attachSizeRemain = in.readFloat();
        attachCountRemain = in.readInt();
        attachSizeLimit = in.readInt();
        allowUpload = in.readString();
        type = in.readInt();
    }

    public CheckPostResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(captchaKey);
        dest.writeInt(allowNewthread);
        dest.writeInt(allowReply);
        dest.writeInt(secodeType);
        dest.writeString(allowAttach);
        dest.writeFloat(attachSizeRemain);
        dest.writeInt(attachCountRemain);
        dest.writeInt(attachSizeLimit);
        dest.writeString(allowUpload);
        dest.writeInt(type);
    }
}
