/*
 * Shows header views followed by the items of a ListDataModel in a RecyclerView. Adapter positions
 * below the header count map to headers, whose view types are negative. Later positions map to
 * model items, offset by that count, with view types and holder beans taken from the model. Any
 * model notification or header change triggers a full redraw.
 */
package cn.brivovia.library.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * RecyclerView adapter over a ListDataModel; the rows are made by the model's row kinds, and
 * the list redraws when the model notifies.
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> implements Observer {
    private final Context context;
    private final ListDataModel<T> model;
    /** Views shown above the items; their view types are -1, -2, ... */
    private final List<View> headers = new ArrayList<View>();

    public RecyclerViewAdapter(Context context, ListDataModel<T> model) {
        this.context = context;
        this.model = model;
        model.addObserver(this);
    }

    /** One row kind: every item is shown with the given layout and holder. */
    public RecyclerViewAdapter(Context context, ListDataModel<T> model, int layoutId,
                               Class<? extends ItemViewHolder> holderClass, Object listener) {
        this(context, model);
        // Registers the bean under view type 0.
        model.addItemViewHolderBean(0, new ItemViewHolderBean(layoutId, holderClass, listener));
    }

    public ListDataModel<T> getDataModel() {
        return model;
    }

    @Override
    public void update(Observable observable, Object arg) {
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        // A header already in the list (by equals) is ignored.
        if (!headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View header) {
        // Later headers move up one place and so change view type; the full redraw rebinds them.
        if (headers.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Position 0 gives -1 and position 1 gives -2; model view types must stay at 0 or
            // above so they never meet these.
            return -1 - position;
        }
        return model.getItemViewType(position - headers.size());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Reverses the header type: -1 gives index 0, -2 gives index 1.
            View header = headers.get(-1 - viewType);
            // A view can have only one parent, so the header is detached from any earlier one
            // before it goes into a new holder.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new ItemViewHolder(header);
        }
        ItemViewHolderBean bean = model.getItemViewHolderBean(viewType);
        return ItemViewHolder.create(bean, LayoutInflater.from(context).inflate(bean.layoutId, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (position < headers.size()) {
            // Header views are shown as they are and take no data.
            return;
        }
        // The model index is the adapter position minus the header count; e.g. with 2 headers,
        // position 5 is item 3.
        position -= headers.size();
        holder.setData(model.getItem(position));
        holder.onBindData(model, position);
        holder.onBindViewEvent(model, position);
    }

    @Override
    public int getItemCount() {
        return headers.size() + model.getCount();
    }
}
