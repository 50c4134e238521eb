/*
 * Source of list data: holds the model and loads fresh or further pages asynchronously through
 * LoadCallback.
 */
package cn.brivovia.library.uilib.adapter.template;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.sns.base.loader.LoadCallback;

public interface TemplateDataSource<T> {

    ListDataModel<T> getDataModel();

    void refreshData(final LoadCallback callback);

    void loadMoreData(final LoadCallback callback);

    boolean hasMore();

}
