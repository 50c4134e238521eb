/*
 * Dialog fragment where the user writes a comment and, unless replying, picks a star rating, then
 * submits it. onCreateView restores an unsent draft from the static in-memory cache keyed by game
 * id, or else the last saved rating from CommentDatabase, and onStop puts the current draft back
 * into that cache. The text and rating listeners enable or disable the send button. onClick
 * validates the input and sends request type 1801 to a reply or score endpoint. onRequestFinished
 * shows the outcome, clears the draft, stores the posted comment, writes callback data into the
 * arguments and hands them back as the result.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.WebDialogActivity;
import cn.brivovia.gamemanager.game.gamedetail.comment.request.CommentSubmitRequest;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏的发表评论页面，可分为发表评论和用户评分
 * 1.在宿主评论列表页点击“评论”按钮后弹出评论框
 *
 */
@StatTag(value = "游戏专区评论框")
public class CommentDialogPage extends BaseFragmentWrapper implements TextWatcher, View.OnClickListener,
        RatingBar.OnRatingBarChangeListener, RequestManager.RequestFinishListener {

    private TextView sendButton;
    private TextView cancelButton;

    private TextView titleText;
    private EditText commentEdit;
    private TextView tipText;

    /**
     * Read in onCreateView, which closes the page when it is missing; onClick and
     * onRequestFinished use it directly.
     */
    private CommentParameter parameter;

    private RatingBar ratingBar;
    private TextView rateText;
    private View rankLayout;
    private LoadingDialog progressDialog;

    /**
     * Set only when the user touches the rating bar, and reset whenever the rating reaches 0.
     * While it is true, the send button stays enabled whatever the text length.
     */
    private boolean ratedByUser = false;

    // 评论缓存
    private static HashMap<String, CachedComment> commentCache = new HashMap<String, CachedComment>();

    /**
     * Used to prefill the rating when no draft is cached, and to store each score comment the
     * server accepts.
     */
    private CommentDatabase commentDatabase;

    @Override
    public Class getHostActivity() {
        return WebDialogActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once per fragment instance; a later call reuses the root view and skips
        // everything below.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.comment_dialog_page, null);

            sendButton = (TextView) findViewById(R.id.comment_dialog_send);
            cancelButton = (TextView) findViewById(R.id.comment_dialog_cancel);
            titleText = (TextView) findViewById(R.id.comment_dialog_title);
            commentEdit = (EditText) findViewById(R.id.comment_dialog_edittext);
            tipText = (TextView) findViewById(R.id.comment_dialog_tip_tv);

            rankLayout = findViewById(R.id.rank_layout);
            ratingBar = (RatingBar) findViewById(R.id.game_detail_rating_score);
            rateText = (TextView) findViewById(R.id.rate_text);
            cancelButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            // Sending starts disabled until text longer than 2 characters or a touched rating
            // enables it.
            sendButton.setTextColor(getResources().getColor(R.color.comment_dialog_btn_color_disabled));
            sendButton.setClickable(false);

            commentEdit.addTextChangedListener(this);
            ratingBar.setOnRatingBarChangeListener(this);

            commentDatabase = InstanceCache.getOrCreate(CommentDatabase.class);
            // The caller passes a CommentParameter under the key "parameter"; without it the page
            // closes itself right away.
            parameter = (CommentParameter) getBundleArguments().getParcelable("parameter");
            if (null != parameter && null != commentCache) {
                // Replies hide the rating row and use the replied-to nickname in the title.
                if (parameter.type == CommentParameter.CommentType.REPLY) {
                    rankLayout.setVisibility(View.GONE);
                    titleText.setText(getString(R.string.reply_comment_dialog_title, parameter.nickName));
                } else {
                    // A draft cached by onStop wins over the database: it restores both the text,
                    // with the cursor placed at its end, and the rating. Otherwise only the rating
                    // of the newest saved comment for this game is restored.
                    if (commentCache.containsKey(parameter.gameId)) {
                        CachedComment cachedComment = commentCache.get(parameter.gameId);
                        commentEdit.setText(cachedComment.content);
                        commentEdit.setSelection(cachedComment.content.length());
                        ratingBar.setRating(cachedComment.rating);
                    } else {
                        // gameId arrives as a string and is parsed here; a non-numeric id makes
                        // Integer.parseInt throw NumberFormatException.
                        CachedComment savedComment = commentDatabase.findLatestComment(Integer.parseInt(parameter.gameId));
                        if (savedComment != null) {
                            ratingBar.setRating(savedComment.rating);
                        }
                    }
                }
                ToastUtil.showSoftInput(mApp);
            } else {
                onBackPressed();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Any type other than REPLY counts as a score comment, including the 0 set by
     * CommentListPage.popCommentDialog.
     */
    private boolean isScoreComment() {
        return (null != parameter && parameter.type != CommentParameter.CommentType.REPLY);
    }

    @Override
    public void onStop() {
        // Only score comments keep a draft. The entry is replaced by the current text and the
        // rating truncated to an int, so 3.5 stars is stored as 3. The map is static and outlives
        // this fragment, so reopening the dialog for the same game restores the draft.
        if (isScoreComment()) {
            // 缓存输入框的内容
            if (commentCache.containsKey(parameter.gameId)) {
                commentCache.remove(parameter.gameId);
            }
            String content = commentEdit.getText().toString();
            CachedComment comment = new CachedComment();
            comment.content = content;
            comment.gameId = Integer.parseInt(parameter.gameId);
            comment.rating = (int) ratingBar.getRating();
            commentCache.put(parameter.gameId, comment);
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_dialog_cancel:
                ToastUtil.hideSoftInput(mApp, commentEdit.getWindowToken());
                onBackPressed();
                break;
            case R.id.comment_dialog_send:
                ToastUtil.hideSoftInput(mApp, commentEdit.getWindowToken());
                if (parameter.statInfo != null) {
                    StatAggregator.getInstance().addStatWithExtras("btn_send", parameter.statInfo.a1, parameter.gameId, "");
                }
                // With no network nothing is sent and the dialog stays open.
                if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                    ToastUtil.showToast("网络已断开,评论提交失败");
                    break;
                }
                String commentContent = commentEdit.getText().toString();
                // Score comments not yet rated by touch need a rating of at least 1 and 3 to 200
                // characters of text. In every other case, text longer than 2 characters must not
                // exceed 200, text of 1 or 2 characters is rejected, and empty text passes. A
                // touched rating can therefore be sent alone, and a reply of "ok" fails while an
                // empty reply passes.
                if (!ratedByUser && isScoreComment()) {
                    if ((int) ratingBar.getRating() <= 0) {
                        ToastUtil.showToast("先打分再发布哦~");
                        break;
                    }
                    if (commentContent == null || commentContent.length() <= 2) {
                        ToastUtil.showToast("评论字符太少哦~");
                        break;
                    }
                    if (commentContent.length() > 200) {
                        ToastUtil.showToast("文字太多啦,精简一些吧");
                        break;
                    }
                } else if (commentContent != null && commentContent.length() > 2) {
                    if (commentContent.length() > 200) {
                        ToastUtil.showToast("文字太多啦,精简一些吧");
                        break;
                    }
                } else if (commentContent == null || commentContent.length() != 0) {
                    // 内容为空时允许提交
                    ToastUtil.showToast("评论字符太少哦~");
                    break;
                }

                // The loading dialog is created once and reused across sends; both request
                // callbacks stop it.
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(getActivity());
                }
                progressDialog.setMessage("正在提交评论...");
                progressDialog.show();

                if (parameter.type == CommentParameter.CommentType.REPLY) {
                    final String description = commentEdit.getText().toString();
                    String creatorName = "";
                    AccountInitTask.getInstance().getAccount();
                    // The reply carries the user's name only when the user is logged in and user
                    // info exists; otherwise an empty nickname is sent.
                    if (AccountUtils.isLoggedIn()) {
                        UserCenterInfo userCenterInfo = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
                        if (userCenterInfo != null && userCenterInfo.userInfo != null) {
                            creatorName = userCenterInfo.userInfo.userName;
                        }
                    }
                    NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
                    final String gameId = parameter.gameId;
                    // rootId identifies the comment being replied to.
                    final String commentId = parameter.rootId;
                    // Both submit paths use request type 1801, which onRequestFinished switches
                    // on, and both pass this page as the listener.
                    Request request = new Request(1801);
                    request.setRequestPath("/api/user.comment.reply");
                    request.setMemoryCacheEnabled(false);
                    request.put(CommentSubmitRequest.gameId, gameId);
                    request.put(CommentSubmitRequest.rootId, commentId);
                    request.put(CommentSubmitRequest.comment, description);
                    request.put(CommentSubmitRequest.nickName, creatorName);
                    networkDispatcher.send(request, this);
                } else {
                    final String content = commentEdit.getText().toString();
                    // The score is the truncated integer rating, so 4.0 stars is sent as "4".
                    final String score = "" + (int) ratingBar.getRating();
                    NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
                    final String gameId = parameter.gameId;
                    final String version = parameter.gameVersion;
                    final String gameSource = "1";
                    Request request = new Request(1801);
                    request.setRequestPath("/api/user.comment.addCommentScore");
                    request.setMemoryCacheEnabled(false);
                    request.put(CommentSubmitRequest.gameId, gameId);
                    request.put(CommentSubmitRequest.score, score);
                    request.put(CommentSubmitRequest.comment, content);
                    request.put(CommentSubmitRequest.gameVersion, version);
                    request.put(CommentSubmitRequest.source, gameSource);
                    networkDispatcher.send(request, this);
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A touched rating alone enables sending. Otherwise the text must be longer than 2
        // characters, the same minimum that onClick checks.
        if (ratedByUser) {
            sendButton.setTextColor(mApp.getResources().getColor(R.color.comment_dialog_btn_color));
            sendButton.setClickable(true);
        } else {
            if (s != null && s.length() > 2) {
                sendButton.setTextColor(mApp.getResources().getColor(R.color.comment_dialog_btn_color));
                sendButton.setClickable(true);
            } else {
                sendButton.setTextColor(mApp.getResources().getColor(R.color.comment_dialog_btn_color_disabled));
                sendButton.setClickable(false);
            }
        }

        // Past 200 characters the tip shows how many characters to remove, so 205 characters shows
        // "-5". The text itself is not cut; onClick rejects it instead.
        if (s != null && s.length() > 200) {
            int i = s.length() - 200;
            StringBuffer temp = new StringBuffer("-").append(i);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(temp.toString());
        } else {
            tipText.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            // Only type 1801, the type both submit paths use, is handled.
            case 1801:
                String info = resultData.getString(CommentSubmitRequest.message);
                // A missing state code reads as -1 and falls into the failure branch.
                int state = resultData.getInt(CommentSubmitRequest.stateCode, -1);
                String commentContent = commentEdit.getText().toString();
                // Account info is read up front to fill the nickname and avatar in the callback
                // data.
                UserCenterInfo userCenterInfo = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
                try {
                    // 返回成功
                    if (CommentSubmitRequest.limit == state) {
                        // A successful reply returns the text, game id, replied-to comment id and,
                        // when known, the user's name and avatar, tagged "comment_reply".
                        if (parameter.type == CommentParameter.CommentType.REPLY) {
                            ToastUtil.showToast("评分已发布成功");
                            JSONObject callbackParam = new JSONObject();
                            try {
                                callbackParam.put("comment", commentContent);//内容

                                callbackParam.put("gameId", parameter.gameId);//gameid

                                if (userCenterInfo != null && userCenterInfo.userInfo != null) {
                                    callbackParam.put("nickName", userCenterInfo.userInfo.userName); //nickname
                                    callbackParam.put("avatar", userCenterInfo.userInfo.getUserAvatarUrl());//avatar
                                }
                                callbackParam.put("commentId", parameter.rootId);//评论id
                                // Callback data goes into this page's own argument bundle, which
                                // setResultBundle passes on below.
                                getBundleArguments().putString("callbackParam", callbackParam.toString());
                                getBundleArguments().putString("callback_event_type", "comment_reply");
                            } catch (JSONException e) {
                                StatLogger.logException(e);
                            }
                        } else {
                            // 移除缓存
                            if (commentCache.containsKey(parameter.gameId)) {
                                commentCache.remove(parameter.gameId);
                            }
                            // Empty text means only a rating was posted, and this is logged with
                            // the extra "1". Posted text is logged with "2" and also returned as a
                            // "comment_added" callback.
                            if (TextUtils.isEmpty(commentEdit.getText())) {
                                ToastUtil.showToast("评分已发布成功");
                                StatAggregator.getInstance().addStatWithExtras("btn_scorecommentsend", "zq_xq-yxpl", parameter.gameId + "" , "1");
                            } else {
                                StatAggregator.getInstance().addStatWithExtras("btn_scorecommentsend", "zq_xq-yxpl", parameter.gameId + "" , "2");
                                ToastUtil.showToast("评分评论发布成功");

                                JSONObject callbackParam = new JSONObject();
                                try {
                                    callbackParam.put("comment", commentContent);//内容

                                    callbackParam.put("modelType", Build.MODEL);//model

                                    callbackParam.put("gameId", parameter.gameId);//gameid

                                    if (userCenterInfo != null && userCenterInfo.userInfo != null) {
                                        callbackParam.put("nickName", userCenterInfo.userInfo.userName); //nickname
                                        callbackParam.put("avatar", userCenterInfo.userInfo.getUserAvatarUrl());//avatar
                                    }
                                    Date date = new Date();
                                    // createTime is the device clock at the moment the response is
                                    // handled.
                                    SimpleDateFormat dateFormat = TimeFormatUtils.getPatternFormat("yyyy-MM-dd HH:mm:ss");
                                    callbackParam.put("createTime", dateFormat.format(date));//评分时间

                                    getBundleArguments().putString("callbackParam", callbackParam.toString());
                                    getBundleArguments().putString("callback_event_type", "comment_added");
                                 } catch (JSONException e) {
                                    StatLogger.logException(e);
                                }
                            }

                            // Every accepted score post, with or without text, is saved with the
                            // current time, so findLatestComment can prefill this game's rating
                            // the next time the dialog opens.
                            CachedComment comment = new CachedComment();
                            comment.gameId = Integer.parseInt(parameter.gameId);
                            comment.content = commentContent;
                            comment.rating = (int) ratingBar.getRating();
                            comment.commentTime = System.currentTimeMillis();
                            commentDatabase.saveComment(comment);
                        }
                        onBackPressed();
                        // Clearing the box fires onTextChanged, which greys out the send button
                        // unless a touched rating keeps it enabled.
                        commentEdit.setText("");
                    } else { // 返回失败
                        // Codes above 5000400 show the server's message as it is; lower codes show
                        // a generic failure text.
                        if (state > 5000400) {
                            ToastUtil.showToast(info);
                        } else {
                            ToastUtil.showToast("发布失败");
                        }
                    }
                } catch (Exception e) {
                    StatLogger.logError(e);
                }

                // Runs on success and on failure alike. The argument bundle is handed to
                // setResultBundle in both cases, but it carries callback data only after a
                // success.
                progressDialog.stopLoading();
                setResultBundle(getBundleArguments());
                break;
        }

    }

    @Override
    public void onRequestError(Request request, Bundle errorData, int errorCode, int netStatCode, String dataMsg) {
        // Transport errors show a generic failure and stop the loading dialog, but the dialog
        // stays open and no result bundle is set.
        ToastUtil.showToast("发布失败");
        progressDialog.stopLoading();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only the user's touches count. A programmatic setRating from a draft or a saved comment
        // updates the label but leaves ratedByUser false.
        if (fromUser) {// 用户评分
            sendButton.setTextColor(getResources().getColor(R.color.comment_dialog_btn_color));
            sendButton.setClickable(true);
            ratedByUser = true;

        }

        // The float rating is truncated, so 2.5 stars shows the label for 2.
        int r = (int) rating;
        if (r == 1) {
            rateText.setText("比较失望");
        } else if (r == 2) {
            rateText.setText("一般而已");
        } else if (r == 3) {
            rateText.setText("值得一玩");
        } else if (r == 4) {
            rateText.setText("优秀之作");
        } else if (r == 5) {
            rateText.setText("强烈推荐");
        }

        // A rating of 0 restores the prompt and disables sending, even if text was typed, until
        // the text changes again.
        if (r == 0) {
            rateText.setText("点击星星评分");
            sendButton.setTextColor(getResources().getColor(R.color.comment_dialog_btn_color_disabled));
            sendButton.setClickable(false);
            ratedByUser = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
