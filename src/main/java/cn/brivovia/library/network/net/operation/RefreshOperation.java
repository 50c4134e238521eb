/*
 * Runs a refresh on the account held by AccountInitTask and returns an empty Bundle, so this
 * operation hands no result data back to its caller.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.service.RequestService.Operation;

public final class RefreshOperation implements Operation {
    @Override
    public Bundle execute(Context context, Request request) {
        AccountInitTask.getInstance().getAccount().refresh();
        return new Bundle();
    }
}
