/*
 * Runs after a flower is sent from the star rank list, using the SendFlowerResultListener that
 * owns it and the result bundle. It passes rank arguments to the presenter, marks the list item to
 * animate, opens one or two overtake dialogs when the response lists overtakes, and then
 * broadcasts the result as a native notification and as a web view event. After that it records a
 * stat and updates the shared flower state, but nothing runs unless the fragment is added, has an
 * activity and the bundle is non-null.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.star.rank.controller.FlowerStateStore;
import cn.brivovia.star.rank.model.pojo.OverTakeInfo;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfoEx;
import cn.brivovia.star.rank.presenter.FlowerDisplayPresenter;
import cn.brivovia.star.rank.widget.StarItemView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class SendFlowerSuccessTask implements Runnable {
    final SendFlowerResultListener owner;
    final Bundle extras;

    SendFlowerSuccessTask(SendFlowerResultListener sendFlowerCallback, Bundle bundle) {
        this.owner = sendFlowerCallback;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        // Later steps read the fragment's presenter, rank model and activity context, so all work
        // is skipped once the fragment is detached.
        if (this.owner.listener.fragment.isAdded() && this.owner.listener.fragment.getActivity() != null) {
            if (this.extras != null) {
                int i = this.extras.getInt("count");
                FlowerDisplayPresenter flowerDisplayPresenter = this.owner.listener.fragment.presenter;
                // Hands the extras bundle, the recipient ucid, the list position, the sent count
                // and the current tab id to the presenter's static putRankArgs.
                FlowerDisplayPresenter.putRankArgs(this.extras, this.owner.data.ucid, this.owner.position, i, this.owner.listener.fragment.rankModel.tabInfo.getId());
                // The item is flagged to animate only when the clicked view is a StarItemView, and
                // a null view fails the check as well.
                if (!(this.owner.view == null || !(this.owner.view instanceof StarItemView))) {
                    this.owner.data.setShouldPlayAnimation(i);
                }
                UserFlowerInfoEx userFlowerInfoEx = (UserFlowerInfoEx) this.extras.getParcelable("bundle_data");
                if (userFlowerInfoEx != null
                        && (userFlowerInfoEx.getData() != null && userFlowerInfoEx.getData().overtakeList != null && !userFlowerInfoEx.getData().overtakeList.isEmpty())) {
                    List<OverTakeInfo> list = userFlowerInfoEx.getData().overtakeList;
                    String name = this.owner.data.userName;
                    if (!(list == null || list.isEmpty())) {
                        // A single overtake opens only the rank dialog with entry 0, while two or
                        // more start the rank dialog with entry 1 and the week-rank dialog with
                        // entry 0 together; entries past index 1 are not shown.
                        if (list.size() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_data", list.get(0));
                            bundle.putString("bundle_star_user_name", name);
                            Framework.getInstance().getNavigator().startFragment(UserRankBeyondDialogFragment.class.getName(), bundle);
                        } else if (list.size() > 1) {
                            String[] strArr;
                            Bundle[] bundleArr;
                            Bundle bundle2 = new Bundle();
                            bundle2.putParcelable("bundle_data", list.get(1));
                            bundle2.putString("bundle_star_user_name", name);
                            Bundle bundle3 = new Bundle();
                            bundle3.putParcelable("bundle_data", list.get(0));
                            bundle3.putString("bundle_star_user_name", name);
                            bundleArr = new Bundle[]{bundle2, bundle3};
                            strArr = new String[]{UserRankBeyondDialogFragment.class.getName(), UserWeekRankBeyondDialogFragment.class.getName()};
                            Framework.getInstance().getNavigator().startFragments(strArr, bundleArr);
                        }
                    }
                }
                // The extras bundle goes to native listeners before the web view event is built.
                Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_star_rank_handle_sel_rose_operation", this.extras));
                String string = this.extras.getString("rank_type");
                Bundle eventBundle = new Bundle();
                eventBundle.putString("event_type", "send_flower_callback");
                // The web view event carries ucid, position, count and rank_type (as id) in JSON,
                // and if building it throws, the error is logged and the stat and state update
                // below still run.
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject();
                    jSONObject.put("ucid", this.owner.data.ucid);
                    jSONObject.put("position", this.owner.position);
                    jSONObject.put("count", i);
                    jSONObject.put("id", string);
                    eventBundle.putString("event_data", jSONObject.toString());
                    Framework.getInstance().getNavigator().sendNotification(new Notification2("base_biz_webview_event_triggered", eventBundle));
                }
                catch(JSONException e) {
                    StatLogger.logError(e);
                }
                StarRankListFragment.statSendFlower(this.owner.listener.fragment, this.owner.data.ucid);
                // Updates the shared flower state store under the key id_flower_state with 0 and
                // true.
                FlowerStateStore.getInstance().update("id_flower_state", 0, true);
            }
        }
    }
}
