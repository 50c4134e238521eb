/*
 * Forwards toolbar clicks to the owning IMSubFragmentWrapper, which installs it in bindToolBar;
 * message clicks keep the base handler's behaviour.
 */
package cn.brivovia.im.biz;

import android.os.Bundle;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

final class SubHeaderClickListener extends SubFragmentWrapper.ToolBarClickHandler {
    final IMSubFragmentWrapper wrapper;

    SubHeaderClickListener(IMSubFragmentWrapper iMSubFragmentWrapper) {
        // ToolBarClickHandler is an inner class of SubFragmentWrapper, so the wrapper is bound as
        // its enclosing instance before the field is stored.
        iMSubFragmentWrapper.super();
        this.wrapper = iMSubFragmentWrapper;
    }

    @Override
    public final void onBackClick() {
        this.wrapper.goBack();
    }

    @Override
    public final void onTitleClick() {
        this.wrapper.onTitleClicked();
    }

    @Override
    public final void onOptionTextRightClick() {
        this.wrapper.onRightOptionClick();
    }

    @Override
    public final void onOptionIconRightClick() {
        this.wrapper.onRightOptionClick();
    }

    @Override
    public final void onMessageClick(Bundle bundle) {
        super.onMessageClick(bundle);
    }

}
