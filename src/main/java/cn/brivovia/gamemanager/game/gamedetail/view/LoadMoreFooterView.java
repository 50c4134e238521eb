package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreUIHandler;

import jiuyou.lt.R;

public final class LoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {
    protected TextView footerText;

    public LoadMoreFooterView(Context context) {
        this(context, (byte) 0);
    }

    private LoadMoreFooterView(Context context, byte b) {
        this(context, '\u0000');
    }

    private LoadMoreFooterView(Context context, char c) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.game_detail_player_img_list_footer, this);
        footerText = (TextView) findViewById(R.id.ng_views_load_more_default_footer_text_view);
    }

    @Override
    public final void onLoading(LoadMoreContainer direction) {
        setVisibility(View.VISIBLE);
        footerText.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public final void onLoadFinish(LoadMoreContainer loadMoreUIHandler, boolean isEmpty, boolean hasMore) {
        if (hasMore) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            footerText.setText(R.string.text_empty_player_pic_tip);
        }
    }

    @Override
    public final void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.GONE);
    }

    @Override
    public final void onLoadError(LoadMoreContainer loadMoreUIHandler, int errorCode, String errorMessage) {
        setVisibility(View.GONE);
    }
}
