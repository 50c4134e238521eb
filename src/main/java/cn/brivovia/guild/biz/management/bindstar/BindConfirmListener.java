package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class BindConfirmListener implements ConfirmCallback {
    final SearchBindCheckListener dialogListener;

    BindConfirmListener(SearchBindCheckListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
	public final void onConfirm() {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", this.dialogListener.bindStarInfo.ucid);
        // Sends the actual bind for the star chosen in the dialog. SearchBindResultListener closes
        // the search page on success.
        Framework.getInstance().getNavigator().sendMessageForResult("guild_star_bindStar", bundle, new SearchBindResultListener(this.dialogListener.fragment));
        StatAggregator.getInstance().addStat("btn_cfmbindstar", "ghgl_bdmx-ss");
    }
}
