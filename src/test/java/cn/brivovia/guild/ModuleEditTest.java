/*
 * Opens the module editor through the navigator with the h5Params string the home page passes. It
 * fills in a title and content, submits, and checks that the store saves one article with moduleId
 * 12 and the same title and content.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The guild home's module editor, opened as the home page opens it, publishes an article to the module. */
@RunWith(RobolectricTestRunner.class)
public class ModuleEditTest {

    @Test
    public void publishAModuleArticle() throws Exception {
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "modulelead");
        Bundle args = new Bundle();
        // moduleId is given as the string "12"; the stored value is read back with getIntValue,
        // which turns a numeric string into 12 as well.
        args.putString("h5Params", "{\"type\":1,\"moduleId\":\"12\"}");
        Framework.getInstance().getNavigator().sendMessage(ModuleEditFragment.class.getName(), args);
        Activity edit = AppStart.follow(top);

        ((EditText) edit.findViewById(R.id.etTitle)).setText("Raid plan");
        ((EditText) edit.findViewById(R.id.etContent)).setText("Meet at the north gate");
        // Checked after both fields have text, right before the submit click.
        assertTrue(edit.findViewById(R.id.etSubmitContent).isEnabled());
        edit.findViewById(R.id.etSubmitContent).performClick();

        // The article is saved asynchronously, so the test waits for the collection to be
        // non-empty.
        assertTrue(AppStart.await(() -> !StubServer.get().store.list("guild.custom.ModuleArticle").isEmpty()));
        JSONObject article = StubServer.get().store.list("guild.custom.ModuleArticle").get(0);
        // Should match the moduleId passed in h5Params.
        assertEquals(12, article.getIntValue("moduleId"));
        assertEquals("Raid plan", article.getString("title"));
        assertEquals("Meet at the north gate", article.getString("content"));
    }
}
