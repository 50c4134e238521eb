/*
 * Base class for a list presenter. It keeps the view it was built with and a data source that
 * stays null until setDataSource is called.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import cn.brivovia.library.uilib.adapter.template.TemplateDataSource;

/**
 * 列表模版的 presenter 基类：持有列表视图与数据源。
 */
public abstract class BaseListDataPresenter<V extends ListDataView, M extends TemplateDataSource> {

    protected final V listDataView;

    protected M dataSource;

    public BaseListDataPresenter(V listDataView) {
        this.listDataView = listDataView;
    }

    public void setDataSource(M dataSource) {
        this.dataSource = dataSource;
    }
}
