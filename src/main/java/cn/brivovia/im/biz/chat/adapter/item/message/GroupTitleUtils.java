/*
 * Chooses and binds the title shown beside a group member's name. bindGroupTitle requests the
 * message's target group from ChatGroupModel with a GroupTitleUpdater, which then calls
 * getGroupTitle with the group's type.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import android.content.Context;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.model.ChatGroupModel;

import jiuyou.lt.R;

public final class GroupTitleUtils {

	public static void bindGroupTitle(TextView titleView, ChatMessage message,GroupMemberInfo groupMemberInfo) {
		final Context context = titleView.getContext();
		GroupTitleUpdater updater = new GroupTitleUpdater(message, titleView, context,groupMemberInfo);
		ChatGroupModel.getInstance().fetchGroup(message.getTargetId(), false, updater);
	}
	
	/**
	 * Role decides first, then group type. Role 1 gets the owner string, except type 3 gets the
	 * army owner string and type 2 gets levelName. Role 2 gets levelName in type 2 groups, else
	 * the admin string. Role 4 always gets its own string. Any other role gets levelName, which
	 * may be null.
	 */
	public static String getGroupTitle(Context context, int type,GroupMemberInfo groupMemberInfo) {
		String title = null;
		switch (groupMemberInfo.roleType) {
		case 1:
			// 群主
			switch (type) {
			case 1:
				// fall-through
			default:
				title = context.getString(R.string.im_chat_group_title_group_owner);
				break;
			case 3:
				// 军团长头衔
				title = context.getString(R.string.im_chat_group_title_army_owner);
				break;
			case 2:
				title = groupMemberInfo.levelName;
				break;
			}
			break;
		case 2:
			// 管理员
			if (type == 2) {
				title = groupMemberInfo.levelName;
			} else {
				title = context.getString(R.string.im_chat_group_title_admin);
			}			
			break;
		case 4:
			// 临时管理员
			title = context.getString(R.string.im_chat_group_title_temporary_admin);
			break;

		default:
			title = groupMemberInfo.levelName;
			break;
		}
		return title;
	}
}
