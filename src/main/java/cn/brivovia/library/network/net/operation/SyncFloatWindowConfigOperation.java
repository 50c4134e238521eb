/*
 * Overrides only the result parsing of SaveFloatConfigOperation. On a passing check it forwards
 * the data JSON as text under bundle_key_operation_arg_json in a synchronous navigator message and
 * returns that reply; a failed check returns null.
 */
package cn.brivovia.library.network.net.operation;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONObject;

/**
 * 同步悬浮窗配置
 */
public final class SyncFloatWindowConfigOperation extends SaveFloatConfigOperation {

    @Override
    protected Bundle parseResult(Result result) {
        Bundle bundle = null;
        if (result.checkResult()) {
            JSONObject dataJO = (JSONObject) result.getData();

            Bundle subBundle = new Bundle();
            subBundle.putString("bundle_key_operation_arg_json", dataJO.toString());
            bundle = Framework.getInstance().getNavigator().sendMessageSync("msg_floating_operation_sync_float_window_config_list", subBundle);
        }
        return bundle;
    }// end parseResult
}
