/*
 * Builds the main title bar in code: a back label, a title, a hidden search box with its button,
 * then download, message and more buttons of 44 dp each. Turning the search bar on swaps the title
 * out for the box and its button. Every child sends clicks to one handler: back calls the
 * activity's onBackPressed by itself, and the rest go to actionListener, with search taps split by
 * whether the box holds a keyword set through setSearchHint.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.skin.util.SkinUtil;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;

/**
 * 首页标题栏：返回、标题或搜索框（推荐搜索词）、搜索、下载管理、消息、更多菜单。
 */
public class MainToolBar extends LinearLayout implements View.OnClickListener {

    public interface ActionListener {
        void onDownloadClick();

        void onMenuClick();

        /** The recommended keyword in the search box was tapped. */
        void onKeywordClick();

        /** The search button was tapped while a recommended keyword shows. */
        void onKeywordSearchClick();

        /** The search box or button was tapped without a keyword. */
        void onSearchClick();

        /** The title was tapped (refresh the page, back to top). */
        void onRefreshClick();

        void onMessageClick(Bundle bundle);
    }

    /**
     * May stay null; then every button except back does nothing.
     */
    public ActionListener actionListener;
    /** Stat page id sent with the message click. */
    public String statPageId = "";
    /**
     * Sent as refer with the message click, beside statPageId, which is sent as page.
     */
    public String statFrom = "";
    public final NGMessageButton messageButton;

    private final TextView backButton;
    private final TextView titleView;
    private final TextView searchBar;
    private final TextView searchButton;
    private final ActionDownloadManagerButton downloadButton;
    private final ActionMoreView moreButton;

    public MainToolBar(Context context) {
        this(context, null);
    }

    public MainToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        backButton = label("返回");
        titleView = label("九游");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        searchBar = label("");
        // A translucent white box over the bar colour; the placeholder hint shows only while no
        // keyword text is set.
        searchBar.setBackgroundColor(0x33FFFFFF);
        // Half the side padding top and bottom: 8 dp at the sides and 4 dp vertically, using
        // integer division.
        searchBar.setPadding(pad, pad / 2, pad, pad / 2);
        searchBar.setHint("搜索游戏");
        searchBar.setHintTextColor(0xCCFFFFFF);
        searchBar.setSingleLine(true);
        searchButton = label("搜索");
        downloadButton = new ActionDownloadManagerButton(context);
        messageButton = new NGMessageButton(context);
        moreButton = new ActionMoreView(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The title and the search box both have weight 1; setSearchBarVisible always hides one of
        // them, so the visible one fills the space between the buttons.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(searchBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(searchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(downloadButton, new LayoutParams(dp(44), LayoutParams.MATCH_PARENT));
        addView(messageButton, new LayoutParams(dp(44), LayoutParams.MATCH_PARENT));
        addView(moreButton, new LayoutParams(dp(44), LayoutParams.MATCH_PARENT));
        for (View v : new View[]{backButton, titleView, searchBar, searchButton, downloadButton, messageButton, moreButton}) {
            v.setOnClickListener(this);
        }
        // Title mode is the default; setSearchBarVisible(true) switches to search.
        searchBar.setVisibility(GONE);
        searchButton.setVisibility(GONE);
        applySkin();
    }

    /**
     * Shared look for every text child: white text, vertically centred, with 8 dp of side padding.
     */
    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(8), 0, dp(8), 0);
        return view;
    }

    private int dp(int value) {
        // Truncates toward zero: 44 dp at density 2.75 gives 121 px, and 8 dp at 1.5 gives 12 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the search box and button in place of the title. */
    public void setSearchBarVisible(boolean visible) {
        searchBar.setVisibility(visible ? VISIBLE : GONE);
        searchButton.setVisibility(visible ? VISIBLE : GONE);
        titleView.setVisibility(visible ? GONE : VISIBLE);
    }

    /** The recommended keyword shown in the search box. */
    public void setSearchHint(CharSequence hint) {
        searchBar.setText(hint);
    }

    /** The keyword shown in the search box, null when it shows none. */
    public String getSearchHint() {
        CharSequence hint = searchBar.getText();
        // Reads the box's text, not its hint attribute, so the placeholder never comes back from
        // here, and empty text gives null.
        return hint == null || hint.length() == 0 ? null : hint.toString();
    }

    /** Takes the bar colour of the current skin. */
    public void applySkin() {
        // A fixed blue is set first, then the bar and a skin colour reference are passed to
        // SkinUtil.
        setBackgroundColor(0xFF2E7DD7);
        SkinUtil.applyBackground(this, "@color/ui_toolbar_bg");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Back works without a listener, but only when the view's context is itself an
            // Activity; a wrapped context is not unwrapped.
            if (getContext() instanceof android.app.Activity) {
                ((android.app.Activity) getContext()).onBackPressed();
            }
            return;
        }
        if (actionListener == null) {
            return;
        }
        // Read once per click so the search box and the search button agree on the keyword case.
        boolean hasKeyword = !TextUtils.isEmpty(searchBar.getText());
        if (v == titleView) {
            actionListener.onRefreshClick();
        } else if (v == searchBar) {
            if (hasKeyword) {
                actionListener.onKeywordClick();
            } else {
                actionListener.onSearchClick();
            }
        } else if (v == searchButton) {
            if (hasKeyword) {
                actionListener.onKeywordSearchClick();
            } else {
                actionListener.onSearchClick();
            }
        } else if (v == downloadButton) {
            actionListener.onDownloadClick();
        } else if (v == messageButton) {
            Bundle bundle = new Bundle();
            // Here refer carries statFrom and page carries statPageId, whereas the simple bar
            // sends only refer.
            bundle.putString("refer", statFrom);
            bundle.putString("page", statPageId);
            actionListener.onMessageClick(bundle);
        } else if (v == moreButton) {
            actionListener.onMenuClick();
        }
    }
}
