package cn.brivovia.gamemanager.emma;

import android.os.Bundle;

import unnamed.BusinessCallback;
import unnamed.EmmaCoverageDumper;
import unnamed.IpcBusiness;
import unnamed.Logger;

/**
 * Emma dump在后台进程中执行。
 */
public class EmmaBackGround implements IpcBusiness {

    public static final int DUMP_EMMA = 0;

    public IpcBusiness getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, BusinessCallback callback) {
        // The dump runs in whichever process handles this call, so it writes that process's
        // coverage data. Always returns null.
        switch (bundle.getInt("cmd")) {
            case DUMP_EMMA:
                EmmaCoverageDumper.dump();
                Logger.log("后台dump完成");
                break;

            default:
                break;
        }
        return null;
    }
}
