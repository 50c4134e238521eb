package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.util.crypto.PayloadCodec;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game download started from a rank list's download button shows in the download
 * manager with its progress; it pauses, resumes, completes (the package that the server serves),
 * installs, and is deleted from the manager. Two downloads at once both finish and
 * go to the installer. Their home list buttons follow them. A home list button
 * pauses its game, spins its arc while it waits and resumes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    /** Big enough that the download (at the server's pace) is still running when the test pauses it. */
    private static final int SIZE = 8 * 1024 * 1024;

    @Test
    public void downloadPausesResumesCompletesInstallsAndDeletes() throws Exception {
        Activity top = openManagerAfterDownload();
        final Activity a = top;
        byte[] apk = StubServer.get().store.file("g1001.apk");

        assertTrue("progress shown", await(() -> {
            DownloadRecord r = record();
            return r != null && r.downloadedBytes > 0 && button(a).getState() == ProgressState.PROGRESS;
        }));
        assertEquals("Test Game", ((TextView) a.findViewById(R.id.lvDownloaded).findViewById(R.id.tvAppName)).getText().toString());

        button(a).performClick();
        assertTrue("paused", await(() -> record().downloadState == 2 && button(a).paused));
        long pausedAt = record().downloadedBytes;
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertTrue(pausedAt < SIZE);
        assertEquals(pausedAt, record().downloadedBytes);

        button(a).performClick();
        assertTrue("completed", await(() -> record().downloadState == 3));
        assertTrue(await(() -> a.getString(R.string.install).contentEquals(button(a).getText())));
        File file = new File(record().appDestPath);
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(file.toPath()));

        // the finished package goes to the system installer at once (after the one-time choice of
        // install method that a device with su asks for), and again from the button
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity box = next.getComponent() != null ? AppStart.follow(top) : top;
        if (box instanceof MessageBoxActivity) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox1).performClick();
            assertTrue(await(box::isFinishing));
            // as Android ends a finished activity
            Instrumentation in = InstrumentationRegistry.getInstrumentation();
            in.callActivityOnPause(box);
            in.callActivityOnStop(box);
            in.callActivityOnDestroy(box);
        }
        assertTrue("installer started", await(() -> installerStarted(file)));
        button(a).performClick();
        assertTrue("installer started again", await(() -> installerStarted(file)));

        // a tap on the row opens its action bar, whose delete asks first, then removes the record
        // and the package
        ListView list = (ListView) a.findViewById(R.id.lvDownloaded);
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, 0);
        View bar = row.findViewById(R.id.expandable);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        await(() -> true);
        // the dialog's negative button carries the confirm label
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        assertTrue("record deleted", await(() -> record() == null && list.getAdapter().getCount() == 0));
        assertTrue("package deleted", await(() -> !file.exists()));

        // two catalogue games, as the server keeps them (no override channel), downloaded at once
        // from the home list: the slide's 拼图池塘, whose package is made as big as the one
        // above, and 天空飞车 of the daily picks above it. Their buttons follow the downloads: in
        // progress while the download of 拼图池塘 runs, 安装 once finished and handed to the installer
        StubServer.get().store.putFile("game4.apk", apk);
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        RecyclerView home = (RecyclerView) AppStart.follow(a).findViewById(R.id.main_recycle_view);
        assertTrue(await(() -> home.getAdapter().getItemCount() > 4));
        home.scrollToPosition(4);
        assertTrue(await(() -> gameButton(home, "拼图池塘") != null && gameButton(home, "天空飞车") != null));
        CircularProgressButton slide = gameButton(home, "拼图池塘");
        CircularProgressButton daily = gameButton(home, "天空飞车");
        assertEquals(a.getString(R.string.download_text), slide.getText().toString());
        assertEquals(a.getString(R.string.download_text), daily.getText().toString());
        slide.performClick();
        daily.performClick();
        DownloadRecordDao dao = InstanceCache.getOrCreate(DownloadRecordDao.class);
        assertTrue("in progress on the home list", await(() -> {
            DownloadRecord r = dao.getRecord(4, "com.example.game4");
            return r != null && r.downloadState != 3 && slide.getState() == ProgressState.PROGRESS;
        }));
        // a tap pauses 拼图池塘; its button, drawn while it waits, turns its arc, and the next tap
        // resumes it
        slide.performClick();
        assertTrue("paused on the home list", await(() -> dao.getRecord(4, "com.example.game4").downloadState == 2 && slide.refreshing));
        Canvas canvas = new Canvas();
        slide.draw(canvas);
        long drawn = SystemClock.uptimeMillis();
        await(() -> SystemClock.uptimeMillis() > drawn + 300);
        slide.draw(canvas);
        ShadowCanvas arcs = shadowOf(canvas);
        assertTrue("arc turns", arcs.getDrawnArc(0).startAngle != arcs.getDrawnArc(arcs.getArcPaintHistoryCount() - 1).startAngle);
        slide.performClick();
        assertTrue("both finished", await(() -> dao.getAllRecords().size() == 2
                && dao.getAllRecords().stream().allMatch(r -> r.downloadState == 3)));
        Set<String> handed = new HashSet<>();
        assertTrue("both installed", await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                handed.add(i.getData() != null ? i.getData().getLastPathSegment() : "");
            }
            return dao.getAllRecords().stream().allMatch(r -> handed.contains(new File(r.appDestPath).getName()));
        }));
        assertTrue("安装 on the home list", await(() -> a.getString(R.string.install).contentEquals(slide.getText())
                && a.getString(R.string.install).contentEquals(daily.getText())));
    }

    /** The download button of the named game's row under the view (the first one shown), or null. */
    private static CircularProgressButton gameButton(View v, String game) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CircularProgressButton b = gameButton(((ViewGroup) v).getChildAt(i), game);
            if (b != null) {
                return b;
            }
        }
        TextView name = v instanceof ViewGroup ? (TextView) v.findViewById(R.id.tvAppName) : null;
        View button = v instanceof ViewGroup ? v.findViewById(R.id.btnItemButton) : null;
        return name != null && button != null && game.contentEquals(name.getText()) ? (CircularProgressButton) button : null;
    }

    /** Starts the program on Wi-Fi, starts a download from the rank list and opens the manager. */
    private static Activity openManagerAfterDownload() throws Exception {
        Activity top = AppStart.launch();
        ConnectivityManager cm = (ConnectivityManager) top.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StubServer server = StubServer.get();
        byte[] apk = new byte[SIZE];
        Arrays.fill(apk, (byte) 7);
        server.store.putFile("g1001.apk", apk);
        server.store.add("game.basic.Info", JSONObject.parseObject(
                "{\"base\":{\"gameId\":1001,\"name\":\"Test Game\",\"gameType\":1},\"op\":{},\"time\":{},\"trial\":{},"
                        + "\"pkgDetail\":{\"lowVer\":\"9|2.3\"},\"pkgBase\":{\"pkgName\":\"com.example.g1001\",\"versionCode\":3,"
                        + "\"versionName\":\"1.3\",\"overrideChId\":\"" + PayloadCodec.encodeString("100", Base64.NO_WRAP) + "\",\"fileSize\":" + SIZE + ",\"downloadUrl\":\"" + server.baseUrl()
                        + "/packages/g1001.apk\"}}"));
        // the game is placed on a rank of its own
        server.store.add("game.categoryRank.GameList", JSONObject.parseObject("{\"rankTag\":\"dltest\",\"gameId\":1001}"));
        Bundle rank = new Bundle();
        rank.putString("rankTag", "dltest");
        Framework.getInstance().getNavigator().sendMessage(CategoryRankFragment.class.getName(), rank);
        top = AppStart.follow(top);
        final Activity list = top;
        assertTrue(await(() -> list.findViewById(R.id.game_list).findViewById(R.id.btnOperate) != null));
        list.findViewById(R.id.game_list).findViewById(R.id.btnOperate).performClick();
        top = AppStart.follow(top);
        AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top = AppStart.follow(top);
        final Activity manager = top;
        assertTrue(await(() -> manager.findViewById(R.id.lvDownloaded) != null
                && manager.findViewById(R.id.lvDownloaded).findViewById(R.id.btnItemButton) != null));
        return top;
    }

    /**
     * Runs the main looper and the started services until the condition holds (at most 10 s),
     * moving the clock on as it goes, so that the download manager's timed status polls run.
     */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            AppStart.startServices();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean installerStarted(File apk) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getData() != null && i.getData().toString().endsWith(apk.getName())) {
                return true;
            }
        }
        return false;
    }

    private static DownloadRecord record() {
        return InstanceCache.getOrCreate(DownloadRecordDao.class).getRecord(1001, "com.example.g1001");
    }

    private static CircularProgressButton button(Activity a) {
        return (CircularProgressButton) a.findViewById(R.id.lvDownloaded).findViewById(R.id.btnItemButton);
    }
}
