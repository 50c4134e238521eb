/*
 * Shows a game's version, update time and support info in a detail-page item, and wires two
 * buttons to listeners. initViews looks up the views once. bindData casts the bound item's data to
 * GameRelatedInfo, formats each line through a string resource, and attaches fresh listeners on
 * every bind.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;
import cn.brivovia.library.uilib.generic.NGBorderButton;

import jiuyou.lt.R;

/**
 * 游戏相关信息 ViewHolder
 */
public final class GameRelatedInfoViewHolder extends BaseGameDetailViewHolder {

    private TextView versionView;
    private TextView updateTimeView;
    private TextView supportTelView;

    private NGBorderButton normalQuestionButton;
    private NGBorderButton reportButton;

    public GameRelatedInfoViewHolder(View view) {
        super(view);
    }


    @Override
    public final void initViews() {
        versionView = (TextView) itemView.findViewById(R.id.tvGameVersion);
        updateTimeView = (TextView) itemView.findViewById(R.id.tvGameUpdateTime);
        supportTelView = (TextView) itemView.findViewById(R.id.tvGameSupportTel);
        normalQuestionButton = (NGBorderButton) itemView.findViewById(R.id.btnNormalQuestion);
        reportButton = (NGBorderButton) itemView.findViewById(R.id.btnReport);
    }

    @Override
    public final void bindData() {
        final GameRelatedInfo gameRelatedInfo = (GameRelatedInfo) item.data;

        versionView.setText(context.getString(R.string.txt_game_version, gameRelatedInfo.version));
        updateTimeView.setText(context.getString(R.string.txt_game_update_time, gameRelatedInfo.updateTime));
        // The support text is built with the application instance rather than with the holder's
        // context.
        supportTelView.setText(context.getString(R.string.txt_game_support_info,
                gameRelatedInfo.getSupportInfo(BrivoViaClientApplication.getInstance())));

        // Each bind replaces the earlier listeners, so a recycled holder's buttons act on the data
        // bound last. The report listener keeps this GameRelatedInfo and uses its version.
        normalQuestionButton.setOnClickListener(new RelatedInfoArticleClickListener(this));

        reportButton.setOnClickListener(new ReportClickListener(this,gameRelatedInfo));
    }
}
