/*
 * Supplies no request body: toJson returns null rather than an empty JSONObject, unlike
 * EmptyJsonRequest.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.login2.JsonProvider;

import org.json.JSONObject;

public final class NullRequest implements JsonProvider {

    /**
     * 不提交任何参数
     * 
     * @return null
     */
    @Override
    public JSONObject toJson() {
        return null;
    }
}
