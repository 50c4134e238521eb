/*
 * A navigation card of four equal-width text entrances, built in the constructor, each with a top
 * icon and its own click listener. One JSONObject holding three boolean options is shared by
 * NewGameClickListener, NetGameClickListener and CrackClickListener, and each of them sets "from"
 * on it when clicked. SingleGameClickListener takes no params. bindContent copies labels from
 * navigateArray by index, and while attached the holder is registered with ThemeManager so
 * applyTheme can replace the icons and text colors.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexNavigateData;
import cn.brivovia.library.theme.manager.ThemeManager;
import cn.brivovia.library.theme.observer.ThemeObserver;
import cn.brivovia.library.theme.view.ThemeViewHelper;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class NavigateHolder extends IndexItemHolder implements ThemeObserver {

    /**
     * The four entrance views, added to the item view in this order. This is also the
     * navigateArray index order that bindContent uses.
     */
    TextView newGameText;
    TextView netGameText;
    TextView consoleGameText;
    TextView crackGameText;

    public NavigateHolder(View itemView) {
        super(itemView);
        JSONObject bundle = new JSONObject();
        ToastUtil.putBoolean(bundle, "showToolBarOption", false);
        ToastUtil.putBoolean(bundle, "showToolBarSearch", true);
        ToastUtil.putBoolean(bundle, "bundle_need_pull_to_refresh", true);
        // The item view itself must be a LinearLayout, because the entrances are appended to it
        // directly.
        LinearLayout container = (LinearLayout) itemView;
        // 新游
        newGameText = createEntranceView(context);
        newGameText.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.ng_homepage_entrance_new_icon), null, null);
        newGameText.setOnClickListener(new NewGameClickListener(this, bundle));
        container.addView(newGameText);
        // 网游
        netGameText = createEntranceView(context);
        netGameText.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.ng_homepage_entrance_online_icon), null, null);
        netGameText.setOnClickListener(new NetGameClickListener(this, bundle));
        container.addView(netGameText);
        // 单机
        consoleGameText = createEntranceView(context);
        consoleGameText.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.ng_homepage_entrance_single_icon), null, null);
        consoleGameText.setOnClickListener(new SingleGameClickListener(this));
        container.addView(consoleGameText);
        // 破解
        crackGameText = createEntranceView(context);
        crackGameText.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.ng_homepage_entrance_crack_icon), null, null);
        crackGameText.setOnClickListener(new CrackClickListener(this, bundle));
        container.addView(crackGameText);
    }

    private static TextView createEntranceView(Context context) {
        // Zero width with weight 1.0 makes the four entrances split the container's width evenly.
        // A 400 px container without padding gives each entrance 100 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        TextView entranceView = new TextView(context);
        entranceView.setLayoutParams(params);
        entranceView.setPadding(0, (int) context.getResources().getDimension(R.dimen.size_4), 0, (int) context.getResources().getDimension(R.dimen.size_4));
        // setTextSize(float) takes scaled pixels, so the labels follow the user's font scale.
        entranceView.setTextSize(14);
        entranceView.setGravity(Gravity.CENTER);
        entranceView.setTextColor(context.getResources().getColor(R.color.color_333333));
        return entranceView;
    }

    @Override
    public final void bindContent() {
        // indexData must be non-null here, because its data is cast and read without a check.
        IndexNavigateData navigateData = (IndexNavigateData) indexData.data;
        if (navigateData.navigateArray != null) {
            int length = navigateData.navigateArray.length;
            for (int i = 0; i < length; i++) {
                String title = navigateData.navigateArray[i];
                // Only indexes 0 to 3 map to views, so extra entries are ignored. With fewer than
                // four entries, the remaining entrances keep their previous text. A null array
                // changes nothing.
                switch (i) {
                    case 0:
                        newGameText.setText(title);
                        break;
                    case 1:
                        netGameText.setText(title);
                        break;
                    case 2:
                        consoleGameText.setText(title);
                        break;
                    case 3:
                        crackGameText.setText(title);
                        break;
                }
            }
        }
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // Registering here and unregistering in onDetach limit ThemeManager registration to the
        // span between these two calls.
        ThemeManager.getInstance().register(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        ThemeManager.getInstance().unregister(this);
    }

    @Override
    public final void applyTheme() {
        // These theme resource names override the icons and the color_333333 text color set at
        // construction.
        ThemeViewHelper.setTopDrawable(newGameText, "@drawable/ng_homepage_entrance_new_icon");
        ThemeViewHelper.setTopDrawable(netGameText, "@drawable/ng_homepage_entrance_online_icon");
        ThemeViewHelper.setTopDrawable(consoleGameText, "@drawable/ng_homepage_entrance_single_icon");
        ThemeViewHelper.setTopDrawable(crackGameText, "@drawable/ng_homepage_entrance_crack_icon");
        ThemeViewHelper.setTextColor(newGameText, "@color/home_page_new_game_text_color");
        ThemeViewHelper.setTextColor(netGameText, "@color/home_page_net_game_text_color");
        ThemeViewHelper.setTextColor(consoleGameText, "@color/home_page_console_game_text_color");
        ThemeViewHelper.setTextColor(crackGameText, "@color/home_page_crack_game_text_color");
    }
}
