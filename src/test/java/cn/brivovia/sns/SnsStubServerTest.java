package cn.brivovia.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import stubserver.StubServer;

/**
 * The feed, relation and favourite services of the stand-in server keep what they are sent:
 * a published feed shows in the lists, likes, comments, follows and favourites are counted.
 */
public class SnsStubServerTest {

    private static JSONObject body(long ucid, String data) {
        JSONObject body = new JSONObject();
        JSONObject client = new JSONObject();
        client.put("ucid", ucid);
        body.put("client", client);
        body.put("data", JSONObject.parseObject(data));
        return body;
    }

    private static JSONObject call(String service, JSONObject body) throws StubServer.ApiError {
        return (JSONObject) StubServer.get().callService(service, body);
    }

    private static boolean listHas(JSONObject data, String id) {
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void publishedFeedShowsInTheListsWithLikesAndComments() throws Exception {
        JSONObject topic = call("topic.basic.publish", body(9001, "{\"text\":\"first feed\",\"publishType\":1,\"type\":1,\"photos\":[]}"));
        String id = topic.getString("id");
        assertEquals("first feed", topic.getString("text"));

        assertTrue(listHas(call("feed.basic.getList", body(9002, "{\"type\":0,\"commentSize\":2}")), id));

        assertEquals(1, call("topic.basic.like", body(9002, "{\"topicId\":\"" + id + "\",\"liked\":true}")).getIntValue("likeCount"));
        call("topic.comment.add", body(9002, "{\"topicId\":\"" + id + "\",\"text\":\"nice\"}"));
        JSONObject detail = call("topic.basic.getDetail", body(9001, "{\"topicId\":\"" + id + "\",\"commentSize\":2}")).getJSONObject("detail");
        assertEquals(1, detail.getIntValue("likeCount"));
        assertEquals(1, detail.getIntValue("commentCount"));
        assertEquals("nice", detail.getJSONArray("comments").getJSONObject(0).getString("text"));

        // the author is told of the like and the comment
        assertEquals(2, call("notify.basic.getNew", body(9001, "{\"type\":1}")).getIntValue("count"));
    }

    @Test
    public void followAndFavouriteAreKept() throws Exception {
        assertEquals(1, call("relation.follow.add", body(9101, "{\"targetUcid\":9102}")).getIntValue("followStatus"));
        assertEquals(1, call("relation.follow.status", body(9101, "{\"targetUcid\":9102}")).getIntValue("followStatus"));
        assertEquals(1, call("relation.basic.relationInfo", body(9102, "{}")).getIntValue("fansCount"));

        JSONObject topic = call("topic.basic.publish", body(9102, "{\"text\":\"star feed\",\"publishType\":1,\"type\":1}"));
        assertTrue(listHas(call("feed.basic.getList", body(9101, "{\"type\":1}")), topic.getString("id")));

        call("user.favorites.add", body(9101, "{\"resourceType\":1,\"resourceId\":\"" + topic.getString("id") + "\",\"authorId\":9102,\"summary\":\"star feed\"}"));
        assertTrue(call("inner/api/user.favorites.isFavorited", body(9101, "{\"resourceType\":1,\"resourceId\":\"" + topic.getString("id") + "\"}")).getBooleanValue("result"));
        call("user.favorites.delete", body(9101, "{\"resourceType\":1,\"resourceId\":\"" + topic.getString("id") + "\"}"));
        assertTrue(!call("inner/api/user.favorites.isFavorited", body(9101, "{\"resourceType\":1,\"resourceId\":\"" + topic.getString("id") + "\"}")).getBooleanValue("result"));
    }
}
