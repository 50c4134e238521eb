/*
 * Base list adapter for rows that carry a download or subscribe button. The constructor loads
 * every button label from resources once, and subclasses supply the rows through getItems. The
 * adapter methods return empty defaults: zero rows, no items and no views. subscribe sends a
 * follow request for one row's game and puts the button into a pending state. SubscribeCallback
 * then updates that same button, wrapper and adapter when the server replies.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;

import java.util.List;

import jiuyou.lt.R;

public abstract class DownloadButtonAdapter extends BaseAdapter {
    public String mGameSummary, mGameName;

    /**
     * Subclasses return the row wrappers that drive their buttons. SubscribeCallback and subscribe
     * work on single wrappers taken from this list.
     */
    public abstract List<DownLoadItemDataWrapper> getItems();

    /**
     * The base version does nothing, and subclasses override it to draw the button from the
     * wrapper's state. SubscribeCallback calls it on one failure code to redraw the button.
     */
    public void bindButton(DownLoadItemDataWrapper wrapper,
                           CircularProgressButton button) {
    }

    public int mMaxProgress;
    protected String mPauseText, mResumeText, mDownloadingText, mWillOpenText;
    public String mInstallText, mRetryText, mDownloadText, mOpenText, mNeedUpgradeText, mSubscribeText, mCancelText;
    public int mDisplayMode = 0;

    /**
     * context must be non-null because getResources is called on it straight away. Labels are read
     * here once so that binding a row never goes back to Resources.
     */
    public DownloadButtonAdapter(Context context) {
        Resources resources = context.getResources();
        this.mPauseText = resources.getString(R.string.pause);
        this.mResumeText = resources.getString(R.string.resume);
        this.mInstallText = resources.getString(R.string.install);
        this.mRetryText = resources.getString(R.string.retry);
        this.mDownloadText = resources.getString(R.string.download_text);
        this.mOpenText = resources.getString(R.string.open);
        this.mSubscribeText = resources.getString(R.string.text_subscribe);
        this.mWillOpenText = resources.getString(R.string.will_open);
        this.mDownloadingText = resources.getString(R.string.downloading);
        this.mNeedUpgradeText = resources.getString(R.string.need_upgrade);
        this.mCancelText = resources.getString(R.string.btn_text_cancel);
    }

    /**
     * An adapter that does not override these reports zero rows and supplies no items, ids or
     * views.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    /**
     * Builds the follow request from the wrapper's name, icon URL, game id and package name.
     */
    public final void subscribe(DownLoadItemDataWrapper wrapper, CircularProgressButton progressButton) {
        InterestedGame interestedGame = new InterestedGame();
        interestedGame.gameName = wrapper.getGameName();
        // The summary is always the app-wide "no summary" string, not mGameSummary.
        interestedGame.summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
        interestedGame.logourl = wrapper.getAppIconUrl();
        interestedGame.gameId = wrapper.getGameId();
        interestedGame.packageName = wrapper.getPkgName();
        // The button shows the pending label and is disabled before the request goes out, so
        // repeated taps cannot send a second follow while one is pending. SubscribeCallback either
        // keeps it disabled or enables it again.
        progressButton.setText(R.string.text_subscribing);
        progressButton.setEnabled(false);
        // The callback keeps this adapter, the button and the wrapper so it can update all three
        // when the reply arrives.
        InterestedGameManager.getInstance().followGameOnServer(interestedGame, new SubscribeCallback(this, progressButton, wrapper));
    }
}
