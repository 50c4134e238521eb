/*
 * Runs the coverage dump in the background process on command 0, then logs a completion message
 * through StatLogger; null is returned for every command.
 */
package cn.brivovia.gamemanager.emma;

import android.os.Bundle;

import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.framework.ipc.BusinessRequest;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * Emma dump在后台进程中执行。
 */
public class EmmaBackGround implements BusinessRequest {

    public static final int DUMP_EMMA = 0;

    public BusinessRequest getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, ResponseCallback callback) {
        switch (bundle.getInt("cmd")) {
            case DUMP_EMMA:
                EmmaCoverageDumper.dump();
                StatLogger.log("后台dump完成");
                break;

            default:
                break;
        }
        return null;
    }
}
