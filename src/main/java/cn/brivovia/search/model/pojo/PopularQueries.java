/*
 * Holds the list of popular search words and moves it through a Parcel as a count followed by one
 * string per word. PopularQueriesCreator rebuilds it through the package-private constructor.
 */
package cn.brivovia.search.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The popular search words the server lists (data of game.search.getHotWord).
 */
public class PopularQueries implements Parcelable {
    public static final Creator CREATOR = new PopularQueriesCreator();

    public List<HotWord> list = new ArrayList<>();

    public PopularQueries() {
    }

    PopularQueries(Parcel in) {
        // The count comes first. An n of 0 leaves the list empty, and each following string
        // becomes a new HotWord.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            HotWord word = new HotWord();
            word.hotword = in.readString();
            list.add(word);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as count 0. A null element still writes one null string, so the
        // count and the entries stay in step, and that entry reads back as a HotWord with a null
        // hotword.
        dest.writeInt(list == null ? 0 : list.size());
        if (list != null) {
            for (HotWord word : list) {
                dest.writeString(word == null ? null : word.hotword);
            }
        }
    }
}
