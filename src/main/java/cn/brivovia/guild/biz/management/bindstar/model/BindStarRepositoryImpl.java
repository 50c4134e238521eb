/*
 * Builds request parameters for each star operation and hands them to the networking layer. Search
 * and the star list return page loaders that run later; bind, unbind and check send at once
 * through ApiRequestTask. Bind and unbind reply through ForwardingBundleCallback, which passes on
 * the raw response Bundle. Check replies through BindStarBundleCallback, which unpacks a
 * CheckBindStarInfo. Every request here uses host 2 and JSON params built with
 * TaskParams.builder().
 */
package cn.brivovia.guild.biz.management.bindstar.model;

import cn.brivovia.guild.biz.management.bindstar.model.loader.BindStarLoader;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarListInfo;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.CheckBindStarInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.sns.base.loader.ApiRequestTask;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.base.loader.TaskParams;

import java.util.List;

public final class BindStarRepositoryImpl extends BindStarRepository {

    @Override
    public final NextPageLoader searchStars(long guildId, String keyWord) {
        // The keyword and guild id go into the JSON params; the returned loader fetches
        // BindStarInfo pages when the caller drives it.
        TaskParams taskParams =
                new TaskParams.TaskParamsBuilder()
                        .setResultClass(BindStarInfo.class)
                        .setHost(2)
                        .setUri("/api/guild.star.searchStar")
                        .setParams(
                                TaskParams.builder()
                                        .put("keyword", keyWord)
                                        .put("guildId", guildId)
                                        .toJson())
                        .build();
        return new NextPageLoader<>(taskParams);
    }

    @Override
    public final NextPageLoader getStarListPager(long guildId) {
        // Each call returns a new StarListPager bound to the given guild id.
        return new StarListPager(guildId);
    }

    @Override
    public final void bindStar(long starUcid, BaseNetRequest.ObjectCallback callback) {
        // BindStarListInfo is set as the result class, but ForwardingBundleCallback hands the
        // whole response Bundle to the callback rather than a parsed object.
        TaskParams taskParams =
                new TaskParams.TaskParamsBuilder()
                        .setHost(2)
                        .setParams(
                                TaskParams.builder()
                                        .put("starUcid", starUcid)
                                        .toJson())
                        .setUri("/api/guild.star.bindStar")
                        .setResultClass(BindStarListInfo.class)
                        .build();
        // Sent immediately; a null callback is accepted and the reply is then discarded.
        execute(taskParams, callback);
    }

    @Override
    public final void unbindStar(long starUcid, BaseNetRequest.ObjectCallback callback) {
        TaskParams taskParams =
                new TaskParams.TaskParamsBuilder()
                        .setHost(2)
                        .setParams(TaskParams.builder()
                                .put("starUcid", starUcid)
                                .toJson())
                        .setUri("/api/guild.star.unbindStar")
                        .setResultClass(BindStarListInfo.class)
                        .build();
        execute(taskParams, callback);
    }

    @Override
    public final void checkBind(int sceneType, long guildId, BaseNetRequest.ObjectCallback callback) {
        TaskParams taskParams =
                new TaskParams.TaskParamsBuilder()
                        .setHost(2)
                        .setParams(
                                TaskParams.builder()
                                        .put("sceneType", sceneType)
                                        .put("guildId", guildId)
                                        .toJson())
                        .setUri("/api/guild.star.checkBind")
                        .setResultClass(CheckBindStarInfo.class)
                        .build();
        // Check uses its own adapter because its caller reads CheckBindStarInfo fields rather than
        // a raw Bundle.
        new ApiRequestTask(taskParams).requestWithBundleCallback(new BindStarBundleCallback(this, callback));
    }

    /**
     * Shared sending path for bind and unbind, pairing the request with the forwarding adapter.
     */
    private void execute(TaskParams taskParams, BaseNetRequest.ObjectCallback callback) {
        new ApiRequestTask(taskParams).requestWithBundleCallback(new ForwardingBundleCallback(this, callback));
    }

    /**
     * Star-list pager: for each page number it builds a BindStarLoader that requests that page for
     * the stored guild.
     */
    public final class StarListPager extends NextPageLoader<List<BindStarInfo>> {
        long guildId;

        public StarListPager(long guildId) {
            this.guildId = guildId;
        }

        @Override
        public final BaseNetRequest createPageTask(int page) {
            TaskParams.TaskParamsBuilder builder =
                    new TaskParams.TaskParamsBuilder()
                            .setResultClass(BindStarInfo.class)
                            .setHost(2);
            TaskParams.PageParams pageParams = new TaskParams.PageParams();
            pageParams.page = page;
            // The page size is fixed, so a request for page 3 sends page 3 with size 10.
            pageParams.size = 10;
            TaskParams taskParams =
                    builder.setPageParams(pageParams)
                            .setParams(TaskParams.builder()
                                    .put("guildId", guildId)
                                    .toJson())
                            .build();
            // The URI is assigned on the built params, before the loader is made from them.
            taskParams.uri = "/api/guild.star.starList";
            return new BindStarLoader(taskParams);
        }
    }
}
