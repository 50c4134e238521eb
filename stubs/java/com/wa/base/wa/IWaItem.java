// Stand-in for the statistics SDK's per-event item interface (no registry serves the SDK).
package com.wa.base.wa;

import java.util.HashMap;

/** Lets a caller shape the fields of one statistics record. */
public interface IWaItem {
    void initHeadOperationsStrategy(HashMap<String, Integer> map);

    void initBodyOperationsStrategy(HashMap<String, Integer> map);

    /** Fills the record body; type is the assigned category or null. */
    void onFillProtocolBodyData(IWaProtocolHelper helper, HashMap<String, String> map, String type);

    String getData(String key);

    /** Writes the standard parts of a record body. */
    interface IWaProtocolHelper {
        void buildAssigned(HashMap<String, String> map, String type);

        void buildEv(HashMap<String, String> map);
    }
}
