/*
 * Reads an item id from the page's detail-id field, trims it, and asks the Tmall app-link SDK to
 * open that item's detail screen in the installed client.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;

import com.tmall.applink.TMAppLinkSDK;
import com.tmall.applink.exception.TBAppLinkException;
import com.tmall.applink.param.TBDetailParam;
import com.tmall.applink.util.TBAppLinkUtil;

import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 测试天猫跳转
 */
final class DetailJumpListener implements View.OnClickListener {
    final TestPage page;

    DetailJumpListener(TestPage testPage) {
        this.page = testPage;
    }

    @Override
    public final void onClick(View view) {
        String detailId = ((EditText) this.page.findViewById(R.id.edtDetailId)).getText().toString().trim();
        TBDetailParam param = new TBDetailParam(detailId);
        try {
            // The support check runs first, so without a usable client only a toast shows; a link
            // exception from the check or the jump is shown as a toast with its message.
            if (!TBAppLinkUtil.isSupportAppLinkSDK(this.page.getActivity())) {
                ToastUtil.show("天猫无线客户端未安装");
                return;
            }
            TMAppLinkSDK.getInstance().jumpDetail(this.page.getActivity(), param);
        } catch (TBAppLinkException e) {
            ToastUtil.show(e.getMessage());
        }
    }
}
