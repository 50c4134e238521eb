/*
 * Shows the share panel: a grid of channel tiles plus a close button, built when the dialog is
 * first created. The tile list comes from channelIds when a caller filled it before showing;
 * otherwise it comes from the flex parameter "list" wrapped with fixed entries. Each known id
 * becomes a ShareChannel, and unknown ids are dropped. A tap goes to ChannelClickListener, which
 * stores the chosen platform in channel. The dialog is also a ShareCallback whose onSuccess calls
 * share on that platform again.
 */
package cn.brivovia.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.NGLineBreakLayout;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONArray;

/**
 * 分享弹出框。
 */
public final class ShareDialog extends Dialog implements View.OnClickListener, ShareCallback {

    /** 分享时使用的通道 */
    AbstractPlatform channel;

    /** 分享使用的参数 */
    ShareParameter shareParameter;

    /** 网格视图 */
    private NGLineBreakLayout gridView;

    /**
     * 分享窗口中配置的分享渠道列表
     */
    public ArrayList<String> channelIds;

    /**
     * @param context 显示分享界面的Activity
     */
    public ShareDialog(Context context, ShareParameter shareParameter) {
        super(context);

        // 判断context是否是activity，如果是，则设置owner
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // 透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // copy分享参数
        try {
            // The dialog works on the clone's result; if ShareParameter refuses cloning, it keeps
            // the caller's own object, so any later put during sharing lands there.
            this.shareParameter = (ShareParameter) shareParameter.clone();
        } catch (CloneNotSupportedException e) {
            StatLogger.debug("Share# clone not support");
            this.shareParameter = shareParameter;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);

        gridView = (NGLineBreakLayout) findViewById(R.id.share_gridView);

        // buildChannels reads channelIds here, so callers must set channelIds before the dialog is
        // first shown; setting it later does not change the grid.
        buildChannels();

        findViewById(R.id.account_dialog_close).setOnClickListener(this);
    }

    /**
     * 获取渠道列表
     */
    private void buildChannels() {
        int channelSize = channelIds != null ? channelIds.size() : 0;
        // A null or an empty channelIds both count as no configuration.
        boolean useNetConfig = channelSize > 0;

        // 构造标示分享渠道的数据
        ArrayList<ShareChannel> channelItems = new ArrayList<ShareChannel>();

        if (useNetConfig) {

            buildChannelItems(channelItems, channelIds);

        } else {
            // Example: a flex list ["wechat","qq"] becomes
            // ["internal_im","feed","wechat","qq","sms","more"]. In this branch IM and feed lead
            // and SMS and more close the list, even if the flex list already names them, which
            // then gives duplicate tiles.
            ArrayList<String> dbChannelIds = ShareHelper.toStringList((JSONArray) ShareParameter.getValueFromFlexParams("list"));
            dbChannelIds.add(0, "internal_im");
            dbChannelIds.add(1, "feed");
            dbChannelIds.add("sms");
            dbChannelIds.add("more");
            buildChannelItems(channelItems, dbChannelIds);
        }

        // Every tile is built with mode SINGLE, so the factory's batch options are never chosen
        // from this dialog.
        ChannelAdapter adapter = new ChannelAdapter(getContext(), channelItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ChannelClickListener(this));
    }

    /**
     * 构造分享Item列表
     *
     * @param channelItems
     */
    private static void buildChannelItems(ArrayList<ShareChannel> channelItems, ArrayList<String> dbChannelIds) {
        // A null or empty list adds nothing.
        if (dbChannelIds == null || dbChannelIds.size() == 0) {
            return;
        }

        for (String id : dbChannelIds) {
            ShareChannel item = null;
            // The six third-party ids match in any letter case, while internal_im, feed, sms and
            // more must match exactly; each item carries the lowercase id that the factory
            // expects.
            if ("wechat_timeline".equalsIgnoreCase(id)) {
                // 朋友圈
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.wechat_timeline),
                        R.drawable.share_wechat_selector, "wechat_timeline", ShareChannel.ShareMode.SINGLE);
            } else if ("wechat".equalsIgnoreCase(id)) {
                // 微信好友
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.wechat_friend),
                        R.drawable.share_friends_selector, "wechat", ShareChannel.ShareMode.SINGLE);
            } else if ("sina".equalsIgnoreCase(id)) {
                // 新浪微博
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.sina),
                        R.drawable.share_sina_selector, "sina", ShareChannel.ShareMode.SINGLE);
            } else if ("qqweibo".equalsIgnoreCase(id)) {
                // QQ微博
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.qq_weibo),
                        R.drawable.share_qqweibo_selector, "qqweibo", ShareChannel.ShareMode.SINGLE);
            } else if ("qzone".equalsIgnoreCase(id)) {
                // QQ空间
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.qq_zone),
                        R.drawable.share_qzone_selector, "qzone", ShareChannel.ShareMode.SINGLE);
            } else if ("qq".equalsIgnoreCase(id)) {
                // QQ好友
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.qq_friend),
                        R.drawable.share_qq_selector, "qq", ShareChannel.ShareMode.SINGLE);
            } else if ("internal_im".equals(id)) {
                // IM好友
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.im_friend),
                        R.drawable.share_inernal_im_selector, "internal_im", ShareChannel.ShareMode.SINGLE);
            } else if ("feed".equals(id)) {
                // FEED
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.feed),
                        R.drawable.share_feed_selector, "feed", ShareChannel.ShareMode.SINGLE);
            } else if ("sms".equals(id)) {
                // 短信
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.sms),
                        R.drawable.share_sms_selector, "sms", ShareChannel.ShareMode.SINGLE);
            } else if ("more".equals(id)) {
                // 更多通道
                item = new ShareChannel(BrivoViaClientApplication.getInstance().getString(R.string.more),
                        R.drawable.share_more_selector, "more", ShareChannel.ShareMode.SINGLE);
            }

            // 未知的渠道不显示
            if (item != null) {
                // Items keep the input order, and a repeated id gives a repeated tile.
                channelItems.add(item);
            }
        }
    }

    /**
     * 取消
     */
    public final void onClick(View view) {
        // Only the close button is handled; other views reaching this listener are ignored.
        switch (view.getId()) {
            case R.id.account_dialog_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Failure and cancel reports are ignored; the dialog stays as it is.
     */
    @Override
    public final void onFailure(Object b) {
    }

    @Override
    public final void onSuccess(Object b) {
        // 完成分享
        if (channel != null) {
            // With no tile tapped yet, channel is null and nothing is shared; otherwise the
            // platform from the last tap shares again with this dialog as callback.
            channel.share(this);
        }
    }

    @Override
    public final void onCancel(Object b) {
    }
}
