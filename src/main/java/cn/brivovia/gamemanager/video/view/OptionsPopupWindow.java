/*
 * Focusable popup that lists option strings through a ResolutionAdapter and reports the chosen one
 * to an OptionListener. Item taps go through OptionItemClickListener and dismissal goes through
 * OptionsDismissListener. Both read the public listener field when the event happens, so it can be
 * set after construction.
 */
package cn.brivovia.gamemanager.video.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.brivovia.gamemanager.video.ResolutionAdapter;

import jiuyou.lt.R;

public final class OptionsPopupWindow extends PopupWindow {
    private View contentView;
    /**
     * The popup width comes from the size_66 dimension and is public so callers can read it.
     */
    public int width;
    private int height;
    public OptionListener listener;

    public OptionsPopupWindow(Activity context, String[] strings) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.video_options_list_view, null);

        width = context.getResources().getDimensionPixelOffset(R.dimen.size_66);
        height = context.getResources().getDimensionPixelOffset(R.dimen.size_35);

        // The popup is one row tall per option. For example, a 35 px row with three options gives
        // 105 px, while a null, empty or single-item list keeps one row.
        if (strings != null && strings.length > 1) {
            height *= strings.length;
        }

        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        // Together with the background set below, these let a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(R.color.video_play_activity_bar_bg_color));
        setAnimationStyle(R.style.AnimationSlide);

        ResolutionAdapter adapter = new ResolutionAdapter(context, strings);
        ListView optionsLV = (ListView) contentView.findViewById(R.id.options_lv);
        optionsLV.setAdapter(adapter);
        optionsLV.setOnItemClickListener(new OptionItemClickListener(this, adapter));
        setOnDismissListener(new OptionsDismissListener(this));
    }

    public interface OptionListener {
        public void onOptionSelected(String option);
        public void onDismiss();
    }
}
