/*
 * On click, reads the trimmed address from the page's R.id.edtShopUrl field and asks the Tmall
 * AppLink SDK to jump to it. If a TBAppLinkException is thrown, its message is shown in a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;
import cn.brivovia.library.util.ToastUtil;
import com.tmall.applink.TMAppLinkSDK;
import com.tmall.applink.exception.TBAppLinkException;
import com.tmall.applink.param.TBURIParam;
import jiuyou.lt.R;

/**
 * Opens the Tmall shop address typed in.
 */
final class ShopJumpClickListener implements View.OnClickListener {
    final TestPage page;

    ShopJumpClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The field is looked up on every click, so the page's view must hold an EditText with
        // this id.
        String url = ((EditText) page.findViewById(R.id.edtShopUrl)).getText().toString().trim();
        try {
            TMAppLinkSDK.getInstance().jumpTBURI(page.getActivity(), new TBURIParam(url));
        } catch (TBAppLinkException e) {
            ToastUtil.show(e.getMessage());
        }
    }
}
