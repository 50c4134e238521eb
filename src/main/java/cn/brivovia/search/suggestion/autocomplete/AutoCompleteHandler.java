/*
 * Message handler for the auto-complete presenter. getCallbackRef returns a new weak reference to
 * the stored presenter on each call, in addition to the callback given to the base class.
 */
package cn.brivovia.search.suggestion.autocomplete;

import android.os.Handler;

import cn.brivovia.search.mvp.handler.BaseHandler;

import java.lang.ref.WeakReference;

final class AutoCompleteHandler extends BaseHandler {

    final AutoCompletePresenter presenter;

    AutoCompleteHandler(AutoCompletePresenter autoCompletePresenter, Handler.Callback callback) {
        super(callback);
       presenter = autoCompletePresenter;
    }

    @Override
    public final WeakReference<Handler.Callback> getCallbackRef() {
        return new WeakReference<>(presenter);
    }
}
