/*
 * Enables the tool bar's right-hand option only while the fragment reports the typed sign as
 * valid, and rechecks this on every text change.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.text.Editable;
import android.text.TextWatcher;

final class ChangeSignTextWatcher implements TextWatcher {
    final ChangeSignFragment fragment;

    ChangeSignTextWatcher(ChangeSignFragment paramChangeSignFragment) {
        this.fragment = paramChangeSignFragment;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // The view is type-checked because only a SubToolBar offers setOptionTextRightEnabled. Any
        // other tool bar view is left unchanged.
        android.view.View bar = this.fragment.toolBar.getView();
        if (bar instanceof cn.brivovia.library.uilib.generic.SubToolBar) {
            ((cn.brivovia.library.uilib.generic.SubToolBar) bar).setOptionTextRightEnabled(this.fragment.isSignValid());
        }
    }
}
