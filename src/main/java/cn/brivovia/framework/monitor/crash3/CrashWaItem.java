package cn.brivovia.framework.monitor.crash3;

import com.wa.base.wa.IWaItem;

import java.util.HashMap;

/**
 * Pattern 方式修改 crash 信息 body section 的定制类
 *
 * 该类主要是为了实现定制化 WaEvent 的 body 字段添加
 *
 */
public final class CrashWaItem implements IWaItem {

    /**
     * Neither strategy hook touches the map.
     */
    @Override
    public final void initBodyOperationsStrategy(HashMap<String, Integer> map) {
    }

    @Override
    public final void initHeadOperationsStrategy(HashMap<String, Integer> map) {

    }

    /**
     * Exactly one build call runs per fill, chosen only by whether type is null.
     */
    @Override
    public final void onFillProtocolBodyData(IWaProtocolHelper helper, HashMap<String, String> map, String type) {
        // 处理 "ev" 逻辑
        if (type != null) {
            // 有传入分类时只添加分类字段
            helper.buildAssigned(map, type);
        } else {
            // 没有分类时添加 ev 信息
            helper.buildEv(map);
        }
    }

    /**
     * Returns no data for any key.
     */
    @Override
    public final String getData(String key) {
        return null;
    }
}
