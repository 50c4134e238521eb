/*
 * Sends either a combined multi-service request or a simple one, chosen by whether
 * config.requestPath equals "/combine", and returns the typed response body in a Bundle. The
 * config object supplies the items, extras, host type, cache and check flags and the response
 * class. For a combined request, execute first checks that there are items and derives a cache key
 * from them when none is given. It then wraps the items in a combine template, posts the JSON,
 * parses the reply into config.responseClass and checks its state before bundling it.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.ReqBodyEx;
import cn.brivovia.library.network.net.model.ReqCombineEx;
import cn.brivovia.library.network.net.model.ReqItemEx;
import cn.brivovia.library.network.net.model.ReqSimpleEx;
import cn.brivovia.library.network.net.model.RespBodyEx;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.template.RequestTemplates;

import java.util.List;

public final class CombineOperation<T extends RespBodyEx> extends TypedApiRequest<T> {

    @Override
    public final void onResult(Bundle bundle) {

    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, CustomRequestException {
        boolean isCombine = "/combine".equals(config.requestPath);

        if (isCombine) {
            // An empty item list is rejected with code -100 before any network work.
            if (config.items.size() <= 0) {
                throw new CustomRequestException("组合请求参数有误！", -100);
            }
        }

        // 未指定缓存键时，以各子请求的服务名和 id 拼接作为缓存键
        if (isCombine && (config.forceRequest || config.memoryCacheEnabled) && null == config.cacheKey) {
            final List<ReqItemEx> datas = config.items;
            final int size = datas.size();
            StringBuilder keyBuilder = new StringBuilder();
            ReqItemEx item;
            // For example, items with service "a.b" and id 1, then service "c.d" and id 2, give
            // the key "a.b1c.d2"; no separator is inserted.
            for (int i = 0; i < size; i++) {
                item = datas.get(i);
                keyBuilder.append(item.getService() + item.getId());
            }
            request.setCacheKey(keyBuilder.toString());
        }

        ReqBodyEx reqBody;
        if (isCombine) {
            reqBody = RequestTemplates.getCombineRequest(context);
        } else {
            reqBody = RequestTemplates.getSimpleRequest(context);
        }
        if (isCombine) {
            ((ReqCombineEx) reqBody).setData(config.items);
        } else {
            ((ReqSimpleEx) reqBody).setData(config.extras);
        }

        final int hostType = config.hostType;
        final boolean doAuth = config.checkEnabled;
        // Encryption and gzip both follow the same config.checkEnabled flag.
        final boolean doPile = config.checkEnabled;

        String url = RequestHelper.buildUrl(hostType, request.getRequestPath());
        NetRequest reqExecutor = new NetRequest(context, url, request);
        reqExecutor.setEncryptEnabled(doAuth);
        reqExecutor.setGzipEnabled(doPile);
        reqExecutor.setBody(RequestTemplates.toJsonString(reqBody));
        // The response is parsed into config.responseClass and passed through checkAndSetError
        // before the state check below.
        RespBodyEx respBody = TypedApiRequest.checkAndSetError(request,
                RequestTemplates.parseBody(reqExecutor.execute().body, config.responseClass));
        Bundle bundle = new Bundle();
        // A non-success state throws with the server's message and code. On success, the Bundle
        // holds the body under key_bundle_result plus code and msg.
        if (!RequestTemplates.isSuccessResult(respBody)) {
            throw new ConnectionException(respBody.getState().getMsg(), respBody.getState().getCode());
        }
        bundle.putParcelable("key_bundle_result", respBody);
        bundle.putLong("code", respBody.getState().getCode());
        bundle.putString("msg", respBody.getState().getMsg());
        return bundle;
    }
}
