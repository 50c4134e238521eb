/*
 * Wraps an Android View and keeps a presenter reference beside it. The constructor calls the
 * overridable attachView, which binds the presenter to this view only if one already exists. A
 * subclass therefore creates its presenter in attachView before calling super.
 */
package cn.brivovia.search.mvp.base;

import android.content.Context;
import android.view.View;

/**
 * MVP设计模式中的View基类
 */
public class BaseView<Presenter extends BasePresenter> implements HasPresenter {

    public Presenter presenter;
    protected View view;

    public BaseView(View argView) {
        this.view = argView;
        attachView(argView);
    }

    public final View getView() {
        return view;
    }

    public final Context getContext2() {
        return view.getContext();
    }

    /**
     * Unchecked cast: a wrong type surfaces as a ClassCastException where the result is assigned.
     */
    public final <V extends View> V findView(int id) {
        return (V) view.findViewById(id);
    }

    public void attachView(View argView) {
        if (presenter != null) {
            presenter.setView(this);
        }
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }
}
