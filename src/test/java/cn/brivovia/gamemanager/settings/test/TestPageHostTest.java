/*
 * Opens the test page through the navigator, checks its host choices and the current client host,
 * saves a new host with the first button, and checks that URLs built by RequestHelper then start
 * with that host.
 */
package cn.brivovia.gamemanager.settings.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.network.net.operation.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The test page switches the API host that requests go to. */
@RunWith(RobolectricTestRunner.class)
public class TestPageHostTest {

    @Test
    public void savedClientHostIsWhereRequestsGo() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(TestPage.class.getName(), new Bundle());
        top = AppStart.follow(top);

        // The host lists' names label the choices; the client field shows the current host.
        assertEquals("测试", ((RadioButton) top.findViewById(R.id.radiobutton2)).getText().toString());
        EditText host = (EditText) top.findViewById(R.id.editText1);
        // At the start the client field holds the local host on port 8080.
        assertEquals("http://127.0.0.1:8080", host.getText().toString());

        host.setText("http://127.0.0.1:8081");
        top.findViewById(R.id.btn1).performClick();
        // buildUrl is called right after the click with no wait, so the saved host must take
        // effect synchronously; port 8081 shows that the URL uses the new value and not the old
        // one.
        assertTrue(RequestHelper.buildUrl(BrivoViaClientApplication.getInstance(), "/api/client.basic.upgrade")
                .startsWith("http://127.0.0.1:8081/api/client.basic.upgrade"));
    }
}
