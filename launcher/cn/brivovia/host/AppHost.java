package cn.brivovia.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.Iterator;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host: starts the stand-in server, then the real Application and the launcher activity from the
 * manifest under Robolectric, follows the activities that the app starts (splash, then home), prints
 * the visible screen and saves a screenshot to target/screen.png. With -Dscreen=CLASS (and
 * -Dargs='{"key":"value"}') it then opens that screen through the app's own navigator.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=...] [-Dargs=...]
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        StringBuilder out = new StringBuilder();
        Activity top = launch(out);
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            Bundle args = new Bundle();
            String json = System.getProperty("args", "");
            if (!json.isEmpty()) {
                JSONObject o = new JSONObject(json);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    Object v = o.get(k);
                    if (v instanceof Integer) args.putInt(k, (Integer) v);
                    else if (v instanceof Long) args.putLong(k, (Long) v);
                    else if (v instanceof Boolean) args.putBoolean(k, (Boolean) v);
                    else args.putString(k, String.valueOf(v));
                }
            }
            Object navigator = Class.forName("cn.brivovia.genericframework.basic.Framework")
                    .getMethod("getInstance").invoke(null);
            navigator = navigator.getClass().getMethod("getNavigator").invoke(navigator);
            navigator.getClass().getMethod("sendMessage", String.class, Bundle.class).invoke(navigator, screen, args);
            top = follow(top, out);
        }
        print(top, out);
        System.out.println(out);
        try (FileOutputStream f = new FileOutputStream("target/screen.txt")) {
            f.write(out.toString().getBytes("UTF-8"));
        }
    }

    /** Starts the stand-in server and the launcher activity, and follows what it starts. */
    static Activity launch(StringBuilder out) throws Exception {
        StubServers.start();
        SERVICES.clear();
        // A device with its storage mounted and 2 GB free (Robolectric's file systems report none by
        // default); activities get window focus as on a device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        Application app = RuntimeEnvironment.getApplication();
        bindCoreProcess(app);
        installApps(app);
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, main).setup().windowFocusChanged(true).get();
        out.append("started ").append(cls.getName()).append('\n');
        return follow(a, out);
    }

    /**
     * Robolectric runs one process: the core process's service (BackProcessProxy, ":core" in the
     * manifest) is created here and its binder handed to whoever binds it, as Android would.
     */
    static void bindCoreProcess(Application app) throws Exception {
        android.content.ComponentName core = new android.content.ComponentName(app,
                "cn.brivovia.framework.ipc.BackProcessProxy");
        android.app.Service service = Robolectric.buildService(
                cn.brivovia.framework.ipc.BackProcessProxy.class).create().get();
        android.os.IBinder pipe = service.onBind(new Intent().setComponent(core));
        shadowOf(app).setComponentNameAndServiceForBindService(core, pipe);
        startCoreConfig(pipe);
    }

    /**
     * The core process keeps the dynamic config in memory and answers the other processes' reads
     * (DynamicConfig CMD_GET). Its own DynamicConfigCenter is made here as that process makes it,
     * and fetches the server's values; the pipe hands the main process's reads to it.
     */
    static void startCoreConfig(android.os.IBinder pipe) throws Exception {
        cn.brivovia.framework.ipc.ProcessIdentity identity = cn.brivovia.framework.ipc.ProcessIdentity.getInstance();
        java.lang.reflect.Field type = identity.getClass().getDeclaredField("processType");
        type.setAccessible(true);
        int own = type.getInt(identity);
        java.lang.reflect.Constructor<cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter> make =
                cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter.class.getDeclaredConstructor();
        make.setAccessible(true);
        final cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter coreConfig;
        type.setInt(identity, 2);
        try {
            coreConfig = make.newInstance();
            coreConfig.init();
        } finally {
            type.setInt(identity, own);
        }
        java.lang.reflect.Field jobs = pipe.getClass().getDeclaredField("businesses");
        jobs.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> map = (java.util.Map<String, Object>) jobs.get(pipe);
        map.put(cn.brivovia.library.component.dynamicconfig.DynamicConfig.class.getName(),
                (cn.brivovia.framework.ipc.BusinessRequest) (bundle, callback) -> {
                    android.os.Bundle answer = new android.os.Bundle();
                    answer.putString("value", coreConfig.getString(bundle.getString("key")));
                    return answer;
                });
    }

    /** A phone has apps besides this one: a plain app, installed as a user app. */
    static void installApps(Application app) {
        for (String pkg : new String[]{"com.example.notes"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = pkg;
            info.versionCode = 1;
            info.versionName = "1.0";
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Runs the main looper for a while and builds each activity that the app starts. */
    static Activity follow(Activity top, StringBuilder out) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25); // answers from the stand-in server come on other threads
            startServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(cls, next).setup().windowFocusChanged(true).get();
                out.append("started ").append(cls.getName()).append('\n');
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return top;
    }

    private static final java.util.Map<String, android.app.Service> SERVICES = new java.util.HashMap<>();

    /** Creates each service that the app starts (once, as Android does) and hands it the intent. */
    static void startServices(Application app) throws Exception {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String cls = i.getComponent() != null ? i.getComponent().getClassName() : null;
            // The push SDK's registration service is left out: its app secret is a hidden string that
            // this build does not decode, and registering without it throws (README, stand-ins).
            if (cls == null || cls.endsWith("BackProcessProxy") || cls.endsWith("AgooPushObserverService")) continue;
            android.app.Service s = SERVICES.get(cls);
            if (s == null) SERVICES.put(cls, s = Robolectric.buildService(Class.forName(cls).asSubclass(android.app.Service.class), i).create().get());
            s.onStartCommand(i, 0, 1);
        }
    }

    static void print(Activity a, StringBuilder out) throws Exception {
        View root = a.getWindow().getDecorView();
        out.append("screen of ").append(a.getClass().getName()).append('\n');
        tree(root, 0, out);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream f = new FileOutputStream("target/screen.png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            out.append("screenshot: target/screen.png\n");
        }
    }

    static void tree(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), depth + 1, out);
            }
        }
    }
}
