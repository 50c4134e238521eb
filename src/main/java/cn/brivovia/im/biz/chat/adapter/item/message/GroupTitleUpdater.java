/*
 * Fills a member's title badge once the group's info arrives. A new instance is built for each
 * bind with the message, the title view and the member. onDataLoaded checks that the loaded group
 * is the message's target and that the view is still tagged with this same message. It then asks
 * GroupTitleUtils for the text and picks a background from the member's role. Later updates are
 * ignored.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.model.DataListener;

import jiuyou.lt.R;

final class GroupTitleUpdater implements DataListener<BaseGroupInfo> {

    final ChatMessage message;

    final TextView    titleView;

    final Context     context;

    final GroupMemberInfo memberInfo;

    GroupTitleUpdater(ChatMessage message, TextView titleView, Context context,GroupMemberInfo memberInfo) {
        this.message = message;
        this.titleView = titleView;
        this.context = context;
        this.memberInfo = memberInfo;
    }

    @Override
    public final void onDataLoaded(BaseGroupInfo data) {
        // Views are recycled, so a late result for a group other than the message's target must
        // not touch the view.
        if (data != null && data.groupId == message.getTargetId()) {
            // 只有当message同时设置了显示标题的属性,并且bind是同一个才能够显示
            if ((titleView.getTag() instanceof ChatMessage) && (message == titleView.getTag())){
            	String title = GroupTitleUtils.getGroupTitle(context, data.groupType,memberInfo);
                // An empty or null title hides the badge rather than showing an empty one.
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(title);
                    int backgroundRes;
                    // Role 1 gets yellow, roles 2 and 4 get green, and any other role gets gray.
                    switch (memberInfo.roleType) {
                    case 1:
                        backgroundRes = R.drawable.bg_im_chat_title_yellow;
                        break;

                    case 2:
                        backgroundRes = R.drawable.bg_im_chat_title_green;
                        break;

                    case 4:
                        // 临时管理员用绿色
                        backgroundRes = R.drawable.bg_im_chat_title_green;
                        break;

                    default:
                        backgroundRes = R.drawable.bg_im_chat_title_gray;
                        break;
                    }
                    titleView.setBackgroundResource(backgroundRes);
                    // Padding is applied after the background because setBackgroundResource can
                    // replace the view's padding with the drawable's own. The values 5 and 1 dp
                    // are converted to pixels for the current screen.
                    int horizontalPadding = KeyboardUtils.dpToPx(context, 5.0F);
                    int verticalPadding = KeyboardUtils.dpToPx(context, 1.0F);
                    titleView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Left empty, so later changes to the group do not refresh a badge already shown.
     */
    @Override
    public final void onDataUpdated(BaseGroupInfo data) {
    }
}
