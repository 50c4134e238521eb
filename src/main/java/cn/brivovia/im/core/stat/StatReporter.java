/*
 * Static event reporting for IM statistics. Each reportXxx helper builds a string-to-string
 * attribute map under a fixed event id, then passes it through report() to a single pluggable
 * StatSink held in a static field. While no sink is set, every event is silently dropped.
 */
package cn.brivovia.im.core.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * IM Stat 日志统计接口类
 *
 */
public final class StatReporter {

    /**
     * The one global sink, public and set from outside; null disables all reporting.
     */
    public static StatSink reporter;

    /**
     * Only onEventWithParams is ever called from this class; the other StatSink methods are not
     * used here.
     */
    public static void report(String eventId, Map<String, String> attributes) {
        if (reporter != null) {
            reporter.onEventWithParams(eventId, attributes);
        }
    }

    public interface StatSink {
        
        void onEvent(String eventId);

        void onEventWithParams(String eventId, Map<String, String> attributes);

        long getCounter(String eventId);
    }

    /**
     * 上报收到消息
     */
    public static void reportRevealMessage(int bizType, long fromId, int conType, long sevId) {
        // Numbers are stored as decimal strings: bizType 3 becomes "3" under biz_type.
        Map<String, String> params = new HashMap<String, String>();
        params.put("biz_type", String.valueOf(bizType));
        params.put("con_type", String.valueOf(conType));
        params.put("from", String.valueOf(fromId));
        params.put("sev_id", String.valueOf(sevId));
        StatReporter.report("reveMsg", params);
    }

    /**
     * 在执行 sql 语句失败的时候调用
     */
    public static void reportSqlExecFail(int retryTimes, int sqlType, long duration, String sqlFailType) {
        Map<String, String> params = new HashMap<String, String>();
        // sql_result is always "-1" for this event, marking it as a failure whatever the arguments
        // are.
        params.put("sql_result", "-1");
        // Concatenating with an empty string gives the same text as String.valueOf, for example
        // sqlType 2 becomes "2".
        params.put("sql_type", "" + sqlType);
        params.put("dur", "" + duration);
        params.put("retry_times", "" + retryTimes);
        // A null sqlFailType is stored as a null value, which HashMap accepts.
        params.put("sql_fail_type", sqlFailType);
        StatReporter.report("sqlExecFail", params);
    }

    /**
     * 在执行 sql 出现异常的时候调用
     */
    public static void reportSqlException(String exception, int sqlType) {
        Map<String, String> params = new HashMap<String, String>();
        // Exceptions are recorded with retry_times fixed at "0", unlike reportSqlExecFail, which
        // passes the real count.
        params.put("retry_times", "0");
        params.put("exception", exception);
        params.put("sql_type", "" + sqlType);
        StatReporter.report("sqlExecException", params);
    }

    /**
     * 在保存数据失败的时候调用
     */
    public static void reportSaveDataFail(long sevId) {
        Map<String, String> params = new HashMap<String, String>();
        // The save events share a key: error_code "-1" here and "0" in reportSaveDataSuccess, each
        // with its own event id.
        params.put("error_code", "-1");
        params.put("sev_id", "" + sevId);
        StatReporter.report("saveDataFail", params);
    }

    /**
     * 在保存数据成功的时候调用
     */
    public static void reportSaveDataSuccess(long sevId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("error_code", "0");
        params.put("sev_id", "" + sevId);
        StatReporter.report("saveDataSucc", params);
    }

    /**
     * 在发送消息失败的时候调用
     */
    public static void reportSendMessageFail(int bizType, long toId, int conType, int sendErrorType, String sendErrorString, int errorCode) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("biz_type", String.valueOf(bizType));
        properties.put("to_id", "" + toId);
        properties.put("send_message_error_type", "" + sendErrorType);
        // The error text is sent as given, alongside the numeric error type under its own key.
        properties.put("send_message_error_string", sendErrorString);
        properties.put("error_code", String.valueOf(errorCode));
        properties.put("con_type", String.valueOf(conType));
        StatReporter.report("sendMsgFail", properties);
    }

    /**
     * 在收到服务器的响应结果的时候调用
     */
    public static void reportReceiveSendResult(int bizType, long toId, int conType, int errorCode) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("biz_type", String.valueOf(bizType));
        properties.put("to_id", String.valueOf(toId));
        properties.put("con_type", String.valueOf(conType));
        properties.put("error_code", String.valueOf(errorCode));
        StatReporter.report("receSendResult", properties);
    }

    /**
     * 加载消息失败时调用
     */
    public static void reportLoadMessageFail(int bizType, long toId, int errorCode, Exception exception,int resCount) {
        Map<String, String> properties = new HashMap<String, String>();

        properties.put("biz_type", String.valueOf(bizType));
        properties.put("to_id", String.valueOf(toId));
        properties.put("error_code", String.valueOf(errorCode));
        // Only the exception's class name is sent, not its message. When exception is null the key
        // is left out entirely rather than sent empty.
        if (null != exception) {
            properties.put("exception", exception.getClass().getName());
        }
        properties.put("res_count", String.valueOf(resCount));
        StatReporter.report("loadMsgFail", properties);
    }
}
