package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/**
 * The guild and star services of the stand-in server answer from what the Store keeps.
 */
public class GuildPartTest {

    private static JSONObject body(long ucid, JSONObject data) {
        JSONObject client = new JSONObject();
        client.put("ucid", String.valueOf(ucid));
        JSONObject body = new JSONObject();
        body.put("client", client);
        body.put("data", data);
        return body;
    }

    private static JSONObject data(Object... kv) {
        JSONObject d = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            d.put((String) kv[i], kv[i + 1]);
        }
        return d;
    }

    private static StubServer server() {
        StubServer.start();
        return StubServer.get();
    }

    @Test
    public void myGuildNoticesAndApprovals() throws Exception {
        StubServer s = server();
        s.store.add("guild.basic.Guild", data("guildId", 9001L, "name", "Night Owls", "guildType", 1));
        JSONArray roles = new JSONArray();
        roles.add(9);
        s.store.add("guild.member.Member", data("guildId", 9001L, "ucid", 501L, "roleTypes", roles));
        s.store.add("guild.member.Privilege", data("privilegeId", 1, "code", "announcement", "name", "Notice"));

        JSONObject guild = (JSONObject) s.callService("guild.member.getMyGuild", body(501, data("ucid", 501L)));
        assertEquals("Night Owls", guild.getString("name"));
        JSONObject privileges = (JSONObject) s.callService("guild.member.listMyPrivilege", body(501, data("guildId", 9001L)));
        assertEquals("announcement", privileges.getJSONArray("list").getJSONObject(0).getString("code"));

        s.callService("guild.basic.updateGuild", body(501, data("guildId", 9001L, "slogan", "We fly at night")));
        guild = (JSONObject) s.callService("guild.member.getMyGuild", body(501, data("ucid", 501L)));
        assertEquals("We fly at night", guild.getString("slogan"));

        s.callService("guild.notice.publish", body(501, data("guildId", 9001L, "content", "Raid at 9")));
        Object notices = s.callService("guild.notice.list", body(501, data("guildId", 9001L)));
        assertTrue(((StubServer.Paged) notices).data.toString().contains("Raid at 9"));

        JSONObject apply = s.store.add("guild.todo.JoinGuild", data("guildId", 9001L, "ucid", 777L, "userName", "Wren"));
        s.callService("guild.todo.joinGuildApproval", body(501, data("guildId", 9001L, "ids", String.valueOf(apply.get("id")), "result", 1)));
        guild = (JSONObject) s.callService("guild.member.getMyGuild", body(777, data("ucid", 777L)));
        assertEquals(9001L, guild.getLongValue("guildId"));
    }

    @Test
    public void flowersGoToTheStar() throws Exception {
        StubServer s = server();
        s.store.add("star.rank.Star", data("ucid", 42L, "userName", "Lumi", "flowerCount", 3));
        JSONObject mine = (JSONObject) s.callService("star.user.flower", body(8, data()));
        mine.put("goldCoin", 5);
        JSONObject bought = (JSONObject) s.callService("star.flower.buy", body(8, data("flowerNumber", 2)));
        assertEquals(2, bought.getIntValue("flowerCount"));
        assertEquals(3, bought.getIntValue("goldCoin"));
        s.callService("star.flower.add", body(8, data("flowerNumber", 2, "starUcid", 42L)));
        Object rank = s.callService("star.rank.getStarRank", body(8, data()));
        JSONObject first = ((JSONObject) ((StubServer.Paged) rank).data).getJSONArray("list").getJSONObject(0);
        assertEquals(5, first.getIntValue("flowerCount"));
    }
}
