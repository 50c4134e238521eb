/*
 * Minimal IWaItem used by U3Stats. It sets up no head or body strategies, returns no data for any
 * title, and only fills the protocol body.
 */
package cn.brivovia.library.component.browser.timing;

import com.wa.base.wa.IWaItem;

import java.util.HashMap;

/**
 * WaBodyItem
 */
final class WaProtocolItem implements IWaItem {
    @Override
    public final void initHeadOperationsStrategy(HashMap<String, Integer> strategyMap) {
    }

    @Override
    public final void initBodyOperationsStrategy(HashMap<String, Integer> strategyMap) {
    }

    @Override
    public final String getData(String title) {
        return null;
    }

    @Override
    public final void onFillProtocolBodyData(IWaProtocolHelper helper, HashMap<String, String> paramsMap, String data) {
        // Non-null data goes to buildAssigned together with the params. A null falls back to
        // buildEv with the params only.
        if (data != null) {
            helper.buildAssigned(paramsMap, data);
        } else {
            helper.buildEv(paramsMap);
        }
    }
}
