package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏评测
 */
public class Evaluation implements Parcelable {

    public static final Parcelable.Creator<Evaluation> CREATOR = new EvaluationCreator();

    public String instruction;

    public Evaluation() {
    }

    Evaluation(Parcel in) {
        instruction = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Evaluation parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Evaluation o = new Evaluation();
        o.instruction = json.optString("instruction");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Evaluation(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(instruction);
    }
}
