/*
 * Wraps a server reply shaped as id, state, data and page. The text constructor parses a reply and
 * keeps each section, the other constructor assembles one from parts, and the getters expose the
 * sections. Success is judged by the state code, read from state.code and accepted only for 200,
 * 2000000 and 2000001. checkResult also requires data, while checkResultWithoutData does not.
 * getMsg turns the local codes -1 and -2 into resource strings for display.
 */
package cn.brivovia.library.network.net.model;

import android.content.Context;

import cn.brivovia.library.annotation.ModelRef;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回数据格式，通用结构
 */
@ModelRef
public final class Result {

    public static final String RESULT_PARAM_ID = "id";
    public static final String RESULT_PARAM_DATA = "data";
    public static final String RESULT_PARAM_STATE = "state";
    public static final String RESULT_PARAM_PAGE = "page";

    public static final String RESULT_PARAM_STATE_CODE = "code";
    public static final String RESULT_PARAM_STATE_MSG = "msg";

    private JSONObject mResult;

    private String mId;
    private Object mData;
    private JSONObject mPage;
    private JSONObject mState;

    public Result(String responseText) {
        try {
            // Fields are read in the order id, state, data, page. If one has the wrong type (for
            // example, state is a string), getJSONObject throws and the later fields stay null
            // while mResult keeps the parsed object. Text that cannot be parsed leaves mResult
            // null, so both check methods return false.
            mResult = new JSONObject(responseText);
            mId = mResult.has(RESULT_PARAM_ID) ? mResult.getString(RESULT_PARAM_ID) : null;
            mState = mResult.has(RESULT_PARAM_STATE) ? mResult.getJSONObject(RESULT_PARAM_STATE) : null;
            // data is read with get, so it may be a JSONObject, a JSONArray or a plain value.
            mData = mResult.has(RESULT_PARAM_DATA) ? mResult.get(RESULT_PARAM_DATA) : null;
            mPage = mResult.has(RESULT_PARAM_PAGE) ? mResult.getJSONObject(RESULT_PARAM_PAGE) : null;
        } catch (JSONException e) {
            StatLogger.logError("Error Response: %s, %s", responseText, e);
        }
    }

    /**
     * The page is never set here, so getPage returns null for results built this way. A null id,
     * data or state makes put drop that key from mResult.
     */
    public Result(String id, Object data, JSONObject state) {
        try {
            mResult = new JSONObject();

            mId = id;
            mState = state;
            mData = data;

            mResult.put(RESULT_PARAM_ID, mId);
            mResult.put(RESULT_PARAM_DATA, mData);
            mResult.put(RESULT_PARAM_STATE, mState);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
    }

    public final JSONObject getResult() {
        return mResult;
    }

    public final String getId() {
        return mId;
    }

    public final Object getData() {
        return mData;
    }

    /**
     * Returns -1 when there is no state, no code, or a code that is not an int. -1 is not an
     * accepted code, so such results fail both checks.
     */
    public final int getStateCode() {
        int code = -1;
        try {
            if (mState != null && mState.has(RESULT_PARAM_STATE_CODE)) {
                code = mState.getInt(RESULT_PARAM_STATE_CODE);
            }
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        return code;
    }

    /**
     * A missing state or message gives an empty string, never null.
     */
    public final String getStateMsg() {
        String msg = "";
        try {
            if (null != mState) {
                msg = mState.has(RESULT_PARAM_STATE_MSG) ? mState.getString(RESULT_PARAM_STATE_MSG) : "";
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        return msg;
    }

    public final JSONObject getPage() {
        return mPage;
    }

    /**
     * 检查返回的状态码中是否包括数据
     *
     * @return boolean
     */
    public final boolean checkResult() {
        boolean valid = false;
        if (mResult != null && mData != null && checkResultByCode(getStateCode())) {
            valid = true;
        }
        return valid;
    }

    /**
     * 检查返回结果不检查数据
     *
     * @return boolean
     */
    public final boolean checkResultWithoutData() {
        boolean valid = true;
        if (mResult == null || !checkResultByCode(getStateCode())) {
            valid = false;
        }
        return valid;
    }

    /**
     * Only -1 and -2 are mapped; any other code returns null, so callers must handle a null
     * message.
     */
    public static String getMsg(Context context, int code) {
        String msg = null;
        switch (code) {
            case -1:
                msg = context.getResources().getString(R.string.err_msg_parse_data);
                break;
            case -2:
                msg = context.getResources().getString(R.string.err_msg_user_interrupted);
                break;
        }
        return msg;
    }

    /**
     * Example: 2000001 passes, while 404 or -1 falls to default and returns false.
     */
    public static boolean checkResultByCode(int code) {
        boolean valid = true;
        switch (code) {
            case 200:
            case 2000000:
            case 2000001:
                break;
            default:
                valid = false;
        }
        return valid;
    }

}
