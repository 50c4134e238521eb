/*
 * Web page fragment that serves as a FlowerPanel for FlowerDisplayPresenter. Panel calls go to the
 * page as "base_biz_webview_event_triggered" notifications that carry an event_type and a JSON
 * event_data string. Page events of the same id come back through onNotify. They are forwarded to
 * panelCallback or the presenter, or they open the counterattack dialog. After a successful flower
 * send it broadcasts the rank notification, echoes a send_flower_callback event to the page and
 * updates FlowerStateStore.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.star.rank.controller.FlowerStateStore;
import cn.brivovia.star.rank.dialog.RankDialogLauncher;
import cn.brivovia.star.rank.presenter.FlowerDisplayPresenter;

import org.json.JSONException;
import org.json.JSONObject;

@StatPage(value = "disable_autodisplay")
public class HotEventFragment extends NestedScrollWebViewFragment implements FlowerPanel {

    FlowerDisplayPresenter presenter;
    String eventId;
    private FlowerPanel.FlowerPanelListener panelCallback;
    boolean flowerPanelReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // A new HotEventWebClient is set on every onCreateView call.
        browserView.setUcClient(new HotEventWebClient(this));
        // Once onPresenterAttached has set the flag, recreating the view sets no URL again.
        if (!flowerPanelReady) {
            browserView.setOpenUrl(getBundleArguments().getString("url"));
        }
        return v;
    }

    // Drops the web notifications when the pages fragment that holds this page goes away.
    final void release() {
        unregisterNotifications();
    }

    // The web page has attached the flower panel: it is not attached or loaded again.
    static void onPresenterAttached(HotEventFragment fragment) {
        fragment.flowerPanelReady = true;
    }

    @Override
    public final void startAnimation() {
        // Tells the page the maximum is 3, the same number FlowerStoreFragment.updateItemState
        // uses as its cap. The payload is {"maxCount":3}.
        Bundle args = new Bundle();
        args.putString("event_type", "set_flower_max_count");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("maxCount", 3);
            args.putString("event_data", jsonObject.toString());
        } catch (JSONException e) {
            // On failure only the log entry is made, and the notification is still sent without
            // event_data.
            StatLogger.error(e);
        }
        Notification2 event = new Notification2("base_biz_webview_event_triggered", args);
        // If this fragment also receives its own outgoing events in onNotify, their event types
        // match no branch there, so they are ignored.
        Framework.getInstance().getNavigator().sendNotification(event);
    }

    @Override
    public final void setFlowerCount(int count) {
        Bundle args = new Bundle();
        args.putString("event_type", "refresh_flower_count");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("count", count);
            args.putString("event_data", jsonObject.toString());
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        Notification2 event = new Notification2("base_biz_webview_event_triggered", args);
        Framework.getInstance().getNavigator().sendNotification(event);
    }

    @Override
    public final void setCountDownText(String text) {
    }

    @Override
    public final void showFlowerFull() {
    }

    @Override
    public final void setListener(FlowerPanel.FlowerPanelListener listener) {
        // May be null; each use in onNotify checks it first.
        this.panelCallback = listener;
    }

    @Override
    public final FlowerPanel.FlowerPanelListener getListener() {
        return this.panelCallback;
    }

    @Override
    public void onNotify(final Notification2 event) {
        // The base fragment handles every notification first, and the web events below are extra
        // handling.
        super.onNotify(event);
        if ("base_biz_webview_event_triggered".equals(event.id)) {
            // Event types other than the six compared below are ignored.
            String eventType = event.bundle.getString("event_type");
            if ("buy_flower".equals(eventType)) {
                // 购买鲜花
                if (panelCallback != null) {
                    panelCallback.onBuyClick();
                }
            } else if ("toggle_qa_page".equals(eventType)) {
                if (panelCallback != null) {
                    panelCallback.onTipsClick();
                }
            } else if ("init_flower_panel".equals(eventType)) {
                TextUtils.isEmpty(eventId);
                // presenter must be assigned before the page sends init_flower_panel or
                // send_flower, since it is not null-checked.
                presenter.attachView(this, this);
            } else if ("send_flower".equals(eventType)) {
                String eventData = event.bundle.getString("event_data");
                if (!TextUtils.isEmpty(eventData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(eventData);
                        // Missing keys fall back to 0 or an empty string. Example: {"ucid":7}
                        // yields position 0, order 0 and extra "".
                        final long ucid = jsonObject.optLong("ucid");
                        final int position = jsonObject.optInt("position");
                        final int order = jsonObject.optInt("order");
                        final String extra = jsonObject.optString("extra");
                        presenter.sendFlower(ucid, position, new IResultListener() {
                            @Override
                            public void onResult(final Bundle result) {
                                // The reply can arrive after the fragment is detached, and then it
                                // is dropped.
                                if (!isAdded() || getActivity() == null) {
                                    return;
                                }
                                // A null or false result produces no broadcast, no callback to the
                                // page and no store update.
                                if (result != null && result.getBoolean("result")) {
                                    int count = result.getInt("count");
                                    // The same result bundle passes through putRankArgs together
                                    // with ucid, order, count and eventId before it is broadcast,
                                    // so the broadcast carries that bundle.
                                    FlowerDisplayPresenter.putRankArgs(result, ucid, order, count, eventId);
                                    Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_star_rank_handle_sel_rose_operation", result));
                                    Bundle args = new Bundle();
                                    args.putString("event_type", "send_flower_callback");
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("ucid", ucid);
                                        jsonObject.put("position", position);
                                        jsonObject.put("count", count);
                                        jsonObject.put("order", order);
                                        jsonObject.put("extra", extra);
                                        // eventId is not set in this fragment's shown code. If it
                                        // is null, org.json's put removes the key, so the page
                                        // gets no "id".
                                        jsonObject.put("id", eventId);
                                        args.putString("event_data", jsonObject.toString());
                                        Framework.getInstance().getNavigator().sendNotification(new Notification2("base_biz_webview_event_triggered", args));
                                    } catch (JSONException e) {
                                        StatLogger.error(e);
                                    }
                                    // Runs only after a successful send, once the page has been
                                    // sent its callback.
                                    FlowerStateStore.getInstance().update("id_flower_state", 0, true);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Malformed event_data drops the send without logging.
                        return;
                    }
                }
            } else if ("show_counterattack_dialog".equals(eventType)) {
                String eventData = event.bundle.getString("event_data");
                if (!TextUtils.isEmpty(eventData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(eventData);
                        // Keys that are absent reach the dialog as empty strings.
                        RankDialogLauncher.show(
                                jsonObject.optString("counterAttackIcon"),
                                jsonObject.optString("beCounterAttackIcon"),
                                jsonObject.optString("counterAttackUserName")
                        );
                    } catch (JSONException e) {
                        StatLogger.error(e);
                    }
                }
            }

        }
    }

}
