/*
 * Holds dynamic parameters as an in-memory string map and keeps an encrypted copy in a key-value
 * storage table. In the core process getConfig reads the map directly. Other processes ask the
 * core over IPC with CMD_GET, which handleBusiness answers through DynamicConfigCenter, and fall
 * back to their own map. setLocalConfig merges built-in values and saves them after a delay in the
 * core process. initSimpleDataStorageConfig reloads the saved table, and updateConfigData stores
 * server values and announces the change across processes and locally.
 */
package cn.brivovia.library.component.dynamicconfig;

import android.os.Bundle;

import cn.brivovia.framework.ipc.BusinessRequest;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorageManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.crypto.AesCrypto;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于透出参数给其他模块使用，参数来源由DynamicConfigLoader去获取
 */
public class DynamicConfig implements BusinessRequest {

    private static final String TAG = "DynamicConfig";

    /**
     * Table that holds the encrypted pairs; the PARAM_* names are JSON and bundle keys shared with
     * the loader and callbacks.
     */
    static final String STORAGE_TABLE_NAME = "dynamic_config";

    static final String PARAM_PARAMS = "params";

    static final String PARAM_KEY = "key";

    static final String PARAM_VALUE = "value";

    static final String PARAM_TIME = "time";
    
    private static final String WA_DATA_BEEN_CHANAGE = "data_been_chanage";

    /**
     * 子进程获取动态配置项的值的命令，通过这个命令在子进程每次获取动态配置项时，都从主进程获取，保证数据一致性
     */
    public static final int CMD_GET = 0;

    /** 延迟保存本地参数的时间，目前5秒 */
    public static final long DELAY_TIME = 5 * 1000;

    /**
     * Decrypted key-to-value map that getConfig reads.
     */
    private HashMap<String, String> mParamters;

    /**
     * Fixed at construction; decides whether the map is authoritative and whether saving happens.
     */
    private boolean mIsCoreProcess = false;
    
    SimpleDataStorage mSimpleDataStorage;
    
    /**
     * Number of stored entries that failed to decrypt in initSimpleDataStorageConfig; it is never
     * reset.
     */
    private int mBeenChanged = 0;

    public DynamicConfig() {
        mIsCoreProcess = ProcessIdentity.getInstance().isCoreProcess();
        mParamters = new HashMap<String, String>();
    }

    public void setLocalConfig(HashMap<String, String> keyValue) {
        // Entries are merged over existing values. The same entry set, a live view of the caller's
        // map, goes to SaveConfigTask, which writes the map's contents as they are when it runs 5
        // seconds later.
        Set<Map.Entry<String, String>> entries = keyValue.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            mParamters.put(entry.getKey(), entry.getValue());
        }
        if (mIsCoreProcess) {
            TaskExecutor.postDelayed(DELAY_TIME, new SaveConfigTask(this, "className:DynamicConfig,method:setLocalConfig", TaskPriority.IO, entries));
        }
    }

	public boolean initSimpleDataStorageConfig() {
        initSimpleDataStorage();
        
        SimpleDataStorage storage = mSimpleDataStorage;
        // Both keys and values in the table are Base64 text of AES output.
        HashMap<String, String> all = SimpleDataExecutor.getInstanceByStatic().getAll(storage.tableName);
        if (all != null) {
            Set<Map.Entry<String, String>> entrySet = all.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                // An entry that fails to decrypt is skipped and counted while the others still
                // load.
                try {
                    mParamters.put(new String(AesCrypto.decryptFromBase64(key, AesCrypto.defaultKey)), new String(AesCrypto.decryptFromBase64(value, AesCrypto.defaultKey)));
                } catch (Exception e) {
                    mBeenChanged ++;
                }
            }
        }
        
        //Decrypt fail.
        if (mBeenChanged > 0) {
            // One stat is sent however many entries failed.
            StringBuffer sb = new StringBuffer();
            sb.append("initSimpleDataStorageConfig, v=data_been_change");
            StatAggregator.getInstance().addStat("dnm_cfg",  sb.toString());
        }
        
        // False when the table is empty or nothing decrypted; DynamicConfigCenter then falls back
        // to the assets.
        return mParamters.size() > 0;
	}

    public void updateConfigData(HashMap<String, String> keyValue) {
        initSimpleDataStorage();

        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> entries = keyValue.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only the core process updates its map; other processes still write storage and read
            // values through IPC.
            if (mIsCoreProcess) {
                mParamters.put(key, value);
            }
            // Written straight away, unlike the delayed save in setLocalConfig.
            mSimpleDataStorage.putString(AesCrypto.encryptToBase64(key.getBytes(), AesCrypto.defaultKey), 
                    AesCrypto.encryptToBase64(value.getBytes(), AesCrypto.defaultKey));
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
            }
        }
        String jsonString = jsonObject.toString();
        // One notification carries all pairs, e.g. {"a":"1","b":"2"}.
        notifyConfigChange(jsonString);
    }

    public String getConfig(String paramName) {
        String paramValue = null;
        if (mIsCoreProcess) {
            paramValue = mParamters.get(paramName);
        } else {
            BundleBuilder bundle = new BundleBuilder();
            Bundle params = bundle.putInt("cmd", CMD_GET).putString(PARAM_KEY, paramName).bundle;
            // Synchronous call to the core process; a null result or missing value falls back to
            // this process's own map.
            Bundle result = IpcDispatcher.getInstance().sendSync(DynamicConfig.class, params);
            if (result != null) {
                paramValue = result.getString(PARAM_VALUE);
            }
            if (paramValue == null) {
                paramValue = mParamters.get(paramName);
            }
        }
        return paramValue;
    }

    private void notifyConfigChange(String jsonString) {
        String action = "base_biz_flex_param_changes";
        // The same action goes out twice: through the IPC notification transfer for other
        // processes and through the framework navigator in this process.
        Bundle bundle = IPCNotificationTransfer.buildBundle(action);
        bundle.putString("jsonObject", jsonString);
        IPCNotificationTransfer.sendNotification(bundle);

        Framework.getInstance().getNavigator().sendNotification(Notification2.create(action, bundle));
    }

    public BusinessRequest getBusiness() {
        return this;
    }


    @Override
    public Bundle handleBusiness(Bundle bainfo, ResponseCallback rc) {
        // Runs in the core process for CMD_GET and answers from the DynamicConfigCenter
        // singleton's map; the cmd value itself is not checked.
        String key = bainfo.getString(PARAM_KEY);
        String value = DynamicConfigCenter.getInstance().getString(key);
        Bundle bundle = new Bundle();
        bundle.putString(DynamicConfig.PARAM_VALUE, value);
        return bundle;
    }

    /**
     * Double-checked lazy creation under the class lock; updateConfigData and SaveConfigTask call
     * it before writing.
     */
    final void initSimpleDataStorage() {
        if (mSimpleDataStorage == null) {
            synchronized (DynamicConfig.class) {
                if (mSimpleDataStorage == null) {
                    mSimpleDataStorage = SimpleDataStorageManager.getStorage(STORAGE_TABLE_NAME);
                }
            }
        }
    }

}
