/*
 * Builds the navigation section: an auto-sliding banner of picture ads, followed by one row of
 * three equal-width text entries that open the category dialog, the album list and the gift page.
 * onBind creates and wires these views once, and bindContent fills the banner images and entry
 * labels from SingleGameNavigateData. The holder is also the banner's item listener, so
 * onItemClick uses the banner's current position as the index into both the ad list and the
 * exposure stat list.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.home.main.common.BannerView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameNavigateData;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class NavigateViewHolder extends BaseSingleGameHolder implements BannerView.ItemClickListener {
    /**
     * The three entries in left-to-right order; bindContent labels them from navigateArray indexes
     * 0, 1 and 2.
     */
    TextView classifyView;
    TextView compilationView;
    TextView giftView;
    SingleGameNavigateData navigateData;
    public BannerView recommendSlider;

    public NavigateViewHolder(View view) {
        super(view);
        // When the base class leaves no container, the root view itself becomes the container, so
        // that root must then be a LinearLayout.
        if (contentContainer == null) {
            contentContainer = (LinearLayout) view;
        }
    }

    @Override
    public final void onBind() {
        super.onBind();
        navigateData = (SingleGameNavigateData) gameData.data;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        recommendSlider = new BannerView(context);
        recommendSlider.setId(R.id.recommend_slideView);
        recommendSlider.setLayoutParams(layoutParams);
        // Makes banner taps arrive in onItemClick.
        recommendSlider.listener = this;
        contentContainer.addView(recommendSlider);
        // Carries "showToolBarOption" set to false and is passed on to the category dialog's
        // listener.
        JSONObject jSONObject = new JSONObject();
        ToastUtil.putJsonValue(jSONObject, "showToolBarOption", false);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(R.id.recommend_grid_container);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        classifyView = createNavigateItem(context);
        classifyView.setOnClickListener(new CategoryClickListener(this, jSONObject));
        linearLayout.addView(classifyView);
        compilationView = createNavigateItem(context);
        compilationView.setOnClickListener(new TopicClickListener(this));
        linearLayout.addView(compilationView);
        giftView = createNavigateItem(context);
        giftView.setOnClickListener(new GiftClickListener(this));
        linearLayout.addView(giftView);
        contentContainer.addView(linearLayout);
    }

    private static TextView createNavigateItem(Context context) {
        // Width 0 with weight 1 splits the row equally among the three entries, and the height
        // fills the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.size_1));
        textView.setPadding(0, (int) context.getResources().getDimension(R.dimen.size_8), 0, (int) context.getResources().getDimension(R.dimen.size_8));
        textView.setTextSize(14.0f);
        // 17 is Gravity.CENTER.
        textView.setGravity(17);
        textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        return textView;
    }

    @Override
    public final void bindContent() {
        // The banner is filled, tracked and started only when both images and stats are present;
        // otherwise it keeps whatever it showed before.
        if (navigateData.imageUrls != null && navigateData.gamePicExStat != null) {
            recommendSlider.setImageUrls(navigateData.imageUrls);
            trackExposure(recommendSlider, navigateData.gamePicExStat);
            recommendSlider.startAutoSlide();
        }
        if (navigateData.navigateArray != null) {
            int length = navigateData.navigateArray.length;
            // Labels beyond index 2 are ignored, and entries without a label keep their old text.
            for (int i = 0; i < length; i++) {
                String label = navigateData.navigateArray[i];
                switch (i) {
                    case 0:
                        setNavigateLabel(classifyView, label);
                        break;
                    case 1:
                        setNavigateLabel(compilationView, label);
                        break;
                    case 2:
                        setNavigateLabel(giftView, label);
                        break;
                }
            }
        }
    }

    private void setNavigateLabel(TextView textView, String label) {
        Context context = this.context;
        Drawable drawable = null;
        // Only these three fixed labels get an icon; any other label leaves drawable null.
        if ("分类".equals(label)) {
            drawable = context.getResources().getDrawable(R.drawable.singe_icon_classify);
        } else if ("合辑".equals(label)) {
            drawable = context.getResources().getDrawable(R.drawable.singe_icon_compilation);
        } else if ("礼包".equals(label)) {
            drawable = context.getResources().getDrawable(R.drawable.singe_icon_gift);
        }
        // The icon is placed above the text, and a null drawable clears any icon set by an earlier
        // bind.
        textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
        textView.setText(label);
    }

    @Override // cn.brivovia.gamemanager.home.main.common.BannerView.ItemClickListener
    public final void onItemClick() {
        // The current slide index selects both the ad and its stat. An index past the end of adms
        // throws before any navigation. An index past the end of gamePicExStat throws after the
        // page has opened, so all three stats are skipped. Both cases are caught and logged.
        int i = recommendSlider.currentPosition;
        try {
            AdTextPic adTextPic = navigateData.gamePics;
            Adm adm = adTextPic.adms.get(i);
            if (!TextUtils.isEmpty(adm.url)) {
                JSONObject jSONObject = new JSONObject();
                ToastUtil.putJsonValue(jSONObject, "id", adm.p1);
                AppUtils.switchToPageWithTab("common", -1, "/album/detail.html", jSONObject);
                StatSender.sendPojoStatWithAction(navigateData.gamePicExStat.get(i).stat, "ad_click");
                StatAggregator.getInstance().addStatWithExtra("detail_topic", "djpd_jdt", "" + adm.p1);
                // Slides report one-based positions, so the first slide is "1".
                StatSender.sendStat("consolegame", "djpdjdt", null, null, String.valueOf(i + 1));
            }
        } catch (IndexOutOfBoundsException e) {
            StatLogger.logException(e);
        }
    }

    /**
     * Restarts automatic sliding, but only once the holder has been bound.
     */
    @Override
    public final void onRecycle() {
        if (recommendSlider != null && bound) {
            recommendSlider.startAutoSlide();
        }
    }

    /**
     * Stops automatic sliding.
     */
    @Override
    public final void onAppear() {
        if (recommendSlider != null) {
            recommendSlider.stopAutoSlide();
        }
    }
}
