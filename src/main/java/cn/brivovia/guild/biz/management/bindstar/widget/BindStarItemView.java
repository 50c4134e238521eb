package cn.brivovia.guild.biz.management.bindstar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

/**
 * A star row of the bind-star pages: photo, name, how many guilds bound it, a check box for the
 * manage mode and the bind (or, once bound, unbind) button.
 */
public class BindStarItemView extends LinearLayout {

    private final NGImageView photoView;
    private final TextView nameView;
    private final TextView guildTotalView;
    private final CheckBox checkBox;
    public final Button bindButton;

    public BindStarItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bind_star_item_view, this, true);
        photoView = (NGImageView) findViewById(R.id.bind_star_photo);
        nameView = (TextView) findViewById(R.id.bind_star_name);
        guildTotalView = (TextView) findViewById(R.id.bind_star_guild_total);
        checkBox = (CheckBox) findViewById(R.id.bind_star_check);
        bindButton = (Button) findViewById(R.id.bind_star_button);
    }

    public void setPhotoUrl(String url) {
        photoView.displayImage(url, R.drawable.default_icon_9u);
    }

    public void setUserName(CharSequence name) {
        nameView.setText(name);
    }

    public void setGuildTotal(int total) {
        guildTotalView.setText(getContext().getString(R.string.bind_star_guild_total, total));
    }

    /** Checked state of the manage mode's check box; unchecked hides it. */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /** A bound star's button unbinds it. */
    public void setBound(boolean bound) {
        bindButton.setText(bound ? R.string.bind_star_unbind : R.string.bind_star_bind);
        bindButton.setVisibility(View.VISIBLE);
    }

    /** The listener of the bind / unbind button. */
    public void setActionClickListener(View.OnClickListener listener) {
        bindButton.setOnClickListener(listener);
    }
}
