package cn.brivovia.library.component.dynamicconfig;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * Dynamic Configuration Center
 */
public class DynamicConfigCenter {

    private static final String TAG = DynamicConfigCenter.class.getSimpleName();
    /**
     * 动态参数对象
     */
    private DynamicConfig dynamicConfig;

    public DynamicConfigLoader loader;

    private static volatile DynamicConfigCenter instance;

    /**
     * private construction
     */
    private DynamicConfigCenter() {
        // 简单初始化
        dynamicConfig = new DynamicConfig();
        // 初始化
        loader = new DynamicConfigLoader(dynamicConfig);

        // A stored check time older than the assets' time means the assets are loaded instead of
        // storage.
        long lastCheckTime = loader.storage.getLong("prefs_dynamic_config_last_check_time", 0L);
        // The asset must hold a plain decimal long. Otherwise the constructor throws, and so does
        // getInstance.
        long assetCheckTime = Long.valueOf(AccountUtils.readAsset(DynamicConfigLoader.LAST_CHECK_TIME_FILE));
        // assets里的参数比本地存储的新时，从assets加载并在主进程延迟保存其更新时间
        if (assetCheckTime > lastCheckTime) {
            loader.loadFromAssets();
            if (ProcessIdentity.getInstance().isCoreProcess()) {
                // Only the core process saves the asset time, after the same 5 s delay the config
                // save uses.
                TaskExecutor.postDelayed(5000L, new SaveCheckTimeTask(loader, "className:DynamicConfigLoader,method:loadFromAssets", TaskPriority.IO, assetCheckTime));
            }
        } else {
            StatLogger.e("DynamicConfigCenter# loadFromSimpleDataStorage");
            // Falls back to assets when local storage yields no entries.
            if (!loader.config.initSimpleDataStorageConfig()) {
                DynamicConfigLoader.recordError("error_init_from_local");
                loader.loadFromAssets();
            }
        }
    }

    /**
     * the singleton method for this class
     *
     * @return the instance of this class
     */
    public static DynamicConfigCenter getInstance() {
        // Lazy singleton. The first call does the storage and asset reads on the calling thread.
        if (instance == null) {
            synchronized (DynamicConfigCenter.class) {
                if (instance == null) {
                    instance = new DynamicConfigCenter();
                }
            }
        }
        return instance;
    }

    /**
     * init operation in the application
     */
    public final void init() {
        StatLogger.e("DynamicConfigCenter# init");
        // Each call queues a new server fetch.
        TaskExecutor.execute(new InitTask(this, "className:DynamicConfigCenter, method:init", TaskPriority.NETWORK));
    }

    /**
     * get the config with the key
     *
     * @param key config param key
     * @return config param value
     */
    public final String getString(String key) {
        return dynamicConfig.getConfig(key);
    }

    /**
     * get the config with the key
     *
     * @param key config param key
     * @return config param value
     */
    public final boolean getBoolean(String key) {
        String value = dynamicConfig.getConfig(key);
        // A missing key gives false. Only "true", in any case, gives true.
        return Boolean.valueOf(value);
    }

    /**
     * get the config with the key
     *
     * @param key config param key
     * @return config param value
     */
    public final int getInt(String key) {
        String value = dynamicConfig.getConfig(key);
        int result = 0;
        try {
            // Missing or non-numeric values give 0, which cannot be told apart from a stored 0.
            result = Integer.valueOf(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * get the config with the key
     *
     * @param key config param key
     * @return config param value
     */
    public final long getLong(String key) {
        String value = dynamicConfig.getConfig(key);
        long result = 0;
        try {
            // Missing or non-numeric values give 0, as in getInt.
            result = Long.valueOf(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }
}
