/*
 * Supplies a request body with no fields, building a fresh empty JSONObject on each toJson call.
 */
package cn.brivovia.account.login.request;

import cn.brivovia.account.login2.JsonProvider;

import org.json.JSONObject;

final class EmptyJsonRequest implements JsonProvider {
    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }
}
