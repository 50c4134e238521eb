/*
 * Callback for a single board request from loadRankData. It reads the board data from the result
 * bundle, stores it at the list index equal to the rank id given at construction and notifies
 * observers. The payload under key_bundle_result may be a combined one or the single-board type
 * for that id.
 */
package cn.brivovia.star.tribe.model;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.star.tribe.model.pojo.BlogActiveDataEx;
import cn.brivovia.star.tribe.model.pojo.GuildRankDataEx;
import cn.brivovia.star.tribe.model.pojo.PostBarAdminDataEx;
import cn.brivovia.star.tribe.model.pojo.StarListCombineData;
import cn.brivovia.star.tribe.model.pojo.UserRankDataEx;

import java.util.ArrayList;

final class StarRankItemCallback implements RequestManager.RequestFinishListener {

    final StarListDataModel dataModel;

    /**
     * Rank id of the requested board; it selects which section to read and is the list position
     * where the data goes.
     */
    final int index;

    StarRankItemCallback(StarListDataModel model, int index) {
        this.dataModel = model;
        this.index = index;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The list is created on first use, so a board can arrive before any other data has been
        // set.
        if (this.dataModel.getDataList() == null) {
            this.dataModel.setDataList(new ArrayList<>());
        }

        Object rankData;
        Parcelable result = resultData.getParcelable("key_bundle_result");
        // A combined payload is also accepted; the index picks its section, and indexes other than
        // 1, 2 and 3 read userRankData.
        if (result instanceof StarListCombineData) {
            StarListCombineData starListCombineData = (StarListCombineData) result;
            StarListCombineData.StarListCombineInfo combineInfo = starListCombineData.data;
            switch (index) {
                case 1:
                    rankData = combineInfo.guildRankData.data;
                    break;
                case 2:
                    rankData = combineInfo.blogActiveData.data;
                    break;
                case 3:
                    rankData = combineInfo.postBarAdminData.data;
                    break;
                case 0:
                default:
                    rankData = combineInfo.userRankData.data;
                    break;
            }
        } else {
            // Otherwise the entry is read as the single-board type for the index, e.g. index 1
            // expects GuildRankDataEx as set by loadRankData for rank 1.
            switch (index) {
                case 1:
                    GuildRankDataEx guildRankDataEx = resultData.getParcelable("key_bundle_result");
                    rankData = guildRankDataEx.data;
                    break;
                case 2:
                    BlogActiveDataEx blogActiveDataEx = resultData.getParcelable("key_bundle_result");
                    rankData = blogActiveDataEx.data;
                    break;
                case 3:
                    PostBarAdminDataEx postBarAdminDataEx = resultData.getParcelable("key_bundle_result");
                    rankData = postBarAdminDataEx.data;
                    break;
                case 0:
                default:
                    UserRankDataEx userRankDataEx = resultData.getParcelable("key_bundle_result");
                    rankData = userRankDataEx.data;
                    break;
            }
        }

        // set replaces an existing slot, so the list must already hold more than index entries.
        // Missing slots are filled with null first.
        while (this.dataModel.getDataList().size() <= this.index) {
            this.dataModel.getDataList().add(null);
        }
        // Example: a list holding two boards and index 3 grows to four entries with null at 2,
        // then slot 3 receives the data; an existing board at the index is replaced.
        this.dataModel.getDataList().set(this.index, rankData);
        // Observers are notified after each single board arrives.
        this.dataModel.notifyObservers();
    }

    /**
     * Errors are ignored: the slot keeps its old value and observers are not notified.
     */
    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String errorMsg) {

    }
}
