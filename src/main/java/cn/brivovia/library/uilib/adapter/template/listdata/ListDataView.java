/*
 * One view contract the presenter drives: template hooks, state-view switching, the load-more
 * footer and access to the presenter, with a swappable template.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import cn.brivovia.library.uilib.adapter.template.TemplateController;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewHandle;
import cn.brivovia.sns.base.template.presenter2.PresenterProvider;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

public interface ListDataView<Presenter extends ListDataPresenter> extends
        TemplateController, StateViewHandle, LoadMoreContainer,
        PresenterProvider<Presenter> {

    void setTemplateView(TemplateController template);

}
