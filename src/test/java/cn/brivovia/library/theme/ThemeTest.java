package cn.brivovia.library.theme;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.brivovia.host.AppStart;
import cn.brivovia.library.theme.util.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The theme helper resolves "@type/name" art (no skin package: the app's own) on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void themeReferenceResolvesToTheAppsArtAndUnknownArtLeavesViewsAlone() throws Exception {
        Activity home = AppStart.launch();
        TextView tab = new TextView(home);
        tab.setTextColor(Color.MAGENTA);

        // As HomeFragment.resetHeader names its tab colour.
        ThemeHelper.setTextColorSelector(tab, "@color/ng_tabbar_home_text_color_selector");
        ColorStateList themed = home.getResources().getColorStateList(
                R.color.ng_tabbar_home_text_color_selector, home.getTheme());
        assertEquals(themed.getDefaultColor(), tab.getTextColors().getDefaultColor());

        // Art that neither the skin nor the app has changes nothing.
        Drawable before = new ColorDrawable(Color.CYAN);
        tab.setBackground(before);
        ThemeHelper.setBackground(tab, "@drawable/no_such_skin_art");
        ThemeHelper.setBackground(tab, "not a reference");
        assertSame(before, tab.getBackground());
    }
}
