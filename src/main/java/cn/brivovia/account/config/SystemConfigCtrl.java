/*
 * Loads the client system configuration, either from the server through a blocking API call or
 * from a locally stored encoded file. It applies the result to several global stores: client
 * config, password cipher key, feature switches, quick-login settings, the SendUpSmsCtrl operator
 * table and the si value. A static state field (0 idle, 1 requesting, 2 done) lets
 * waitSystemConfigResult either wait for an in-flight request or run one itself. The wait is ended
 * through lock and the callback that SystemConfigTask fires after its request. Class
 * initialization reads AccountContext.applicationContext, so that must be set first.
 */
package cn.brivovia.account.config;

import android.text.TextUtils;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.LoginCallback;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login.common.ClientConfigStore;
import cn.brivovia.account.login.common.SwitchConfig;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.login.net.ApiRequest;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.net.RequestIdGenerator;
import cn.brivovia.account.request.SystemConfigRequest;
import cn.brivovia.account.login.request.QuickLoginController;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.login.setting.ClientSwitch;
import cn.brivovia.account.core.util.StreamUtils;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.login.util.crypto.FileHasher;
import cn.brivovia.account.core.util.crypto.PasswordCipher;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.crypto.PayloadCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SystemConfigCtrl {
    /**
     * Local copy that readLocalSystemConfig uses only when its hash equals
     * AccountConfig.getStoredHash.
     */
    static final String systemConfigPath = AccountContext.applicationContext.getFilesDir().getAbsolutePath() + File.separator + "uc_systemConfig.json";
    private static final String systemConfigRelPath = "ucgamesdk" + File.separator + "config" + File.separator + "uc_systemConfig.json";
    /**
     * Replaced on each waiting call. SystemConfigCallback notifies whatever object this field
     * refers to when it runs.
     */
    static Object lock = new Object();
    /**
     * Installed by waitSystemConfigResult, then fired and cleared by SystemConfigTask after its
     * request finishes.
     */
    static LoginCallback<Boolean> callback = null;
    //0表示非请求状态，1表示请求中,2表示结束
    private static int state = 0;

    /**
     * Returns true at once when si is already present. If a request is in flight, it installs a
     * fresh lock and callback, waits, and then retries one synchronous request if si is still
     * missing. Otherwise it runs the request on the calling thread. The result is whether si
     * exists afterwards.
     */
    public synchronized static boolean waitSystemConfigResult() {
        if (AccountConfig.hasSi()) {
            return true;
        }
        AccountLogger.info("SystemConfigCtrl", "waitSystemConfigResult", "尚未获得si");
        if (isRequesting()) {
            try {
                AccountLogger.info("SystemConfigCtrl", "waitSystemConfigResult", "SystemConfig 请求正在进行中");
                lock = new Object();
                callback = new SystemConfigCallback();
                synchronized (lock) {
                    // State is checked again after taking the lock, and the thread waits only
                    // while it is still 1.
                    if (isRequesting()) {
                        lock.wait();
                    }
                }
                if (!AccountConfig.hasSi()) {
                    AccountLogger.warn("SystemConfigCtrl", "waitSystemConfigResult", "没有拿到 si 则重试，解决第一次请求失败再重试一次的问题");
                    requestSystemConfig();
                }
            } catch (Exception ex) {
                AccountLogger.error("SystemConfigCtrl", "waitSystemConfigResult", ex.getMessage());
            }
        } else {
            AccountLogger.info("SystemConfigCtrl", "waitSystemConfigResult", "没有正在进行的 SystemConfig 请求");
            requestSystemConfig();
        }
        boolean isExistSi = AccountConfig.hasSi();
        AccountLogger.info("SystemConfigCtrl", "waitSystemConfigResult", "已完成 SystemConfig 请求, isExistSi=" + isExistSi);
        return isExistSi;
    }

    public static void requestSystemConfigAsync() {
        TaskExecutor.execute(new SystemConfigTask(TaskPriority.startIndex, TaskPriorityLevel.HIGHER));
    }

    /**
     * Marks the request as in flight, sends it synchronously and applies the data on success.
     * State becomes 2 even on failure or missing data, so isRequesting is true only during this
     * call.
     */
    public synchronized static void requestSystemConfig() {
        state = 1;
        SystemConfigRequest systemConfigRequest = new SystemConfigRequest((byte) 0);
        systemConfigRequest.debugMode = AccountContext.debugMode;
        // This flag is passed as the ApiRequest's second argument, and after a successful response
        // it triggers ClientSwitch.reset.
        boolean timeout = ClientSwitch.isEnabled(AccountContext.applicationContext);
        String requestId = RequestIdGenerator.generate();
        ApiRequest apiRequest = new ApiRequest("config.systemConfig", timeout);
        apiRequest.setBody(systemConfigRequest);
        ApiResult apiResult = new ApiClient().send(requestId, apiRequest.toString(), "config.systemConfig");
        if (apiResult.success) {
            if (timeout) {
                ClientSwitch.reset();
            }
            JSONObject data = null;
            try {
                // A data value that is not a JSONObject throws ClassCastException, which is caught
                // and logged as a parse error.
                data = (JSONObject) apiResult.data;
                if (data == null) {
                    throw new Exception();
                }
                if (data != null) {
                    // The same data object goes to SystemConfigDataTask on the executor while
                    // setSystemConfig also applies it on this thread.
                    TaskExecutor.execute(new SystemConfigDataTask(TaskPriority.targetId, data));
                }
                setSystemConfig(data);
            } catch (Exception e) {
                AccountLogger.error("SystemConfigCtrl", "parseSystemConfig", "数据解析错误");
            }
        }
        state = 2;
    }

    /**
     * Takes the nested clientConfig object when present and the whole object otherwise, so it
     * accepts both shapes. Sections are applied in order, and any exception skips all later
     * sections. A missing securityKey resets the cipher, while an empty key leaves the current one
     * in place.
     */
    private static void setSystemConfig(JSONObject data) {
        try {
            if (data == null) {
                AccountLogger.error("SystemConfigCtrl", "setSystemConfig", "systemConfig 返回的data为null");
            } else {
                JSONObject clientConfig = data;
                if (data.has("clientConfig")) {
                    clientConfig = data.optJSONObject("clientConfig");
                }
                ClientConfigStore.setConfig(clientConfig);

                if (clientConfig.has("securityKey")) {
                    String securityKey = clientConfig.optString("securityKey", "");
                    if (!TextUtils.isEmpty(securityKey)) {
                        PasswordCipher.setKey(securityKey);
                        PasswordCipher.init();
                    } else {
                        AccountLogger.error("SystemConfigCtrl", "parseClientConfig", "密钥未下发");
                    }
                } else {
                    AccountLogger.error("SystemConfigCtrl", "parseClientConfig", "密钥未下发");
                    PasswordCipher.reset();
                }

                if (clientConfig.has("switch")) {
                    JSONArray jsonArray = clientConfig.getJSONArray("switch");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject batchItem = (JSONObject) jsonArray.get(i);
                        Iterator<String> switches = batchItem.keys();
                        while (switches.hasNext()) {
                            String switchItem = switches.next();
                            if(!StringUtils.isEmpty(switchItem)) {
                                int value = batchItem.optInt(switchItem, 0);
                                // Example: {"a":1,"b":0,"c":5} sets a true, b false, and c false
                                // with an error log. Non-numeric values fall back to optInt's
                                // default 0, so they read as false.
                                if(value==0||value==1) {
                                    SwitchConfig.setFlag(switchItem, value == 0 ? false : true);
                                }else {
                                    SwitchConfig.setFlag(switchItem, false);
                                    AccountLogger.error("SystemConfigCtrl", "parseSwitchConfig", switchItem + " = " + value);
                                }
                            }
                        }
                    }
                }

                AccountLogger.info("SystemConfigCtrl", "parsePhoneLoginConfig", "");
                if(clientConfig.has("phoneLoginConfig")){
                    JSONObject phoneLoginConfig = clientConfig.optJSONObject("phoneLoginConfig");
                    if(phoneLoginConfig != null){
                        QuickLoginController.applyTimingConfig(phoneLoginConfig.optJSONObject("loopTime"));
                    }
                }

                AccountLogger.info("SystemConfigCtrl", "parseDisablePhoneLogin", "");
                if(clientConfig.has("phoneLoginSwitch")){
                    QuickLoginController.applyPhoneLoginSwitch(clientConfig);
                }

                // A non-empty array is adopted and persisted. A missing, empty or non-array value
                // falls back to readLocalFile instead.
                if (clientConfig.has("operatorConfig")) {
                    SendUpSmsCtrl.operatorConfigs = clientConfig.optJSONArray("operatorConfig");
                    if (null == SendUpSmsCtrl.operatorConfigs || SendUpSmsCtrl.operatorConfigs.length() <= 0) {
                        SendUpSmsCtrl.operatorConfigs = SendUpSmsCtrl.readLocalFile();
                    } else {
                        SendUpSmsCtrl.writeLocalFile(clientConfig.optJSONArray("operatorConfig"));
                    }
                } else {
                    SendUpSmsCtrl.operatorConfigs = SendUpSmsCtrl.readLocalFile();
                }

                // si is read from the top-level data, not from clientConfig, and is set only once;
                // an existing value is never overwritten.
                if (!AccountConfig.hasSi()) {
                    String si = data.optString("si", "");
                    if (StringUtils.isValid(si)) {
                        AccountConfig.setSi(si);
                    }
                }
            }
        } catch (Exception ex) {
            AccountLogger.error("SystemConfigCtrl", "setSystemConfig", "systemConfig 解析失败: " + ex.getClass().getName());
        }
    }

    /**
     * The stored object goes through the same setSystemConfig path as a server response. If
     * nothing could be read, configLoaded is set to false.
     */
    public static void loadLocalSystemConfig() {
        JSONObject clientConfig = readLocalSystemConfig();
        if (null != clientConfig) {
            setSystemConfig(clientConfig);
        } else {
            AccountContext.configLoaded = false;
        }
    }

    /**
     * Opens the bundled asset whenever isFileModified reports true, and the data-directory copy
     * otherwise. The bytes are decoded by PayloadCodec and parsed as JSON. I/O and JSON errors
     * return null without logging.
     */
    private static JSONObject readLocalSystemConfig() {
        JSONObject jsonObj = null;
        InputStream inputStream = null;
        try {
            if (isFileModified()) {
                inputStream = AccountUtils.openAsset(systemConfigRelPath);
            } else {
                inputStream = new FileInputStream(new File(systemConfigPath));
            }
            if (inputStream != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                StreamUtils.copy(inputStream, outputStream);
                String jsonString = PayloadCodec.decodeToString(outputStream.toByteArray());
                jsonObj = new JSONObject(jsonString);
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (JSONException e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AccountLogger.warn("SystemConfigCtrl", "readLocalFile", "关闭文件流时出现异常");
                }
            }
        }
        return jsonObj;
    }

    /**
     * Defaults to true, so a missing or unopenable file counts as modified. It returns false only
     * when the file's hash matches the stored hash according to StringUtils.isSame.
     */
    private static boolean isFileModified() {
        boolean modified = true;
        File file = new File(systemConfigPath);
        InputStream is = null;
        if (file.exists()) {
            try {
                is = new FileInputStream(file);
                String hash = FileHasher.hash(is);
                if (StringUtils.isSame(hash, AccountConfig.getStoredHash())) {
                    modified = false;
                }
            } catch (FileNotFoundException e) {
                AccountLogger.info("SystemConfigCtrl", "isFileModified", systemConfigPath + "文件不存在");
            } finally {
                ToastUtil.close(is);
            }
        }
        return modified;
    }

    /** Whether the device has a network to reach the account server. */
    public static boolean isNetworkAvailable() {
        return cn.brivovia.library.network.NetworkUtil.isNetworkAvailable(AccountContext.applicationContext);
    }

    /**
     * State 1 is set only for the span of requestSystemConfig.
     */
    private static boolean isRequesting() {
        return state == 1;
    }

}
