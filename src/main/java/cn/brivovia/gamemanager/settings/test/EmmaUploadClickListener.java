/*
 * On click, builds a bundle whose "cmd" is EmmaBackGround.DUMP_EMMA and sends it to EmmaBackGround
 * through IpcDispatcher. The dump itself is done by the receiving side, not by this listener.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.emma.EmmaBackGround;

/**
 * Has the background process dump its coverage data (EmmaBackGround).
 */
final class EmmaUploadClickListener implements View.OnClickListener {
    final TestPage page;

    EmmaUploadClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", EmmaBackGround.DUMP_EMMA);
        IpcDispatcher.getInstance().send(EmmaBackGround.class, null, bundle);
    }
}
