/*
 * Sends an upstream SMS carrying a verification code, after a fixed chain of checks. Each check
 * records a failure stat and throws SmsCodeException with its own numeric code. The destination
 * number comes from two lookups: the SIM's operator code is matched against the shared
 * operatorConfigs array to get an operator id, and that id is looked up in the request's ispMap.
 * SystemConfigCtrl fills operatorConfigs from server config or from readLocalFile. writeLocalFile
 * persists the array under the app data directory, and readLocalFile prefers that copy over the
 * bundled asset.
 */
package cn.brivovia.account.config;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login.request.SmsCodeException;
import cn.brivovia.account.login.request.UpSmsCodeConfig;
import cn.brivovia.account.login.util.PermissionUtils;
import cn.brivovia.account.login.util.SimUtils;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.pages.bind.BindStatManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.genericframework.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SendUpSmsCtrl {
    /**
     * Bundled asset path, opened only when the persisted operatorConfigFile does not exist.
     */
    private static final String operatorConfigRelPath = "ucgamesdk" + File.separator + "config" + File.separator + "operatorConfig.json";
    /**
     * Shared table that SystemConfigCtrl replaces wholesale, sometimes with a null result from
     * readLocalFile. It starts empty, so a lookup made before any config is applied falls through
     * to operator id 0.
     */
    public static JSONArray operatorConfigs = new JSONArray();
    /**
     * This path is resolved once, when the class loads, under the parent of the app files
     * directory. AccountContext.applicationContext must therefore be set before this class is first touched.
     */
    private static final String confDir = AccountContext.applicationContext.getFilesDir().getParent() + File.separator + "ucgamesdk" + File.separator + "conf";
    /**
     * Written by writeLocalFile and preferred by readLocalFile over the bundled asset.
     */
    private static final String operatorConfigFile = confDir + File.separator + "operatorConfig.json";

    /**
     * The operator lookup runs before the code check, so its stats are recorded even when the code
     * is empty. Being static synchronized, this serializes with getOperatorIsp and writeLocalFile
     * on the class monitor.
     */
    public synchronized static void sendUpSms(UpSmsCodeConfig upSmsCodeConfig) throws SmsCodeException {
        String simOperatorPhone = getOperatorIsp(upSmsCodeConfig);
        String upSmsText = upSmsCodeConfig.upSmsCode;
        if (StringUtils.isEmpty(upSmsText)) {
            StatAggregator.getInstance().addStatWithExtras("signmsgapifailed", Build.MODEL, Build.VERSION.RELEASE, "1475");
            throw new SmsCodeException(1475, "SendUpSmsCtrl sendUpSms  短信验证码为空");
        }
        // getOperatorIsp returns null when the SIM gives no operator code, and an empty string
        // when the resolved id has no ispMap entry. Both cases are rejected here with code 1471.
        if (StringUtils.isEmpty(simOperatorPhone)) {
            StatAggregator.getInstance().addStatWithExtras("signmsgapifailed", Build.MODEL, Build.VERSION.RELEASE, "1471");
            throw new SmsCodeException(1471, "SendUpSmsCtrl sendUpSms  获取运营商MCC和MNC码为空");
        }
        if (!PermissionUtils.checkPermission(AccountContext.applicationContext, "android.permission.READ_PHONE_STATE")) {
            StatAggregator.getInstance().addStatWithExtras("signmsgapifailed", Build.MODEL, Build.VERSION.RELEASE, "1476");
            StatLogger.info("%s SendUpSmsCtrl sendUpSms 没有读取手机状态的权限", "account#");
            throw new SmsCodeException(1476, "SendUpSmsCtrl sendUpSms  没有读取手机状态的权限");
        }
        if (!SimUtils.isSimReady(AccountContext.applicationContext)) {
            StatAggregator.getInstance().addStatWithExtras("signmsgapifailed", Build.MODEL, Build.VERSION.RELEASE, "1477");
            StatLogger.info("%s SendUpSmsCtrl sendUpSms SIM卡不可用", "account#");
            throw new SmsCodeException(1477, "SendUpSmsCtrl sendUpSms  SIM卡不可用");
        }
        if (!PermissionUtils.checkPermission(AccountContext.applicationContext, "android.permission.SEND_SMS")) {
            // Unlike the other checks, a missing SEND_SMS permission is counted under the separate
            // signmsgpermitfailed stat.
            StatAggregator.getInstance().addStatWithExtras("signmsgpermitfailed", Build.MODEL, Build.VERSION.RELEASE, "1478");
            StatLogger.info("%s SendUpSmsCtrl sendUpSms 没有发送短信的权限", "account#");
            throw new SmsCodeException(1478, "SendUpSmsCtrl sendUpSms  没有发送短信的权限");
        }
        StatAggregator.getInstance().addStatWithExtra("signmsgpermitsuccess", Build.MODEL, Build.VERSION.RELEASE);
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        // Request code 0 with no flags means equal intents from repeated calls map to the same
        // PendingIntent. The send result is reported as a broadcast with this action.
        PendingIntent sentPI = PendingIntent.getBroadcast(AccountContext.applicationContext, 0, sentIntent, 0);
        Intent deliverIntent = new Intent("SMS_DELIVERED_ACTION");
        PendingIntent deliverPI = PendingIntent.getBroadcast(AccountContext.applicationContext, 0, deliverIntent, 0);
        try {
            SmsManager manager = SmsManager.getDefault();
            // A null service-center address makes SmsManager use the default SMSC.
            manager.sendTextMessage(simOperatorPhone, null, upSmsText, sentPI, deliverPI);
            // the SMS content is a verification code and is not written to the log
            StatLogger.info("%s SendUpSmsCtrl sendUpSms 发送号码 %s, 发送内容： %s", "account#", simOperatorPhone, "***");
        } catch (Exception ex) {
            StatLogger.warn("%s SendUpSmsCtrl sendUpSms %s", "account#", ex.getMessage());
            StatAggregator.getInstance().addStatWithExtras("signmsgapifailed", Build.MODEL, Build.VERSION.RELEASE, "1479");
            // Any exception thrown while sending is wrapped as code 1479, keeping the original
            // message.
            throw new SmsCodeException(1479, "SendUpSmsCtrl sendUpSms " + ex.getMessage());
        }
    }

    /**
     * Scans every config entry's code array for the SIM operator code and takes that entry's
     * operator field as the id. For example, operatorConfigs [{"operator":3,"code":["A","B"]}]
     * with SIM code "B" gives id 3, and the result is ispMap.get(3).
     */
    private synchronized static String getOperatorIsp(UpSmsCodeConfig upSmsCodeConfig) {
        boolean find = false;
        String operatorCode = SimUtils.getOperatorCode(AccountContext.applicationContext);
        String operatorIsp = "";
        if (StringUtils.isEmpty(operatorCode)) {
            BindStatManager.getInstance().recordStat("error_code_for_auto", 1471);
            StatLogger.info("%s SendUpSmsCtrl getOperatorIsp 获取运营商MCC和MNC码为空", "account#");
            return null;
        }
        // Stays 0 when the table is empty or no entry matches, so an ispMap entry under key 0, if
        // present, acts as the fallback number.
        int id = 0;
        if (null == operatorConfigs || operatorConfigs.length() <= 0) {
            BindStatManager.getInstance().recordStat("error_code_for_auto", 1472);
        } else {
            // A later matching entry overwrites an earlier one, so the last match wins.
            for (int i = 0; i < operatorConfigs.length(); i++) {
                JSONObject jsonObj = (JSONObject) operatorConfigs.opt(i);
                if (null != jsonObj) {
                    JSONArray codes = jsonObj.optJSONArray("code");
                    for (int j = 0; j < codes.length(); j++) {
                        if (codes.optString(j) != null && operatorCode.equals(codes.optString(j))) {
                            id = jsonObj.optInt("operator");
                            find = true;
                        }
                    }
                    if (!find) {
                        BindStatManager.getInstance().recordStat("error_code_for_auto", 1474);
                    }
                } else {
                    // Entries that are not JSON objects come back null from opt, and each such
                    // entry records 1473.
                    BindStatManager.getInstance().recordStat("error_code_for_auto", 1473);
                }

            }
        }
        // The int id is autoboxed to Integer for the map lookup. With no matching key, the empty
        // string is returned.
        if (upSmsCodeConfig.ispMap.containsKey(id)) {
            operatorIsp = upSmsCodeConfig.ispMap.get(id);
        }
        return operatorIsp;
    }

    /**
     * Reads the persisted operator file if it exists, otherwise the bundled asset, and parses the
     * whole text as a JSON array. It returns null on any read or parse failure; getOperatorIsp
     * treats null the same as an empty table.
     */
    public static JSONArray readLocalFile() {
        JSONArray result = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            File configFile = new File(operatorConfigFile);
            if (!configFile.exists()) {
                inputStream = AccountUtils.openAsset(operatorConfigRelPath);
            } else {
                inputStream = new FileInputStream(new File(operatorConfigFile));
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // The newlines added here don't affect parsing, because the JSON parser skips
                // whitespace between tokens.
                sb.append(line + "\n");
            }
            result = new JSONArray(sb.toString());
        } catch (FileNotFoundException ex) {
            StatLogger.warn("%s SendUpSmsCtrl readLocalFile %s 文件不存在 %s", "account#", "operatorConfig.json", ex.getMessage());
        } catch (IOException e) {
            StatLogger.warn("%s SendUpSmsCtrl readLocalFile %s 文件不存在 %s", "account#", "operatorConfig.json", e.getMessage());
        } catch (JSONException e) {
            StatLogger.logException(e);
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(reader);
        }
        return result;
    }

    /**
     * Makes sure the conf directory exists, then deletes and recreates the file and writes the
     * array's JSON text. Failures are only logged, which can leave the file missing or partly
     * written.
     */
    public synchronized static void writeLocalFile(JSONArray content) {
        FileOutputStream fos = null;
        try {
            File file = new File(confDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(operatorConfigFile);
            if (file2.exists()) {
                file2.delete();
            }
            file2.createNewFile();
            fos = new FileOutputStream(operatorConfigFile);
            // getBytes uses the platform default charset. readLocalFile's InputStreamReader also
            // uses the default, so the round trip matches on the same device.
            byte[] buffer = content.toString().getBytes();
            fos.write(buffer);
            fos.close();
        } catch (Exception ex) {
            StatLogger.warn("%s SendUpSmsCtrl readLocalFile 无法将%s 写入到 %s", "account#", content.toString(), operatorConfigFile);
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }
}
