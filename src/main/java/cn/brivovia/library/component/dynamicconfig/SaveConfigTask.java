/*
 * Writes a set of key-value entries into DynamicConfig's storage table, each key and value
 * AES-encrypted and Base64-encoded, the same form initSimpleDataStorageConfig reads back.
 * setLocalConfig posts it with a 5-second delay in the core process.
 */
package cn.brivovia.library.component.dynamicconfig;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.crypto.AesCrypto;

import java.util.Map;
import java.util.Set;

final class SaveConfigTask extends PriorityTask {

    final DynamicConfig config;
    /**
     * Raw set whose elements are cast to Map.Entry<String, String> when written, so it must hold
     * only such entries.
     */
    final Set entries;

    SaveConfigTask(DynamicConfig config, String tag, int priority, Set entries) {
        super(tag, priority);
        this.config = config;
        this.entries = entries;
    }

    @Override
    public final void run() {
        // The table is created if needed, because this task may be the first write of the process.
        config.initSimpleDataStorage();

        for (Object entry : entries) {
            String key = ((Map.Entry<String, String>) entry).getKey();
            String value = ((Map.Entry<String, String>) entry).getValue();
            config.mSimpleDataStorage.putString(AesCrypto.encryptToBase64(key.getBytes(), AesCrypto.defaultKey), AesCrypto.encryptToBase64(value.getBytes(),
                    AesCrypto.defaultKey));
        }
    }
}
