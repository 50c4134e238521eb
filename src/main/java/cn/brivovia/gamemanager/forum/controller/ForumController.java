package cn.brivovia.gamemanager.forum.controller;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;

import org.json.JSONObject;

/**
 * 论坛消息处理Controller
 */

@ControllerList(value = {
    "forum_open_post_detail",
    "forum_open_post_list",
    "forum_get_forum_reply_msg",
    "forum_get_star_reply_msg",
    "forum_clear_message_count",
    "forum_get_message_count",
    "forum_index"
})
@EventSubscriber({
    "forum_message_count_changed"
})
public class ForumController extends BaseController
    implements RequestManager.RequestFinishListener {

    public int messageCount;

    @Override
    public void onInit() {
        super.onInit();
        messageCount = ShareHelper.getStarRankFlower();
    }

    @Override
    public void handleMessage(String name, Bundle msg, IResultListener resultListener) {
        if (name.equals("forum_open_post_detail")) {
            int[] idArr = msg.getIntArray("open_thread_params");
            String forumUrl = msg.getString("forum_url");
            boolean newWindow = msg.getBoolean("new_window", false);
            if (idArr != null && idArr.length >= 2) {
                NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                int tid = idArr[0], pid = idArr[1];
                // 获取帖子信息
                Request request = new Request(12005);
                request.setRequestPath("/api/forum.topic.getThreadInfo");
                request.put("tid", tid);
                request.put("pid", pid);
                request.put("url", forumUrl);
                dispatcher.sendRequest(request, new OpenPostDetailCallback(this, newWindow));
            }

        } else if (name.equals("forum_open_post_list")) {
            if (msg != null) {
                int fid = getIntParam(msg, "fid");
                String forumUrl = msg.getString("forum_url");
                int gameId = getIntParam(msg, "gameId");
                int starUcid = getIntParam(msg, "starUcid");
                // 补全数据
                if (gameId <= 0 && starUcid <= 0) {
                    NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                    Request request = new Request(12007);
                    request.setRequestPath("/api/forum.board.getGameIdByFid");
                    request.put("fid", fid);
                    request.put("url", forumUrl);
                    dispatcher.sendRequest(request,
                        new OpenPostListCallback(this, msg, fid, starUcid, gameId));
                } else {
                    openForumTarget(msg, starUcid, gameId, fid);
                }
            }
        } else if (name.equals("forum_index")) {
            // 论坛首页
            Framework.getInstance().getNavigator().startFragment(ForumIndexWebPageFragment.class.getName(), ForumIndexWebPageFragment.createArguments(), false, 2);
        } else if (name.equals("forum_clear_message_count")) {
            // 清零
            messageCount = 0;
        } else if (name.equals("forum_get_forum_reply_msg")) {
            NetworkDispatcher.getInstance().sendRequest(RequestFactory.getNewMessageUrlRequest(0), this);
        } else if (name.equals("forum_get_star_reply_msg")) {
            msg.setClassLoader(PushMessage.class.getClassLoader());
            PushMessage pushMessage = msg.getParcelable("bundle_push_msg_message");
            int threadId = Integer.parseInt(pushMessage.id);
            NetworkDispatcher.getInstance().sendRequest(RequestFactory.getNewMessageUrlRequest(threadId), this);
        }
    }

    @Override
    public Bundle handleMessageSync(String name, Bundle msg) {
        Bundle result = new Bundle();
        if ("forum_get_message_count".equals(name)) {
            result.putInt("count", messageCount);
        }
        return result;
    }

    private static int getIntParam(Bundle params, String key) {
        int val = params.getInt(key, 0);
        // 未传入时从h5Params中读取
        if (val == 0) {
            JSONObject h5Params = ToastUtil.parseJson(params.getString("h5Params"));
            if (h5Params != null) {
                val = h5Params.optInt(key, 0);
            }
        }

        return val;
    }

    public static void openForumTarget(Bundle param, int starUcid, int gameId, int fid) {
        if (starUcid > 0) { //跳转到明星攻略.
            param.putLong("ucid", starUcid);
            Framework.getInstance().getNavigator().sendMessage("star_open_detail_fragment", param);
            return;
        }
        if (gameId > 0) {//跳转到游戏详情页->论坛.
            Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(),
                GameDetailArgs.forGameTab(gameId, "zq_forum"));
        } else if (fid > 0) {//跳转到其他攻略
            JSONObject json = ToastUtil.parseJson(param.getString("h5Params"));

            if (json == null) {
                json = new JSONObject();
            }

            ToastUtil.putJson(json, "fid", fid);
            param.putString("h5Params", json.toString());
            Framework.getInstance().getNavigator().startFragment(OtherForumFragment.class.getName(), param);
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        if (notification.id.equals("forum_message_count_changed")) {
            messageCount = notification.bundle.getInt("forum_msg_count");
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 12003:
                if (request.getInt("fid") == 0) {
                    ForumPostHelper.handleForumMessages(resultData);
                    StatAggregator.getInstance().addStat("bbsmsg_receive", "tzl_all", "", "");
                } else {
                    ForumPostHelper.handleForumReplyMessages(resultData);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode,
        int subErrorCode, String msg) {
    }
}
