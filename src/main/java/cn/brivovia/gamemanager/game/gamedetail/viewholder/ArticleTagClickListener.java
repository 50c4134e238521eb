package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArticleTagClickListener implements View.OnClickListener {
    final List tags;
    final ArticleTagViewHolder holder;

    ArticleTagClickListener(ArticleTagViewHolder viewHolder, List list) {
        this.holder = viewHolder;
        this.tags = list;
    }

    @Override
    public final void onClick(View view) {
        // Without a game detail there is no gameId to send, so the tap does nothing.
        if (this.holder.gameDetail != null) {
            JSONArray array = new JSONArray();
            // Tab to open. It stays 0 unless a tag has cateId 13, and the last such tag wins.
            int i = 0;
            for (int i2 = 0; i2 < this.tags.size(); i2++) {
                ArticleTag articleTag = (ArticleTag) this.tags.get(i2);
                JSONObject jSONObject = new JSONObject();
                if (articleTag.cateId == 13) {
                    i = i2;
                }
                // A tag without its own url falls back to its category list, e.g. cateId 7 gives
                // /article/listType.html?fid=7.
                if (!TextUtils.isEmpty(articleTag.url)) {
                    ToastUtil.put(jSONObject, "url", articleTag.url);
                } else {
                    ToastUtil.put(jSONObject, "url", "/article/listType.html?fid=" + articleTag.cateId);
                }
                ToastUtil.put(jSONObject, "name", articleTag.getTagName());
                array.put(jSONObject);
            }
            JSONObject jSONObject2 = new JSONObject();
            ToastUtil.put(jSONObject2, "gameId", this.holder.gameDetail.gameId);
            // tabIndex in the extras matches the tab index passed to switchToPageWithTab.
            ToastUtil.put(jSONObject2, "tabIndex", i);
            ToastUtil.putArray(jSONObject2, "tabs", array);
            AppUtils.switchToPageWithTab("tab_custom", i, "/article/listType.html", jSONObject2);
            StatAggregator.getInstance().addStatWithExtra("btn_getmorevideo", "zq_xq-zxhd", String.valueOf(this.holder.gameDetail.gameId));
        }
    }
}
