/*
 * Keeps the new group name at most 10 characters. Before each edit it records where the edit
 * starts. Afterwards, if the text is too long, it cuts the excess from that position, shows a
 * toast, writes the text back and moves the cursor to the end. The fragment is told about every
 * change.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ArmyGroupNameWatcher implements TextWatcher {

    final CreateArmyGroupFragment fragment;
    private String previousText;
    /**
     * Index where the current edit begins; afterTextChanged removes surplus characters starting
     * here.
     */
    private int cursorPosition;
    private boolean cursorAtEnd;

    ArmyGroupNameWatcher(CreateArmyGroupFragment fragment) {
        this.fragment = fragment;
        this.previousText = null;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
        cursorPosition = start;
        cursorAtEnd = start == s.length();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        StringBuffer buffer = new StringBuffer(s.toString());
        int maxLength = 10;

        // Example: 9 characters with 3 pasted at index 4 give 12; the delete spans 4 to 6,
        // dropping the first two pasted characters and leaving 10.
        if (buffer.length() > maxLength) { // 不能超过最大长度
            ToastUtil.showToast(R.string.group_name_max_length_tips);
            // 从输入位置起删去超出的部分
            buffer.delete(cursorPosition, cursorPosition + s.length() - maxLength);

            fragment.nameEditText.setText(buffer);
            // The cursor goes to the end, not back to the edit point.
            fragment.nameEditText.setSelection(buffer.length());
        }
        // Called after every change, whether or not the text was cut.
        fragment.onGroupNameChanged();
    }
}
