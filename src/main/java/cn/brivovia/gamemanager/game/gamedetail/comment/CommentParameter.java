/*
 * Parcelable set of arguments for the comment dialog: the comment type, the game id and version,
 * the replied-to comment id and nickname, and stat info. writeToParcel and the Parcel constructor
 * handle the fields in the same order.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.stat.StatInfo;

public class CommentParameter implements Parcelable {
	public static final Parcelable.Creator<CommentParameter> CREATOR = new CommentParcelableCreator();
	
	public static final class CommentType {
        /**
         * Compared with the type field; CommentDialogPage treats every value other than REPLY,
         * such as SCORE or 0, as a score comment.
         */
        public static final int REPLY = 1;
        public static final int SCORE = 2;
		
		private static final int[] VALUES = new int[] {
			
			REPLY,
			
			SCORE
		};
		
		protected CommentType() { }
	}

	
	public int type;
	
	public String gameId;
	
	public String gameVersion;

	public String rootId;
	
	public String nickName;
	
	public StatInfo statInfo;
	
	public CommentParameter() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in exactly the order the Parcel constructor reads them back, so
		// adding a field means changing both methods together.
		dest.writeInt(type);
		dest.writeString(gameId);
		dest.writeString(gameVersion);
		dest.writeString(rootId);
		dest.writeString(nickName);
		dest.writeParcelable(statInfo, flags);
	}
	
	CommentParameter(Parcel in) {
		this.type = in.readInt();
		this.gameId = in.readString();
		this.gameVersion = in.readString();
		this.rootId = in.readString();
		this.nickName = in.readString();
		// StatInfo's own class loader is passed so the nested parcelable can be rebuilt.
		this.statInfo = (StatInfo) in.readParcelable(StatInfo.class.getClassLoader());
	}

}
