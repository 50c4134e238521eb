/*
 * Updates a comment section after a comment is posted. When the result bundle carries a callback
 * parameter, it bumps the holder's comment count, shows the new count, and hands the parameter to
 * addMyComment.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

class CommentResultListener extends IResultListener {

    final GameCommentsViewHolder host;

    CommentResultListener(GameCommentsViewHolder host) {
        this.host = host;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle, or one without the key, leaves the count and the list unchanged.
        if (bundle != null && bundle.containsKey("callbackParam")) {
            // The count is incremented before formatting so the label shows the new total; for
            // example, 9 becomes 10.
            host.commentInfo.commentCount++;
            host.countView.setText(host.context.getString(R.string.txt_game_detail_comment_count,
                    ToastUtil.formatNumber(host.commentInfo.commentCount)));
            String callbackParam = bundle.getString("callbackParam");
            GameCommentsViewHolder.addMyComment(host, callbackParam);
        }
    }
}
