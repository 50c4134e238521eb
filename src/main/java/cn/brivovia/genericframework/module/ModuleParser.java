/*
 * Turns JSON bytes into module descriptors. It parses a ModuleConfig with fastjson, then for each
 * module copies its controllers, its fragments (into the messages field), id, version and
 * signature into a SimpleModuleConfig, keeping the modules' order.
 */
package cn.brivovia.genericframework.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;

/**
 * 模块解析器
 */
public final class ModuleParser {

    /**
     * 解析模块资源
     * @param data 资源byte数组
     * @return ModuleDescriptor实例
     */
    public static ModuleDescriptor[] parseModules(byte[] data) {
        final ArrayList<ModuleConfig.Module> modules;
        SimpleModuleConfig[] configs = null;
        try {
            // An empty Feature array means no extra parser features are enabled.
            modules = ((ModuleConfig) JSON.parseObject(data, ModuleConfig.class, new Feature[0])).getModules();
            configs = new SimpleModuleConfig[modules.size()];
            for (int i = 0; i < modules.size(); ++i) {
                final SimpleModuleConfig simpleModuleConfig = new SimpleModuleConfig();
                simpleModuleConfig.controllerDatas = modules.get(i).getControllers();
                simpleModuleConfig.messages = modules.get(i).getFragments();
                final ModuleInfo moduleInfo = new ModuleInfo();
                moduleInfo.id = modules.get(i).getId();
                moduleInfo.version = modules.get(i).getVersion();
                moduleInfo.signature = modules.get(i).getSignature();
                simpleModuleConfig.moduleInfo = moduleInfo;
                configs[i] = simpleModuleConfig;
            }
        } catch (Exception ex) {
            // Any exception, such as malformed JSON or a missing modules list, discards any partly
            // built array and returns null.
            configs = null;
        }
        return configs;
    }

}
