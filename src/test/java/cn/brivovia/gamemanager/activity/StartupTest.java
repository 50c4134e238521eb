/*
 * Runs one Robolectric start of the app against the stub server, in a fixed order. It checks that
 * the manifest's Application is the singleton, builds the launcher activity from the package's
 * launch intent and finds the splash fragment and a built navigator. It then follows the flow to
 * the home activity and its visible forum index page. Last, it plants a template zip in the files
 * folder and runs the template init task by hand, so that task sees the files left by the first
 * start.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.startup.fragment.SplashFragment;
import cn.brivovia.gamemanager.startup.init.task.HtmlTemplateInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start: the manifest's Application builds the engine, the launcher MainActivity shows
 * the splash, and the init flow goes on to HomeActivity with the forum index page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void applicationAndMainActivityShowSplashThenHome() throws Exception {
        // The stub server is started before the Application instance is read and before any
        // activity is built.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BrivoViaClientApplication);
        assertSame(app, BrivoViaClientApplication.getInstance());

        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards lets posted work run, such as the splash fragment's commit into the content
        // view.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment shown = splash.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue("splash: " + shown, shown instanceof SplashFragment);
        assertNotNull("engine built", Framework.getInstance().getNavigator());

        // Whatever activity the splash leads to becomes the top, and the navigator must report
        // that same instance as its current activity.
        Activity top = AppStart.follow(splash);
        assertTrue("top: " + top, top instanceof HomeActivity);
        assertSame(top, Framework.getInstance().getNavigator().getCurrentActivity());
        // HomeActivity opens the forum index page.
        Fragment page = null;
        // The loop keeps the last matching fragment, so page stays null when none is found, which
        // the assertion below reports.
        for (Fragment f : ((HomeActivity) top).getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumIndexWebPageFragment) {
                page = f;
            }
        }
        assertNotNull("forum index page", page);
        assertTrue(page.isVisible());
        assertTrue(page.getView().findViewById(jiuyou.lt.R.id.special_container).isShown());

        // the next start puts a downloaded template package (no folder entries) in place
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(app.getFilesDir(), ".latest_template.zip")))) {
            // The check expects this entry under html/search/index.html, so the task places the
            // archive's paths under an html folder in the files directory.
            zip.putNextEntry(new ZipEntry("version"));
            zip.write("2".getBytes());
            zip.putNextEntry(new ZipEntry("search/index.html"));
            zip.write("<html></html>".getBytes());
        }
        // The flag is set directly on the singleton before onExecute is called by hand, with the
        // application as its context.
        HtmlTemplateInitTask.getInstance().needsCheck = true;
        HtmlTemplateInitTask.getInstance().onExecute(app);
        assertTrue("template", new File(app.getFilesDir(), "html/search/index.html").exists());
    }
}
