package cn.brivovia.agoo.stat;

import com.wa.base.wa.IWaItem;

import java.util.HashMap;

final class AgooWaItem implements IWaItem {
    AgooWaItem() {
    }

    public final void initHeadOperationsStrategy(HashMap<String, Integer> map) {
    }

    public final void initBodyOperationsStrategy(HashMap<String, Integer> map) {
    }

    /**
     * ev_ct is always set to agoo_client. With a type the assigned form is built, without it the ev
     * form.
     */
    public final void onFillProtocolBodyData(IWaItem.IWaProtocolHelper helper, HashMap<String, String> map, String type) {
        map.put("ev_ct", "agoo_client");
        if (type != null) {
            helper.buildAssigned(map, type);
        } else {
            helper.buildEv(map);
        }
    }

    public final String getData(String keyName) {
        return null;
    }
}
