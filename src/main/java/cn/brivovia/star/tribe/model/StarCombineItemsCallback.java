/*
 * Callback for the combined request started by loadCombinedRanks. For each requested id it takes
 * that board's data from the result bundle and stores it in the data model's list at the id's
 * index. After all ids are handled, it notifies observers. The result under key_bundle_result may
 * be one combined payload or a single board's payload.
 */
package cn.brivovia.star.tribe.model;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.star.tribe.model.pojo.BlogActiveDataEx;
import cn.brivovia.star.tribe.model.pojo.GuildRankDataEx;
import cn.brivovia.star.tribe.model.pojo.PostBarAdminDataEx;
import cn.brivovia.star.tribe.model.pojo.StarListCombineData;
import cn.brivovia.star.tribe.model.pojo.UserRankDataEx;

import java.util.ArrayList;
import java.util.Set;

final class StarCombineItemsCallback implements RequestManager.RequestFinishListener {

    final StarListDataModel dataModel;

    /**
     * The same set of rank ids given to loadCombinedRanks; it decides which sections are copied
     * and where they go.
     */
    final Set ids;

    StarCombineItemsCallback(StarListDataModel model, Set ids) {
        this.dataModel = model;
        this.ids = ids;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (this.dataModel.getDataList() == null) {
            this.dataModel.setDataList(new ArrayList<>());
        }

        // rankData is declared outside the loop, and every branch below assigns it before it is
        // stored.
        Object rankData = null;
        // ids must hold Integer elements; null ids are skipped. Each id is also its list position;
        // missing positions are filled with null first.
        for (Object integer : this.ids) {
            if (integer != null) {
                // The same bundle entry is read again on each pass; only the id changes which
                // section is taken from it.
                Object result = resultData.getParcelable("key_bundle_result");
                // In a combined payload the id picks the section; ids other than 1, 2 and 3 read
                // userRankData, so id 0 and any unknown id behave alike.
                if (result instanceof StarListCombineData) {
                    StarListCombineData starListCombineData = (StarListCombineData) result;
                    StarListCombineData.StarListCombineInfo combineInfo = starListCombineData.data;
                    switch ((int) integer) {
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
                    // Otherwise the entry is read as the single-board type for that id, e.g. id 2
                    // expects BlogActiveDataEx and id 0 expects UserRankDataEx.
                    switch ((int) integer) {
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

                // Example: with an empty list and id 3, four nulls are added, then slot 3 is
                // replaced, giving [null, null, null, data]; an existing board at that slot is
                // overwritten.
                while (this.dataModel.getDataList().size() <= (int) integer) {
                    this.dataModel.getDataList().add(null);
                }
                this.dataModel.getDataList().set((int) integer, rankData);
            }
        }

        // Observers are notified once after all ids are processed, not once per id.
        this.dataModel.notifyObservers();
    }

    /**
     * Errors are dropped: the list keeps its earlier content and observers are not notified.
     */
    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String errorMsg) {

    }
}
