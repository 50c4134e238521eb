/*
 * Parses the played-games section of a result-wrapped JSON response into a list of UserPlayGame
 * plus an isClosed flag. Both are parcelled in a fixed order, the typed list first and then the
 * flag as a byte.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPlayGameInfo implements Parcelable {

    public ArrayList<UserPlayGame> userPlayGameList;

    public boolean isClosed;

    public UserPlayGameInfo() {
        this.userPlayGameList = new ArrayList<>();
        this.isClosed = false;
    }

    /**
     * Reads the values in the order writeToParcel writes them: typed list, then flag.
     */
    UserPlayGameInfo(Parcel in) {
        this.userPlayGameList = new ArrayList<>();
        in.readTypedList(userPlayGameList, UserPlayGame.CREATOR);
        this.isClosed = in.readByte() != 0;
    }

    /**
     * Returns null for a null input, a false checkResult(), or data that is not a JSON object. The
     * object is created only after the data parses, so a bad payload never yields a half-built
     * object.
     */
    public static UserPlayGameInfo parseUserPlayGameInfo(JSONObject jsObject) {
        if (jsObject != null) {
            Result result = new Result(jsObject.toString());
            if (result.checkResult()) {
                UserPlayGameInfo userPlayGameInfo = null;
                try {
                    JSONObject userPlayGameJsonObject = new JSONObject(result.getData().toString());
                    userPlayGameInfo = new UserPlayGameInfo();
                    userPlayGameInfo.isClosed = userPlayGameJsonObject.optBoolean("isClosed");
                    // optJSONArray gives null instead of throwing, so a missing "list" keeps the
                    // constructor's empty list with isClosed still set. Any array, even an empty
                    // one, replaces the list, and a non-object element stops the loop while
                    // keeping the entries already added.
                    JSONArray jsonArray = userPlayGameJsonObject.optJSONArray("list");
                    if (jsonArray != null) {
                        userPlayGameInfo.userPlayGameList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            UserPlayGame userPlayGame = UserPlayGame.parseUserPlayGame(jsonArray.getJSONObject(i));
                            userPlayGameInfo.userPlayGameList.add(userPlayGame);
                        }
                    }
                } catch (JSONException e) {
                    StatLogger.logException(e);
                }
                return userPlayGameInfo;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userPlayGameList);
        dest.writeByte(this.isClosed ? (byte) 1 : 0);
    }

    public static final Creator<UserPlayGameInfo> CREATOR = new UserPlayGameInfoCreator();



}
