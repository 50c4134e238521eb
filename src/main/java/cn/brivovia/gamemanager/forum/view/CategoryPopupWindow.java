/*
 * Shows a focusable drop-down of category names and reports the pick and the closing to a
 * listener. The constructor copies the categories into types and builds names in the same order,
 * so an adapter position is also an index into types. A click passes the chosen name and "id,type"
 * to the listener, then dismisses. Dismissing in turn fires onCategoryDismiss.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.brivovia.gamemanager.forum.model.pojo.Type;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Drop-down of a board's thread categories. A pick hands the category's name and
 * "typeId,typeType" to the listener.
 */
public class CategoryPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    /**
     * May be set after construction. Both callbacks check it for null, so without a listener a
     * click only closes the popup.
     */
    public OnCategoryListener listener;
    public final int popupWidth;
    /**
     * Holds its own copy of the category references, so later changes to the caller's list cannot
     * shift the positions the adapter reports.
     */
    private final List<Type> types = new ArrayList<Type>();

    public interface OnCategoryListener {
        void onCategorySelected(String label, String value);

        void onCategoryDismiss();
    }

    public CategoryPopupWindow(Context context, List<Type> categories) {
        super(context);
        popupWidth = context.getResources().getDimensionPixelSize(R.dimen.forum_category_popup_width);
        // A null category list leaves types empty, and the popup then shows no rows.
        if (categories != null) {
            types.addAll(categories);
        }
        List<String> names = new ArrayList<String>();
        for (Type type : types) {
            names.add(type.name);
        }
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.forum_category_popup, null);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.forum_category_popup_item, names));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(popupWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With focus and outside touch on, a tap outside the popup dismisses it, and that dismiss
        // also reaches onDismiss.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOnDismissListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Type type = types.get(position);
        if (listener != null) {
            // The value joins id and type with a comma: id 3 with type "a" gives "3,a". A null
            // type string gives "3,null".
            listener.onCategorySelected(type.name, type.id + "," + type.type);
        }
        // dismiss() calls onDismiss, so the listener always gets onCategorySelected first and
        // onCategoryDismiss second.
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onCategoryDismiss();
        }
    }
}
