/*
 * Shows one ad row with text and an image on the home page. buildContent runs once from the
 * adapter and builds a horizontal row: a square image, a title that takes the remaining width, and
 * a trailing arrow. bindContent then fills the row from the first Adm of the section's AdTextPic,
 * reports one exposure stat for it, and makes the whole row open the ad.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 首页 - 广告holder
 */
public final class AdViewHolder extends IndexItemHolder {

    /**
     * Display options for the ad image, created once per holder in the constructor and reused on
     * every bind.
     */
    ImageLoader.DisplayOptions imageOptions;

    TextView title;
    NGImageView image;

    public AdViewHolder(View itemView) {
        super(itemView);
        imageOptions = ImageOptions.gameIconOptions(context);
    }

    @Override
    public void buildContent() {
        super.buildContent();

        // The image uses this dimension for both width and height, so it is square.
        int imageHeight = (int) context.getResources().getDimension(R.dimen.home_page_advertising_space_height);
        int padding = (int) context.getResources().getDimension(R.dimen.size_10);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageHeight, imageHeight);

        image = new NGImageView(context);
        image.setLayoutParams(imageParams);

        container.addView(image);

        // Zero width with weight 1 lets the title fill whatever space the image and arrow leave.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        titleParams.leftMargin = padding;

        title = new TextView(context);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(14f);
        title.setTextColor(context.getResources().getColor(R.color.color_333333));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setLayoutParams(titleParams);

        container.addView(title);

        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.rightMargin = padding;
        NGImageView arrow = new NGImageView(context);
        arrow.setLayoutParams(arrowParams);
        arrow.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838231"), null);

        container.addView(arrow);

        contentContainer.addView(container);
    }

    @Override
    public void bindContent() {
        AdTextPic adTextPic = (AdTextPic) indexData.data;
        // Only the first ad is shown. With an empty list the content is hidden, so neither a blank
        // row nor an exposure appears.
        if (adTextPic.adms.size() > 0) {
            contentContainer.setVisibility(View.VISIBLE);
            Adm adm = adTextPic.adms.get(0);
            // adWord is parsed as HTML, so any markup in it is rendered as styled text.
            title.setText(Html.fromHtml(adm.adWord), TextView.BufferType.SPANNABLE);

            // The same Stat feeds both the exposure report and the click listener, so a show and a
            // click of one ad are recorded with the same data.
            Stat stat = Stat.create(adm, "ad_show", "sy");

            List<ExposureStat> exposures = new ArrayList<>();
            exposures.add(ExposureStat.create(stat));

            reportExposure(contentContainer, exposures);

            image.displayImageWithOptions(adm.imageUrl, imageOptions);

            contentContainer.setOnClickListener(new AdActionClickListener(this, adm, stat));
        } else {
            contentContainer.setVisibility(View.GONE);
        }
    }
}
