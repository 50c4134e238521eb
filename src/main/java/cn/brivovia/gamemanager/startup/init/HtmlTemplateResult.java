package cn.brivovia.gamemanager.startup.init;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Answer of the HTML template check: whether a newer template package exists and where to get
 * it.
 */
public class HtmlTemplateResult implements Parcelable {
    public boolean upgrade;
    public String url;
    public String version;

    public static final Parcelable.Creator CREATOR = new HtmlTemplateResultCreator();

    public HtmlTemplateResult() {
    }

    HtmlTemplateResult(Parcel in) {
        upgrade = in.readInt() != 0;
        url = in.readString();
        version = in.readString();
    }

    /** Reads "upgrade", "url" and "version" of the result object. */
    public static HtmlTemplateResult parse(JSONObject json) {
        HtmlTemplateResult r = new HtmlTemplateResult();
        r.upgrade = json.optBoolean("upgrade");
        r.url = json.optString("url", null);
        r.version = json.optString("version", null);
        return r;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(upgrade ? 1 : 0);
        dest.writeString(url);
        dest.writeString(version);
    }
}
