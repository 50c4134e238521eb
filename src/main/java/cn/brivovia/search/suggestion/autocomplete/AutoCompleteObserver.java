/*
 * Observes the model's auto-complete word list. On each notification it shows the auto-complete
 * view when the list holds at least one word and hides it (GONE) otherwise; nothing happens when
 * the presenter has no view.
 */
package cn.brivovia.search.suggestion.autocomplete;

import android.view.View;

import cn.brivovia.search.model.AutoCompleteModel;

import java.util.Observable;
import java.util.Observer;

final class AutoCompleteObserver implements Observer {

    final AutoCompletePresenter presenter;

    AutoCompleteObserver(AutoCompletePresenter autoCompletePresenter) {
        presenter = autoCompletePresenter;
    }

    @Override
    public final void update(Observable observable, Object arg) {
        if (presenter.view != null) {
            ((AutoCompleteContract) presenter.view).onPositionChanged(((AutoCompleteModel) presenter.model).getAutoCompleteWords().getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
