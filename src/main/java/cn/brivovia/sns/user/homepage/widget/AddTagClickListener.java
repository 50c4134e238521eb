/*
 * Click handler for the add-tag control of an EditTagLayout: while the layout's canAddTag flag is
 * set it adds a custom tag and records a stat event; otherwise it shows a short toast saying no
 * more tags can be added.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class AddTagClickListener implements View.OnClickListener {
    final EditTagLayout layout;
    final Context context;

    AddTagClickListener(EditTagLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (this.layout.canAddTag) {
            EditTagLayout.addCustomTag(this.layout);
            StatAggregator.getInstance().addStat("btn_custominterest", "all_wdxq");
        } else {
            Toast.makeText(this.layout.getContext(),
                    this.context.getString(R.string.text_add_no_more_tag), Toast.LENGTH_SHORT).show();
        }
    }
}
