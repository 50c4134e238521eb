/*
 * Picks the "篮球" tag on the hobby guide, saves it and checks the stub store's Tags. It then calls
 * profile.tag.update with the same tag at type 4, passing 999 to SnsServer.as. Next it opens the
 * recommend page for that tag and expects "玩家999" among the cards. Last it feeds the card
 * container a down and a cancel one full width apart, and checks that the card is still there.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.widget.CardContainer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.util.Collections;

import jiuyou.lt.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** I pick a hobby in the guide and save it; the recommendations show users of the same hobby. */
@RunWith(RobolectricTestRunner.class)
public class HobbyTest {

    @Test
    public void pickAHobbyThenSeeRecommendations() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Framework.getInstance().getNavigator().sendMessage(HobbyGuideFragment.class.getName(), new Bundle());
        final Activity guide = AppStart.follow(top);
        assertTrue(Screens.texts(guide.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(guide.getWindow().getDecorView(), "篮球") != null));
        Screens.withText(guide.getWindow().getDecorView(), "篮球").performClick();
        guide.findViewById(R.id.btn_save).performClick();
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.user.Tags").stream()
                .anyMatch(t -> t.getJSONArray("list").toString().contains("篮球"))));

        // another user with the same hobby is recommended on the hobby's page
        JSONObject tag = new JSONObject();
        tag.put("content", "篮球");
        // Type 4 here matches the 4 in the UserHobbyTag passed to the recommend page, so both name
        // the same tag.
        tag.put("type", 4);
        JSONObject tags = new JSONObject();
        tags.put("list", new JSONArray(Collections.singletonList(tag)));
        SnsServer.as(999, "profile.tag.update", tags);
        Bundle args = new Bundle();
        args.putParcelable("user_hobby_tag", new UserHobbyTag("篮球", 4));
        args.putInt("type", 23);
        Framework.getInstance().getNavigator().sendMessage(HobbyRecommendFragment.class.getName(), args);
        final Activity recommend = AppStart.follow(guide);
        assertTrue(Screens.texts(recommend.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(recommend.getWindow().getDecorView(), "玩家999") != null));

        // a drag that the system cancels leaves the card in place
        CardContainer cards = (CardContainer) recommend.findViewById(R.id.card_container);
        // Both events have down time and event time 0. The down is at (10,10) and the cancel at 10
        // plus the container's width, so a drag of a full width ends in a cancel rather than an
        // up.
        cards.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cards.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10 + cards.getWidth(), 10, 0));
        // Checked at once with no await: the card with 999's name must still be in the container.
        assertNotNull(Screens.withText(cards, "玩家999"));
    }
}
