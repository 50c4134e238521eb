/*
 * Collects the category entries of a JSON object's "categories" array into one list through
 * CategoryInfo.parse, skipping entries for which that call returns null; SingleGameData uses it
 * for its two category block types.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.brivovia.gamemanager.home.category.model.CategoryInfo;

/**
 * The categories of the single-game page ("categories").
 */
public class SingleGameCategoryData {
    public ArrayList<CategoryInfo> mCategoryInfo = new ArrayList<CategoryInfo>();

    public static SingleGameCategoryData parse(JSONObject json) {
        SingleGameCategoryData o = new SingleGameCategoryData();
        // A null object and a missing array both leave mCategoryInfo empty rather than null, so
        // callers can iterate it at once.
        JSONArray array = json == null ? null : json.optJSONArray("categories");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                CategoryInfo info = CategoryInfo.parse(array.optJSONObject(i));
                if (info != null) {
                    o.mCategoryInfo.add(info);
                }
            }
        }
        return o;
    }
}
