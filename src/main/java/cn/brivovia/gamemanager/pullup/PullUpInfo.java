/*
 * Carries a game id, gift id, share id, action, action source and a string id between Android
 * components by writing them to a Parcel and rebuilding them through CREATOR, so the write and
 * read sides must keep the same field order and types.
 */
package cn.brivovia.gamemanager.pullup;

import android.os.Parcel;
import android.os.Parcelable;

public class PullUpInfo implements Parcelable{
	public int gameId;
	public long giftId;
	/**
	 * Defaults to -1 when never set, and that value is parceled like any other.
	 */
	public int shareId = -1;
	public int action;
	/**
	 * Has no accessor, so callers and createFromParcel assign it directly.
	 */
	public int actionFrom = 0;
	private String chId;
	
	public int getGameId() {
		return gameId;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public long getGiftId() {
		return giftId;
	}
	public void setGiftId(long giftId) {
		this.giftId = giftId;
	}
	public int getShareId() {
		return shareId;
	}
	public void setShareId(int shareId) {
		this.shareId = shareId;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	
	public String getChId() {
		return chId;
	}
	public void setChId(String chId) {
		this.chId = chId;
	}
	@Override
	public int describeContents() 
	{
		// No field holds a file descriptor, so no special contents are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// Swapping any write here without the matching read shifts every later value, for example
		// giftId would be read from two ints.
		dest.writeInt(gameId);
		dest.writeInt(action);
		dest.writeLong(giftId);
		dest.writeInt(shareId);
		dest.writeInt(actionFrom);
		dest.writeString(chId);
	}

	public static final Parcelable.Creator<PullUpInfo> CREATOR = new Parcelable.Creator<PullUpInfo>() 
	{
		public PullUpInfo createFromParcel(Parcel in) 
		{
			// Reads back gameId, action, giftId, shareId, actionFrom, chId, in the order writeToParcel
			// wrote them.
			PullUpInfo pullUpInfo = new PullUpInfo();
			pullUpInfo.setGameId(in.readInt());
			pullUpInfo.setAction(in.readInt());
			pullUpInfo.setGiftId(in.readLong());
			pullUpInfo.setShareId(in.readInt());
			pullUpInfo.actionFrom = in.readInt();
			pullUpInfo.setChId(in.readString());
			return pullUpInfo;
		}
		public PullUpInfo[] newArray(int size) 
		{
			// Entries start as null and are filled by the Parcel when it reads arrays of this
			// type.
			return new PullUpInfo[size];
		}
	};
}
