package cn.brivovia;

import static org.junit.Assert.*;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void runs() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        a.setContentView(rv);
        assertEquals("BrivoVia", a.getString(jiuyou.lt.R.string.app_name));
    }
}
