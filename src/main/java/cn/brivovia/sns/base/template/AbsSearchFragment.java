/*
 * A search-and-list screen built on the paged list fragment: the user types a keyword, and each
 * search installs a new loader on the shared presenter and reloads the list. Searches are started
 * from the search button, the keyboard's search action or the state view's error tap, and each
 * runs through search(). The subclass supplies the loader for a keyword, the adapter, the hint and
 * the empty text. The keyboard is shown on resume while the list is empty and is hidden on pause,
 * on a list touch and after a search.
 */
package cn.brivovia.sns.base.template;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.lt.R;

/**
 * 适合于： 搜索关键词，展示列表的场景
 */
public abstract class AbsSearchFragment<T, E extends BaseListAdapter<T>> extends ListDataFragment implements View.OnFocusChangeListener, View.OnTouchListener, View.OnClickListener {

    /**
     * 搜索按钮
     */
    private ImageButton searchButton;

    /**
     * 搜索输入框
     */
    ClearEditText searchInput;

    /**
     * Final, so every search screen uses the same layout. That layout must hold btnSearch,
     * etSearch, btnBack and special_container as well as the list ids that ListDataFragment looks
     * up.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.common_search_fragment;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        // Runs first so the base setup is in place before the search views are wired.
        super.initView(inflater, container);
        searchButton = (ImageButton) findViewById(R.id.btnSearch);
        searchInput = (ClearEditText) findViewById(R.id.etSearch);
        searchInput.setHint(getHint());
        searchButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        View backView = findViewById(R.id.btnBack);
        backView.setOnClickListener(this);

        // The state view from the search layout is registered here, after attachView has already
        // built its StateController.
        NGStateView stateView = (NGStateView) findViewById(R.id.special_container);
        setStateView(stateView);

        // A tap on the error page repeats the search with the current text instead of using the
        // base RetryClickListener, because this class's showError never installs that listener.
        stateView.setErrorClickListener(new SearchClickListener(this));
        // getAdapter is called once here, and the presenter keeps the instance for all later loads
        // and emptiness checks.
        presenter.setAdapter(getAdapter());
        // Any touch on the list hides the keyboard (see onTouch).
        getListView().setOnTouchListener(this);
    }

    public abstract NextPageLoader createRequest(String keyword);

    public abstract E getAdapter();

    public abstract String getHint();

    /**
     * 执行搜索动作
     *
     * @param keyword 搜索关键词
     */
    final void search(String keyword) {
        // The caller trims the text first, so a keyword of only spaces becomes "" and gets the
        // toast instead of a request.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(R.string.search_string_not_null);
            return;
        }

        // A new loader is installed for each keyword. This updates the presenter's current key, so
        // results that arrive later from an earlier keyword are not applied to the list.
        presenter.setLoader(createRequest(keyword));
        presenter.loadData(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        // The keyboard is shown only while no results are listed, so returning to a screen that
        // already has results leaves the keyboard closed.
        if (presenter.adapter.getCount() == 0) {
            KeyboardUtils.showKeyboard(getActivity(), searchInput);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // The keyboard is hidden before the search starts. onSearch runs after search(),
                // even when search() rejected an empty keyword.
                KeyboardUtils.hideKeyboard(getActivity(), searchInput.getWindowToken());
                search(searchInput.getText().toString().trim());
                onSearch(searchInput.getText().toString().trim());
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    /**
     * 点击搜索按钮后触发
     *
     * @param keyword 搜索关键词
     */
    public void onSearch(String keyword) {
    }

    public abstract String getEmptyText();

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }


    /**
     * Reacts only to the search input's focus: gaining focus shows the keyboard and losing it
     * hides the keyboard.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.etSearch) {
            if (hasFocus)
                KeyboardUtils.showKeyboard(getActivity(), view);
            else
                KeyboardUtils.hideKeyboard(getActivity(), view.getWindowToken());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the touch still reaches the list and scrolling works.
        KeyboardUtils.hideKeyboard(mApp, searchInput.getWindowToken());
        return false;
    }

    @Override
    public final void showEmpty() {
        // Final: the empty page shows the subclass's getEmptyText with a no-result picture.
        setViewState(NGStateView.ViewState.EMPTY, getEmptyText(), R.drawable.iv_search_non_result);
    }

    @Override
    public final void showError(int code, String msg) {
        // Shows the loader's message with the error picture. The code is ignored, and the search
        // retry listener set in initView stays in place.
        setViewState(NGStateView.ViewState.ERROR, msg, R.drawable.ng_sv__bg_error_normal);
    }
}
