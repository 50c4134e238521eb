/*
 * Handles a tap on a share tile: the tapped ShareChannel is turned into a platform by
 * ShareChannelFactory, stored in the dialog's channel field and asked to share with the dialog as
 * its callback. A click stat is then recorded, and the dialog is closed only when share returned
 * true.
 */
package cn.brivovia.share;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.NGLineBreakLayout;

/**
 * 分享的单击主类。
 * <p/>
 * 负责创建具体的实现，触发完成行为跟踪等。
 */
final class ChannelClickListener implements NGLineBreakLayout.OnItemClickListener {

    final ShareDialog dialog;

    ChannelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void onItemClick(NGLineBreakLayout adapterView, int position) {
        ShareChannel channel = ((ChannelAdapter) adapterView.getAdapter()).getChannel(position);

        // The platform is built for the navigator's current Activity, not the dialog's context,
        // and kept on the dialog so ShareDialog.onSuccess can call share on it again later.
        dialog.channel = ShareChannelFactory.createChannel(Framework.getInstance().getNavigator().getCurrentActivity(), dialog.shareParameter, channel.channelId, channel.mode);

        boolean result = dialog.channel.share(dialog);

        String logValue = "all_fxqdtc-" + dialog.channel.getChannel();

        if ("self".equals(dialog.shareParameter.getString("from"))) {
            logValue = "all_fxqdtc-" + dialog.channel.getChannel();
        }
        // Only the "activity" source changes the stat value; for example a wechat tile gives
        // "all_fxqdtc-wxhy" by default and "hd_fxqdtc_wxhy" here.
        if ("activity".equals(dialog.shareParameter.getString("from"))) {
            logValue = "hd_fxqdtc_" + dialog.channel.getChannel();
        }


        // 行为跟踪
        StatInfo statInfo = dialog.shareParameter.getStatInfo();
        // Without stat info both extra stat fields are sent as empty strings.
        String ext = (statInfo == null) ? "" : statInfo.a2;
        String ext1 = (statInfo == null) ? "" : statInfo.a3;
        StatAggregator.getInstance().addStat("btn_sharechannel", logValue, ext, ext1);
        // 调用成功后关闭
        if (result) {
            dialog.dismiss();
        }
    }
}
