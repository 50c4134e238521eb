/*
 * Binds the search-box widgets to a SearchPresenter created during construction: BaseView's
 * constructor calls attachView, which makes the presenter and binds this view to it. The widgets
 * are looked up and wired only in setSearchState, which the presenter calls from setModel, so
 * inputView and clearButton stay null until then. Text edits, clear, Enter and the search button
 * each reach the presenter through the listener classes. Hint changes are written both to the
 * EditText and to the model.
 */
package cn.brivovia.search.searchbox;

import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewDebug;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.search.model.SearchState;
import cn.brivovia.search.mvp.base.BasePresenter;
import cn.brivovia.search.mvp.base.BaseView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 搜索输入框。
 */
public final class SearchViewImpl extends BaseView implements SearchView {

    /**
     * Created on the first addInputListener call; read directly by SearchTextWatcher and by
     * hideKeyboard.
     */
    List<InputListener> inputListeners;
    protected EditText inputView;
    protected Button clearButton;

    @Override
    public final BasePresenter getPresenter() {
        return (SearchPresenter) presenter;
    }

    public SearchViewImpl(View view) {
        super(view);
    }

    /**
     * The presenter must exist before super.attachView runs, or BaseView would skip setView.
     */
    @Override
    public final void attachView(View argView) {
        presenter = new SearchPresenter();
        super.attachView(argView);
    }

    /**
     * Each call adds another text watcher, so repeated calls deliver every change more than once,
     * whereas the click and key listeners are replaced.
     */
    @Override
    public final void setSearchState(SearchState state) {
        inputView = (EditText) findView(R.id.etSearch);
        clearButton = (Button) findView(R.id.btnClearEditBox);

        // Together with setSaveEnabled, this lets the EditText's state be saved with the view
        // hierarchy.
        ViewCompat.setSaveFromParentEnabled(inputView, true);

        inputView.setSaveEnabled(true);
        inputView.setFocusableInTouchMode(true);

        // TYPE_NULL from the state falls back to plain text input; any other value is used as
        // given.
        inputView.setInputType(state.getInputType() == InputType.TYPE_NULL ? InputType.TYPE_CLASS_TEXT
                                       : state.getInputType());

        // Focus comes first so the toggled soft keyboard targets this input.
        inputView.requestFocus();
        ToastUtil.toggleSoftInput(BrivoViaClientApplication.getInstance());

        inputView.addTextChangedListener(new SearchTextWatcher(this));

        clearButton.setOnClickListener(new ClearClickListener(this));

        findView(R.id.btnSearch).setOnClickListener(new SearchClickListener(this));

        inputView.setOnKeyListener(new SearchKeyListener(this));
    }

    @Override
    public final void setSelection(int start) {
        inputView.setSelection(start);
    }

    @Override
    public final void setText(String text) {
        inputView.setText(text);
        // Moves the cursor to the end: "abc" gives position 3, while empty or null text gives 0.
        inputView.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
    }

    @Override
    public final void setHint(String hint) {
        // Mirrors the shown hint into the model so getHint agrees on both sides.
        inputView.setHint(hint);
        ((SearchState) ((SearchPresenter) presenter).model).setHint(hint);
    }

    @Override
    public final void hideKeyboard() {
        ToastUtil.hideSoftInput(inputView.getContext(), inputView.getWindowToken());

        // After the keyboard is hidden, each non-null listener receives the EditText through
        // onInputAttached.
        for (InputListener inputListener : inputListeners) {
            if (inputListener != null) {
                inputListener.onInputAttached(inputView);
            }
        }
    }

    @Override
    @ViewDebug.ExportedProperty(
            category = "focus"
    )
    public final boolean isInputFocused() {
        return this.inputView.isFocused();
    }

    @Override
    public final void reportAdShow() {
        ((SearchPresenter) presenter).reportAdShow();
    }

    @Override
    public final String getHint() {
        // Returns an empty string rather than null when no hint is set.
        return inputView.getHint() == null ? "" : inputView.getHint().toString();
    }

    @Override
    public final void addInputListener(InputListener inputListener) {
        if (inputListeners == null) {
            inputListeners = new ArrayList<>();
        }
        inputListeners.add(inputListener);
    }

    /**
     * Receives the raw text on each edit, and the EditText after a submit hides the keyboard.
     */
    public interface InputListener {

        void onInputAttached(EditText editText);

        void onTextChanged(CharSequence s);

    }

}
