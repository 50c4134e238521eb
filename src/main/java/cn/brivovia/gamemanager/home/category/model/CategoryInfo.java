/*
 * Holds one game category as read from JSON or carried in a Parcel. parse uses optString and
 * optInt, so absent keys yield empty strings and 0 instead of exceptions. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, so a new field goes into both
 * at the same position. Ordering looks only at the hash code of groupTag.
 */
package cn.brivovia.gamemanager.home.category.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CategoryInfo implements Parcelable, Comparable<CategoryInfo> {

    public String groupTag;
    public String mark;
    public String name;  
    public String groupIcon; 
    public int gameCount; 
    public String smallIcon;
    
    public CategoryInfo(String groupTag, String mark, String name) {
    	this.groupTag = groupTag;
    	this.mark = mark;
        this.name = name;
    }

    public CategoryInfo(String groupTag, String mark, String name, String groupIcon) {
        this.groupTag = groupTag;
        this.mark = mark;
        this.name = name;
        this.groupIcon = groupIcon;
    }
    
    public CategoryInfo() {
        super();
    }
    
    public static CategoryInfo parse(JSONObject json) {
        CategoryInfo info = new CategoryInfo();
        info.groupTag = json.optString("groupTag");
        info.mark = json.optString("mark");
        info.name = json.optString("name");
        info.groupIcon = json.optString("groupIcon");
        // The JSON key "total" feeds gameCount.
        info.gameCount = json.optInt("total");
        info.smallIcon = json.optString("smallIcon");
        
        return info;
    }

    @Override
    public String toString() {
        // gameCount and smallIcon are not part of this text.
        return "groupTag=" + groupTag + ",mark=" + mark + ",name=" + name + ",groupIcon=" + groupIcon;
    }
    
    @Override
    public int compareTo(CategoryInfo another) {
        // Comparing avoids subtracting the hash codes, which could overflow: hashes 5 and -3 give
        // 1. Different groupTag strings with equal hashes compare as 0. A null groupTag on either
        // side throws NullPointerException, and the no-arg constructor leaves it null.
        return groupTag.hashCode() > another.groupTag.hashCode() ? 1 : 
                                    (groupTag.hashCode() < another.groupTag.hashCode() ? -1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupTag);
        dest.writeString(mark);
        dest.writeString(name);
        dest.writeString(groupIcon);
        dest.writeInt(gameCount);
        dest.writeString(smallIcon);
    }
    
    public static final Creator<CategoryInfo> CREATOR = new CategoryInfoCreator();

    /**
     * Package-private, so it can be reached from the Parcelable creator in this package.
     */
    CategoryInfo(Parcel in) {
        groupTag = in.readString();
        mark = in.readString();
        name = in.readString();
        groupIcon = in.readString();
        gameCount = in.readInt();
        smallIcon = in.readString();
    }
}
