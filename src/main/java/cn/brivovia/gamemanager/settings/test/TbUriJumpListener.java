/*
 * Reads a URI from the page's H5 URL field, trims it, and asks the Tmall app-link SDK to open it
 * in the installed client.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;

import com.tmall.applink.TMAppLinkSDK;
import com.tmall.applink.exception.TBAppLinkException;
import com.tmall.applink.param.TBURIParam;
import com.tmall.applink.util.TBAppLinkUtil;

import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class TbUriJumpListener implements View.OnClickListener {
    final TestPage page;

    TbUriJumpListener(TestPage testPage) {
        this.page = testPage;
    }

    @Override
    public final void onClick(View view) {
        String uri = ((EditText) this.page.findViewById(R.id.edtH5Url)).getText().toString().trim();
        TBURIParam param = new TBURIParam(uri);
        try {
            // The support check comes first, so without a usable client only a toast shows; a link
            // exception from the SDK is shown as a toast with its message.
            if (!TBAppLinkUtil.isSupportAppLinkSDK(this.page.getActivity())) {
                ToastUtil.show("天猫无线客户端未安装");
                return;
            }
            TMAppLinkSDK.getInstance().jumpTBURI(this.page.getActivity(), param);
        } catch (TBAppLinkException e) {
            ToastUtil.show(e.getMessage());
        }
    }
}
