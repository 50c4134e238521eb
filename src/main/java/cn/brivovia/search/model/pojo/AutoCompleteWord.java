/*
 * Holds one completion suggestion, built from a JSON entry by parse or rebuilt from a Parcel by
 * CREATOR. Both paths fill the same two fields, the id and then the name.
 */
package cn.brivovia.search.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A completion of the typed words: the game it names and its name.
 */
public class AutoCompleteWord implements Parcelable {
    public int gameId;
    /**
     * Starts as an empty string, so a word that is never filled has a name of "" rather than null.
     */
    public String name = "";

    public AutoCompleteWord() {
    }

    /** The entry's "gameId" and "name"; an empty word for null. */
    public static AutoCompleteWord parse(JSONObject json) {
        AutoCompleteWord word = new AutoCompleteWord();
        // A null entry returns the word unchanged, with gameId 0 and name "".
        if (json != null) {
            // optInt returns 0 and optString returns "" when the key is missing, so a partial
            // entry still yields a usable word.
            word.gameId = json.optInt("gameId");
            word.name = json.optString("name");
        }
        return word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(name);
    }

    public static final Creator<AutoCompleteWord> CREATOR = new Creator<AutoCompleteWord>() {
        @Override
        public AutoCompleteWord createFromParcel(Parcel source) {
            // Reads the id first and then the name, in the order writeToParcel writes them.
            AutoCompleteWord word = new AutoCompleteWord();
            word.gameId = source.readInt();
            word.name = source.readString();
            return word;
        }

        @Override
        public AutoCompleteWord[] newArray(int size) {
            return new AutoCompleteWord[size];
        }
    };
}
