/*
 * Confirm action of the member level name dialog. It trims the input and rejects a name that is
 * empty or longer than three characters with an icon toast. Otherwise it hides the keyboard and
 * passes the name, the level id and the target TextView to updateLevelName.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class MemberLevelNameConfirmListener implements ActionCallbackHelper.ActionCallback {
    final GroupSetMemberLevelNamesFragment fragment;
    final EditText nameInput;
    final TextView levelNameView;
    final int levelId;

    MemberLevelNameConfirmListener(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment, EditText editText, TextView textView, int levelId) {
        this.fragment = groupSetMemberLevelNamesFragment;
        this.nameInput = editText;
        this.levelNameView = textView;
        this.levelId = levelId;
    }

    @Override
    public final void onConfirm() {
        // Trimming comes first, so input of only spaces counts as empty. Example: "  ab " becomes
        // "ab", of length 2, and is sent.
        String levelName = this.nameInput.getText().toString().trim();
        // A level name must be 1 to 3 characters long
        if (levelName.length() == 0) {
            // The keyboard is hidden only on the accepted path; on either rejection it stays as it
            // was.
            ToastUtil.showIconToast(this.fragment.getString(R.string.group_member_level_name_less_than_1), R.drawable.toast_icon_sigh);
        } else if (levelName.length() > 3) {
            ToastUtil.showIconToast(this.fragment.getString(R.string.group_member_level_name_greater_than_3), R.drawable.toast_icon_sigh);
        } else {
            KeyboardUtils.hideSoftInput(this.fragment.getActivity(), this.nameInput.getWindowToken());
            GroupSetMemberLevelNamesFragment.updateLevelName(this.fragment, this.levelNameView, this.levelId, levelName);
        }
    }
}
