/*
 * Reads a business type and a target id from two fields on the page and parses them with the
 * account library's StringUtils. It sends both in a Bundle as the "im_chat_enter_chat" message
 * through the page.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.account.core.util.StringUtils;

import jiuyou.lt.R;

final class ImChatEnterListener implements View.OnClickListener {
    final TestPage page;
    ImChatEnterListener(TestPage testPage) {
        this.page = testPage;
    }
    @Override
    public final void onClick(View view) {
        int bizType = StringUtils.parseInt(((EditText) this.page.findViewById(R.id.editText_bizType)).getText().toString());
        long targetId = StringUtils.parseLong(((EditText) this.page.findViewById(R.id.editText_target_id)).getText().toString());
        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", bizType);
        bundle.putLong("target_id", targetId);
        this.page.sendMessage("im_chat_enter_chat", bundle);
    }
}
