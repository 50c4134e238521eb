/*
 * Presents auto-complete search suggestions and keeps the suggested game's download button
 * current. onCreate creates the model; setView then registers for framework notifications, resets
 * and observes the model's word list and hands that list to the view. A handler message carrying
 * the typed keyword starts a FetchSuggestionsTask, whose callback fills the word list and the game
 * item. onNotify forwards download events to the game item view, and clearView undoes the
 * registrations.
 */
package cn.brivovia.search.suggestion.autocomplete;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateUpdater;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.search.mvp.handler.BaseHandler;
import cn.brivovia.search.mvp.base.BasePresenter;
import cn.brivovia.search.model.AutoCompleteModel;

import java.util.ArrayList;
import java.util.List;

public final class AutoCompletePresenter extends BasePresenter implements Handler.Callback, NotificationListener {

    /**
     * This presenter is passed both as the stored presenter and as the Handler.Callback given to
     * BaseHandler.
     */
    @SuppressLint({"HandlerLeak"})
    final BaseHandler handler = new AutoCompleteHandler(this, this);

    /**
     * Requires onCreate to have run, since it uses model. The model is cleared before the observer
     * is attached and before the list is handed to the view, and notifyObservers runs last, once
     * the view already holds the list.
     */
    @Override
    public final void setView(Object genericView) {
        view = (AutoCompleteContract) genericView;
        Framework.getInstance().getNavigator().registerNotification("base_biz_refresh_cate_key_word", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_prepare", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_receive_file_length", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_pause", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_resume", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_cancel", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_complete", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_error", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_progress_update", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_pending", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_delete_download_record_complete", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_package_extracting_data_package", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_retry", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_queue", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_stop", this);
        ((AutoCompleteModel) model).clear();
        ((AutoCompleteModel) model).getAutoCompleteWords().addObserver(new AutoCompleteObserver(this));
        ((AutoCompleteContract) view).showAutoCompleteWords(((AutoCompleteModel) model).getAutoCompleteWords());
        ((AutoCompleteModel) model).getAutoCompleteWords().notifyObservers();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Creates the concrete model that setView, handleMessage's task and SuggestionCallback all
        // cast and share.
        model = new cn.brivovia.search.model.source.AutoCompleteModel();
    }

    /**
     * Message 700 carries the typed keyword in obj, with null treated as an empty string. It
     * queues a FetchSuggestionsTask at higher priority on the task executor.
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 700:
                StatLogger.log("WeakReferenceHandler#handleMessage  Message is: %s", message.obj == null ? "" : message.obj.toString());
                String keyword = message.obj == null ? "" : message.obj.toString();
                TaskExecutor.execute(new FetchSuggestionsTask(this, TaskPriority.startIndex, TaskPriorityLevel.HIGHER, keyword));
                break;
        }
        // False is returned for every message, including 700.
        return false;
    }

    /**
     * Unregisters the same fifteen notification names that setView registered, after the parent's
     * clearView runs. Without this call the presenter stays registered with the navigator.
     */
    @Override
    public final void clearView() {
        super.clearView();
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_refresh_cate_key_word", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_prepare", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_receive_file_length", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_pause", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_resume", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_cancel", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_complete", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_error", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_progress_update", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_pending", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_delete_download_record_complete", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_package_extracting_data_package", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_retry", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_queue", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_stop", this);
    }

    /**
     * Only the auto-complete game item reacts: its data is wrapped in a one-element list, and the
     * event, the list and the item view go to DownloadStateUpdater. With no game item shown, every
     * notification is ignored.
     */
    @Override
    public final void onNotify(Notification2 notification) {
        if (((AutoCompleteContract) view).getGameItemView() != null) {
            List<DownLoadItemDataWrapper> downloadDataList = new ArrayList<>(1);
            downloadDataList.add((DownLoadItemDataWrapper) ((AutoCompleteContract) view).getGameItemView().getData());
            DownloadStateUpdater.getInstance();
            DownloadStateUpdater.handleEvent(notification, downloadDataList, ((AutoCompleteContract) view).getGameItemView());
        }
    }
}
