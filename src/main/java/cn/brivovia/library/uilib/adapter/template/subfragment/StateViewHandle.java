/*
 * Page-state operations: show loading, error, empty or content with optional text and image,
 * attach a retry action, and read the state as an int; StateViewController implements it over
 * NGStateView.
 */
package cn.brivovia.library.uilib.adapter.template.subfragment;

import android.view.View;

public interface StateViewHandle {
    void showLoading();

    void showError(String text);

    void showErrorWithCode(String text, int drawableId);

    void showContent();

    void showEmpty(String text);

    void showEmptyWithCode(String text, int drawableId);

    void setRetryListener(View.OnClickListener listener);

    void showErrorView();

    void showEmptyView();

    int getStateCode();
}
