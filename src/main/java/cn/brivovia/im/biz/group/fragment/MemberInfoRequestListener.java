/*
 * Fills the group member profile page from the member-info reply. On the success code it stores
 * the viewer's own and the viewed member's GroupMemberInfo on the fragment, and leaves the page if
 * either is missing. It then fills avatar, names, level, join time and a detail line, hides empty
 * rows for unsupported group types, and refreshes operations and menu before showing content. A
 * non-success code or a request error shows the error state instead. The load stat gets step T1
 * and is submitted, except when the fragment is detached or a record is missing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class MemberInfoRequestListener implements RequestManager.RequestListener {
    final BaseGroupMemberInfoFragment fragment;

    MemberInfoRequestListener(BaseGroupMemberInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The whole finished reply, stat included, is skipped if the fragment is detached; the
        // error callback has no such guard.
        if (this.fragment.isAdded()) {
            // Set before getParcelable so GroupMemberInfo can be unparceled from the bundle.
            bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
            long code = bundle.getLong("code");
            if (code == 2000000) {
                this.fragment.myMemberInfo = (GroupMemberInfo) bundle.getParcelable("my_group_info");
                this.fragment.memberInfo = (GroupMemberInfo) bundle.getParcelable("member_group_info");
                // Both records are read below, so a missing one aborts with an error toast and
                // back navigation, and this early return also skips the stat submission.
                if (this.fragment.myMemberInfo == null || this.fragment.memberInfo == null) {
                    ToastUtil.showToastWithIcon("获取群用户信息失败", R.drawable.toast_icon_sigh);
                    this.fragment.onBackPressed();
                    return;
                }
                // Viewing another member: offer the chat entry
                if (this.fragment.myMemberInfo.ucid != this.fragment.memberInfo.ucid) {
                    // 0 is View.VISIBLE; the relationship row and chat button are shown only when
                    // the two ucids differ, and the viewer's own profile leaves them as laid out.
                    this.fragment.findViewById(R.id.layout_relationship).setVisibility(0);
                    this.fragment.chatButton.setVisibility(0);
                    this.fragment.chatButton.setText(R.string.group_friend_for_chat);
                }
                // Runs for every member, after any visibility change above.
                this.fragment.updateRelationView();
                this.fragment.avatarImageView.setImageURL(this.fragment.memberInfo.logoUrl);
                this.fragment.userNameTextView.setText(this.fragment.memberInfo.userName);
                // An empty or null nickname shows a placeholder string rather than blank text.
                if (TextUtils.isEmpty(this.fragment.memberInfo.groupNickname)) {
                    this.fragment.groupNicknameTextView.setText(this.fragment.getString(R.string.group_nick_name_empth));
                } else {
                    this.fragment.groupNicknameTextView.setText(this.fragment.memberInfo.groupNickname);
                }
                this.fragment.levelTextView.setText(this.fragment.memberInfo.levelName);
                this.fragment.joinTimeTextView.setText(TimeFormatUtils.normalizeDate(this.fragment.memberInfo.joinTime));
                // For group types not reported as supported, rows with no value are hidden (8 is
                // View.GONE); supported types keep those rows even when empty.
                if (!BaseGroupInfo.isSupportedGroupType(this.fragment.groupType)) {
                    if (TextUtils.isEmpty(this.fragment.memberInfo.groupNickname)) {
                        this.fragment.groupNicknameLayout.setVisibility(8);
                    }
                    if (TextUtils.isEmpty(this.fragment.memberInfo.levelName)) {
                        this.fragment.levelLayout.setVisibility(8);
                    }
                    if (TextUtils.isEmpty(this.fragment.memberInfo.joinTime)) {
                        this.fragment.joinTimeLayout.setVisibility(8);
                    }
                }
                // The detail line is built from optional parts joined by spaces: a gender label
                // unless gender is 2, the age if positive, then province and city if non-empty.
                // For example, gender 2 with age 25 and no place yields " 25", with a leading
                // space.
                StringBuilder stringBuilder = new StringBuilder();
                if (this.fragment.memberInfo.gender != 2) {
                    stringBuilder.append(this.fragment.memberInfo.gender == 0 ? "女" : "男");
                }
                if (this.fragment.memberInfo.age > 0) {
                    stringBuilder.append(' ').append(this.fragment.memberInfo.age);
                }
                if (!TextUtils.isEmpty(this.fragment.memberInfo.province)) {
                    stringBuilder.append(' ').append(this.fragment.memberInfo.province);
                }
                if (!TextUtils.isEmpty(this.fragment.memberInfo.city)) {
                    stringBuilder.append(' ').append(this.fragment.memberInfo.city);
                }
                // Both branches set the text, so an empty builder clears any earlier detail line.
                if (stringBuilder.length() > 0) {
                    this.fragment.userDetailTextView.setText(stringBuilder.toString());
                } else {
                    this.fragment.userDetailTextView.setText("");
                }
                // Runs after both records are stored and the fields filled; content is shown last.
                this.fragment.updateOperationViews();
                this.fragment.updateMenuItems();
                this.fragment.stateView.showContent();
            } else {
                // The server msg may be null or empty and is passed to showError as it is.
                String string = bundle.getString("msg");
                this.fragment.stateView.showError(string);
            }
            // T1 is marked for both success and server-error replies before a single submit.
            this.fragment.loadStat.markStep("T1");
            this.fragment.loadStat.submit();
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
        // No isAdded check here; the error state and stat are applied even to a detached fragment.
        this.fragment.stateView.showError(message);
        this.fragment.loadStat.markStep("T1");
        this.fragment.loadStat.submit();
    }
}
