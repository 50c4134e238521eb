/*
 * Maps a channel id and mode from a ShareChannel to a platform object built on the given context
 * and ShareParameter. Each platform is tagged through setChannel with a short stat code, which
 * ChannelClickListener appends to its click stat. Ids are matched exactly, and any id without its
 * own branch yields a MoreChannel.
 */
package cn.brivovia.share;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.share.tencent.CopyLinkChannel;
import cn.brivovia.share.tencent.FeedChannel;
import cn.brivovia.share.tencent.InternalImChannel;
import cn.brivovia.share.tencent.MoreChannel;
import cn.brivovia.share.tencent.QqChannel;
import cn.brivovia.share.tencent.QQWeiboShare;
import cn.brivovia.share.tencent.QZoneShare;
import cn.brivovia.share.tencent.SinaChannel;
import cn.brivovia.share.tencent.SmsChannel;
import cn.brivovia.share.tencent.WechatChannel;

/**
 * 根据通道模式，返回通道的工厂
 */
public final class ShareChannelFactory {


    public final static String[] DEFAULT_CHANNELS = new String[]{
            "internal_im",
            "feed",
            "sms",
            "copy_link",
            "more"};


    /**
     * 根据参数产生具体的channel
     */
    public static AbstractPlatform createChannel(Context context, ShareParameter params, String channelId, int mode) {
        AbstractPlatform channel;
        // Mode only matters where it is compared with BATCH: the wechat, wechat_timeline, qq,
        // qzone and feed platforms get true when mode is BATCH, and internal_im gets an image MIME
        // type; the other ids ignore it.
        if ("wechat".equals(channelId)) {
            channel = new WechatChannel(context, params, false, mode == ShareChannel.ShareMode.BATCH);
            channel.setChannel("wxhy");
        } else if ("wechat_timeline".equals(channelId)) {
            channel = new WechatChannel(context, params, true, mode == ShareChannel.ShareMode.BATCH);
            channel.setChannel("pyq");
        } else if ("qq".equals(channelId)) {
            channel = new QqChannel(context, params, mode == ShareChannel.ShareMode.BATCH);
            channel.setChannel("qq");
        } else if ("qzone".equals(channelId)) {
            channel = new QZoneShare(context, params, mode == ShareChannel.ShareMode.BATCH);
            channel.setChannel("qqkj");
        } else if ("qqweibo".equals(channelId) && context instanceof Activity) {
            channel = new QQWeiboShare((Activity) context, params);
            channel.setChannel("txwb");
        } else if ("sina".equals(channelId) && context instanceof Activity) {
            channel = new SinaChannel((Activity) context, params);
            channel.setChannel("xlwb");
        } else if ("sms".equals(channelId)) {
            channel = new SmsChannel(context, params);
            channel.setChannel("dx");
        } else if ("internal_im".equals(channelId)) {
            if (mode == ShareChannel.ShareMode.BATCH) {
                // This writes into the ShareParameter passed in, not a copy, so the MIME type
                // stays set for any later use of the same object.
                params.put("mimeType", "image/*");
            }
            channel = new InternalImChannel(context, params);
            channel.setChannel("im");
        } else if ("feed".equals(channelId)) {
            channel = new FeedChannel(context, params, mode == ShareChannel.ShareMode.BATCH);
            channel.setChannel("feed");
        } else if ("copy_link".equals(channelId)) {
            channel = new CopyLinkChannel(context, params);
            channel.setChannel("copy");
        } else {
            channel = new MoreChannel(context, params);
            channel.setChannel("gd");
        }

        return channel;
    }

}
