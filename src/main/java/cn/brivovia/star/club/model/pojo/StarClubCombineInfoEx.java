/*
 * Response body for the combined club request. Its Data holds one wrapped list per sub-request,
 * and the ID constants name both the sub-request items and the Data fields that receive them.
 */
package cn.brivovia.star.club.model.pojo;

import cn.brivovia.library.annotation.ModelRef;
import cn.brivovia.star.model.SimpleRespBodyEx;
import cn.brivovia.star.model.pojo.ListNode;
import cn.brivovia.star.model.pojo.TopArticleInfo;
import cn.brivovia.star.model.pojo.TopBannerInfo;
import cn.brivovia.star.model.pojo.TopBroadcastingInfo;
import cn.brivovia.star.model.pojo.UserClubInfo;

@ModelRef
public class StarClubCombineInfoEx extends SimpleRespBodyEx<StarClubCombineInfoEx.Data> {

    /**
     * These IDs are passed to RequestConfig.Builder.addItem and match the Data field names
     * exactly, so renaming one side alone breaks the pairing.
     */
    public static final String ID_TOP_BANNER_DATA = "topBannerData";

    public static final String ID_TOP_ARTICLE_DATA = "topArticleData";

    public static final String ID_TOP_BROADCASTING_DATA = "topBroadcastingData";

    public static final String ID_USER_CLUB_DATA = "userClubData";

    /**
     * Each field is a full response body wrapping a ListNode, so every sub-result keeps its own
     * envelope.
     */
    @ModelRef
    public static class Data {
        public SimpleRespBodyEx<ListNode<TopBannerInfo>> topBannerData;
        public SimpleRespBodyEx<ListNode<TopArticleInfo>> topArticleData;
        public SimpleRespBodyEx<ListNode<TopBroadcastingInfo>> topBroadcastingData;
        public SimpleRespBodyEx<ListNode<UserClubInfo>> userClubData;
    }

}
