/*
 * Holds search autocomplete results, made of an optional first game and a list of suggested words.
 * parse builds it from a JSON array, and Android passes it between components as a Parcel. The
 * leading array entry counts as the game only when it lacks a "gameId" key; every later entry
 * becomes an AutoCompleteWord. The Parcel is read back by position, so writeToParcel and the
 * Parcel constructor must keep the same order: game first, then the word list.
 */
package cn.brivovia.search.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAutoCompleteData implements Parcelable {
    public List<AutoCompleteWord> words;
    public Game firstGame;

    public SearchAutoCompleteData() {
    }

    /**
     * Returns null for a null or empty array. Example: with three entries where entry 0 has no
     * "gameId", index becomes 1 and two words are parsed. If entry 0 has "gameId", all three
     * entries become words.
     */
    public static SearchAutoCompleteData parse(JSONArray srcArray) {
        SearchAutoCompleteData searchAutoCompleteData = null;
        if (srcArray != null && srcArray.length() > 0) {
            int length = srcArray.length();
            int index = 0;
            searchAutoCompleteData = new SearchAutoCompleteData();
            JSONObject firstGameJson = srcArray.optJSONObject(0);
            // A leading entry without "gameId" describes the first game, not a word
            if (firstGameJson != null && !firstGameJson.has("gameId")) {
                index = 1;
                StatLogger.log(firstGameJson.toString(), new Object[0]);
                // If Game.parse returns null, firstGame stays null, but index is already 1, so
                // that entry is still skipped as a word.
                Game firstGame = Game.parse(firstGameJson);
                if (firstGame != null) {
                    searchAutoCompleteData.firstGame = firstGame;
                }
            }
            searchAutoCompleteData.words = new ArrayList<>(length - index);
            for (int i = index; i < length; i++) {
                // optJSONObject gives null for entries that are not objects. Whatever
                // AutoCompleteWord.parse returns for them is added without a null check.
                AutoCompleteWord autoCompleteWord = AutoCompleteWord.parse(srcArray.optJSONObject(i));
                searchAutoCompleteData.words.add(autoCompleteWord);
            }
        }
        return searchAutoCompleteData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.firstGame, i);
        parcel.writeTypedList(this.words);
    }
    /**
     * Reads in writeToParcel's order: the game with Game's class loader, then the typed word list
     * into a fresh list.
     */
    SearchAutoCompleteData(Parcel parcel) {
        this.firstGame = (Game) parcel.readParcelable(Game.class.getClassLoader());
        this.words = new ArrayList<>();
        parcel.readTypedList(this.words, AutoCompleteWord.CREATOR);
    }
    /**
     * Parcelable lookup point; it delegates to SearchAutoCompleteDataCreator.
     */
    public static final Creator<SearchAutoCompleteData> CREATOR = new SearchAutoCompleteDataCreator();
}
