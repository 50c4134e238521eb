/*
 * Requests HTML templates of one type, sent as the "tv" field, and parses the reply into an
 * HtmlTemplateResult stored under "htmlTemplateInfos".
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.startup.init.HtmlTemplateResult;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.HashMap;

/**
 * 获取HTML模板
 */
public final class HtmlTemplateOperation extends BaseNetOperation {

    /**
     * Public and non-final; it names both the request key that is read and the field that is sent,
     * so changing it changes both.
     */
    public static String templateTypeParam = "tv";

    public static String bundleKeyTemplateInfos = "htmlTemplateInfos";

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        // No JSON body or encryption flag is set here, only the form field.
        String uri = RequestHelper.buildUrl(context, request.getRequestPath(), 1);
        NetRequest netRequest = new NetRequest(context, uri, request);

        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put(templateTypeParam, request.getString(templateTypeParam));
        netRequest.setParams(fields);

        NetworkConnection.ConnectionResult response = netRequest.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        // Never throws: a null result, or a parse failure logged as a warning, yields a bundle
        // with no "htmlTemplateInfos" entry.
        Bundle bundle = new Bundle();
        if (result.getResult() != null) {
            try {
                bundle.putParcelable(bundleKeyTemplateInfos, HtmlTemplateResult.parse(result.getResult()));
            } catch (Exception e) {
                StatLogger.warn(e);
            }
        }
        return bundle;
    }

}
