/*
 * Shows a game's strategy guides as a vertical layout: a tab row from the inflated layout, above a
 * BrowserStateView whose web client is a ForumWebViewClient. setTags builds one tab per
 * GameStrategyTagInfo, or a single untabbed entry, stores them by strategy type in tagMap, and
 * preselects the first. selectCurrentTag then loads the selected tag's URL, restyles the tabs and
 * notifies the listener, but only when the selection has changed. As drawer content, setDrawer
 * installs a WebViewScrollListener on the browser, and updateDrawerState sets the SlidingDrawer's
 * touch mode from a scroll offset.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.StringCallback;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;
import java.util.Map;

import jiuyou.lt.R;

/**
 * 攻略页面
 */
public class NativeGameStrategy extends LinearLayout implements WebPageHost, SlidingDrawer.DrawerContent {

    public String browser; // tag所有攻略URL
    public BrowserStateView browserView;
    /**
     * Starts at -1 (nothing chosen). setTags sets it to the first tag's strategy type, and
     * selectCurrentTag compares it with lastStrategyType.
     */
    public int selectedStrategyType = -1;             // Tag选择的类型
    public int tabIndex;
    public OnTagSelectedListener tagSelectedListener;
    /**
     * Keyed by strategyType, so two tags with the same type share one entry and the later one
     * wins. valueAt walks the entries in ascending key order, not tab order.
     */
    private SparseArray<StrategyTag> tagMap = new SparseArray<StrategyTag>();
    private boolean multiTag; // 是否存在多个Tag
    /**
     * The type whose page was last handled. Because it starts at -1, the first selectCurrentTag
     * call after setTags loads a page unless the first type is itself -1.
     */
    private int lastStrategyType = -1; // Tag最后选择的类型
    private Drawable leftNormalBg;
    private Drawable leftSelectedBg;
    private Drawable middleNormalBg;
    private Drawable middleSelectedBg;
    private Drawable rightNormalBg;
    private Drawable rightSelectedBg;
    private int selectedTextColor;
    private int normalTextColor;
    private String title;
    private GameDetailNativePage.ForumWebViewClient nativeBridge;
    private Fragment fragment;

    private SlidingDrawer drawer = null;
    /**
     * The last offset passed to updateDrawerState, or -1 until then; applyPendingDrawerState
     * replays it.
     */
    private int pendingDrawerOffset = -1;
    /**
     * Returned by isDrawerOpened; true after an offset of 5 or less, false after a larger one.
     */
    private boolean drawerOpened;

    public NativeGameStrategy(Context context) {
        super(context);
        initView();
    }

    public NativeGameStrategy(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.game_detail_strategy_page, this);

        // Added after the inflated layout, so the browser sits below the tab row; -1 is
        // MATCH_PARENT in both directions.
        this.browserView = new BrowserStateView(getContext());
        addView(this.browserView, new LinearLayout.LayoutParams(-1, -1));
        this.nativeBridge = new GameDetailNativePage.ForumWebViewClient();
        this.browserView.setWebViewClient(this.nativeBridge);

        // The colors and the normal and selected drawables for each tab position are loaded once
        // here and reused by selectCurrentTag.
        normalTextColor = getContext().getResources().getColor(R.color.color_666666);
        selectedTextColor = getContext().getResources().getColor(R.color.color_fb7217);
        leftNormalBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_left_normal);
        middleSelectedBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_middle_selected);
        rightNormalBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_right_normal);
        leftSelectedBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_left_selected);
        middleNormalBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_middle_normal);
        rightSelectedBg = getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_right_selected);
    }

    /**
     * Does nothing for a null or empty list. With two or more tags, each tag gets an equal-weight
     * TextView in tag_container, a position kind (1 first, 2 middle, 3 last) that picks its
     * background, and a one-pixel divider after every tab except the last. With one tag, no view
     * is built. Views are only appended, so a second call adds further tabs rather than replacing
     * the row.
     */
    public final void setTags(ArrayList<GameStrategyTagInfo> tags) {
        if (tags != null && tags.size() > 0) {
            if (tags.size() > 1) { // 存在多 Tag
                final LinearLayout container = (LinearLayout) findViewById(R.id.tag_container);
                TextView tagView;
                for (int i = 0; i < tags.size(); ++i) {
                    // Example with three tags: i=0 gives 1, i=1 gives 2, and i=2 keeps 3. With two
                    // tags there is no middle kind.
                    int type = 3;    // 默认设置最后一个
                    if (i == 0) {     // 第一个Tag
                        type = 1;
                    } else if (i > 0 && i < tags.size() - 1) { // 中间的Tag
                        type = 2;
                    }
                    final String title = tags.get(i).tagName;
                    final String browser = tags.get(i).url;
                    final int tagType = tags.get(i).strategyType;
                    tagView = new TextView(getContext());
                    tagView.setText(title);
                    tagView.setGravity(Gravity.CENTER);
                    switch (type) {
                        case 1:
                            UiUtils.setBackgroundCompat(tagView, getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_left_normal));
                            break;
                        case 2:
                            UiUtils.setBackgroundCompat(tagView, getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_middle_selected));
                            break;
                        case 3:
                            UiUtils.setBackgroundCompat(tagView, getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_right_normal));
                            break;

                    }
                    final StrategyTag tag = new StrategyTag();
                    tag.url = browser;
                    tag.type = type;
                    tag.tagView = tagView;
                    tag.title = title;
                    // The view's tag is the strategy type, the same key used in tagMap, so the
                    // type can be read back from the clicked view.
                    tagView.setTag(tagType);

                    container.addView(tagView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    tagMap.put(tagType, tag);
                    tagView.setOnClickListener(new TabClickListener(this));

                    // Dividers go only between neighbours, so three tags get two dividers.
                    if (tags.size() != 1 && i != tags.size() - 1) {
                        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                        final View line = new View(getContext());
                        UiUtils.setBackgroundCompat(line, getContext().getResources().getDrawable(R.drawable.strategy_tab_bg_middle_line));
                        container.addView(line, param);
                    }

                    multiTag = true;
                }
            } else {
                // Single tag: tagView stays null, and multiTag false keeps selectCurrentTag from
                // restyling it. Here type holds the strategy type, not a position kind.
                multiTag = false;
                final StrategyTag tag = new StrategyTag();
                tag.url = tags.get(0).url;
                tag.type = tags.get(0).strategyType;
                tag.title = tags.get(0).tagName;
                tagMap.put(tags.get(0).strategyType, tag);
            }
            // Only marks the first tag as selected; nothing loads until selectCurrentTag runs.
            selectedStrategyType = tags.get(0).strategyType; // 默认选中第一个
        }

    }

    /**
     * Loads and highlights the tag for selectedStrategyType, and returns without work if that type
     * equals the last handled one. An unknown type loads nothing but is still recorded as last, so
     * it is not tried again until the selection changes.
     */
    public final void selectCurrentTag() {
        if (selectedStrategyType != lastStrategyType) { // 选择类型不相同才进行更新
            final StrategyTag tag = tagMap.get(selectedStrategyType);
            if (tag != null) {
                // 加载攻略
                if (!TextUtils.isEmpty(tag.url)) {
                    // A null or empty URL skips loading, but the tabs and the listener are still
                    // updated.
                    browserView.dispatchJsEvent(tag.url, (Map) null);
                }

                if (multiTag) {
                    int tagCount = tagMap.size();
                    for (int i = 0; i < tagCount; i++) {
                        StrategyTag strategyTag = tagMap.valueAt(i);
                        if (null != strategyTag) {
                            // Matched by the tag entry itself, not by position kind.
                            boolean selected = tag == strategyTag;
                            switch (strategyTag.type) {
                                case 1:
                                    UiUtils.setBackgroundCompat(strategyTag.tagView, selected ? leftSelectedBg : leftNormalBg);
                                    break;
                                case 2:
                                    UiUtils.setBackgroundCompat(strategyTag.tagView, selected ? middleNormalBg : middleSelectedBg);
                                    break;
                                case 3:
                                    UiUtils.setBackgroundCompat(strategyTag.tagView, selected ? rightSelectedBg : rightNormalBg);
                                    break;
                            }
                            strategyTag.tagView.setTextColor(selected ? selectedTextColor : normalTextColor);
                        }
                    }
                }

                if (tagSelectedListener != null) {
                    // The listener receives the tag's title, not its type.
                    tagSelectedListener.onTagSelected(tag.title);
                }

            }
            lastStrategyType = selectedStrategyType;
        }
    }

    @Override
    public final void setDrawer(SlidingDrawer drawer) {
        this.drawer = drawer;
        // 监听网页滚动
        browserView.setLoadListener(new WebViewScrollListener(this));
    }

    @Override
    public final void applyPendingDrawerState() {
        // Replays the stored offset. Before any update that offset is -1, which takes the
        // 5-or-less branch: touch mode 2 and drawerOpened true.
        updateDrawerState(pendingDrawerOffset);
    }

    /**
     * Stores the offset even when no drawer is set, so applyPendingDrawerState can apply it once
     * setDrawer has run.
     */
    final void updateDrawerState(int offset) {
        this.pendingDrawerOffset = offset;

        // 页面滚动偏移大于5时切换抽屉锁定模式
        if (drawer != null) {
            // Example: offset 6 gives touch mode 0 and drawerOpened false; offsets 5, 0 or -1 give
            // touch mode 2 and true.
            if (offset > 5) {
                drawer.setTouchMode(0);
                drawerOpened = false;
            } else {
                drawer.setTouchMode(2);
                drawerOpened = true;
            }
        }
    }

    @Override
    public final boolean isDrawerOpened() {
        return drawerOpened;
    }

    @Override
    public final void reloadPage() {

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getUrl() {
        return browser;
    }

    @Override
    public final String getCurrentUrl() {
        return null;
    }

    @Override
    public final void bindTabFragment(BaseTabFragment f) {
        fragment = f;
        // Only a fragment that implements StringCallback becomes the web client's pageListener;
        // otherwise the previous listener stays.
        if (fragment instanceof StringCallback) {
            nativeBridge.pageListener = (StringCallback) fragment;
        }
        browserView.bindTabFragment(f);
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public final boolean canScrollToTop() {
        return false;
    }

    /**
     * Called from selectCurrentTag with the selected tag's title.
     */
    public static interface OnTagSelectedListener {

        public void onTagSelected(String tagName);

    }

    /**
     * One tab entry. For multi-tag lists, type is the position kind 1 to 3; for a single tag, type
     * is the strategy type and tagView is null.
     */
    final class StrategyTag {

        public TextView tagView;
        public String url;
        public int type;
        public String title;

    }

}
