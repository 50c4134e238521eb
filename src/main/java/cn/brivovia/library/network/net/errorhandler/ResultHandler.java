/*
 * Base type for result handlers: a caller asks matches whether a Result applies, then calls handle
 * with that Result and the Request it came from.
 */
package cn.brivovia.library.network.net.errorhandler;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;

public abstract class ResultHandler {

    public final String bizTypeKey = "bizType";

    /**
     * 是否匹配Result中的处理规则
     *
     * @param result
     * @return
     */
    public abstract boolean matches(Result result);

    /**
     * 处理流程
     * @param result
     * @param request
     */
    public abstract void handle(Result result, Request request);

}
