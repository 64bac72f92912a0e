package com.telrivan.se_edxpath;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.roughike.bottombar.BottomBar;
import com.squareup.picasso.Picasso;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.BaseFileServiceUIGuard;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.RuntimeEnvironment;

import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.rest.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import stubserver.WebService;

/**
 * The host's part that Robolectric leaves to a test: the stand-in web service, the storage
 * permission a user grants, and starting each activity the app asks for.
 */
public class AppHost {
    public final WebService server;
    public final Application app;
    public Activity current;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public AppHost() {
        server = WebService.start(0);
        MyApplication.SCRIPT_URL = server.url();
        ApiClient.retrofit = null;
        app = RuntimeEnvironment.getApplication();
        deviceDataDir();
        forgetPreviousApp();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // no browser with a custom-tabs service on this host
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        serveDownloads();
    }

    /**
     * The app's data folder named as a device names it (/data/user/0/<package>), with no '-' in its
     * path: Robolectric's temp folders have one, and the preview strips cut their paths at the first '-'.
     */
    private void deviceDataDir() {
        try {
            File dir = Files.createTempDirectory("data").toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
                    files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                } catch (IOException ignored) {
                }
            }));
            app.getApplicationInfo().dataDir = dir.getPath();
            Object context = app.getBaseContext(), apk = field(context.getClass(), "mPackageInfo").get(context);
            field(apk.getClass(), "mDataDir").set(apk, dir.getPath());
            for (String name : new String[]{"mDataDirFile", "mDeviceProtectedDataDirFile", "mCredentialProtectedDataDirFile"})
                field(apk.getClass(), name).set(apk, dir);
            for (String name : new String[]{"mSharedPrefsPaths", "mDatabasesDir", "mPreferencesDir", "mFilesDir", "mNoBackupFilesDir", "mCacheDir", "mCodeCacheDir"})
                field(context.getClass(), name).set(context, null);   // folders the app's context found before
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a previous test's app left in the libraries' singletons went with that app. */
    private static void forgetPreviousApp() {
        try {
            ((java.util.Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();   // the roots of its folders
            field(Picasso.class, "singleton").set(null, null);   // its loader threads
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** FileDownloader's download service, bound in this process as Android binds its own process's. */
    private void serveDownloads() {
        ComponentName name = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        Intent bind = new Intent().setComponent(name);
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(java.io.OutputStream.nullOutputStream()));   // its note on a setting for its own process
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        System.setErr(err);
        // one process: the service's progress goes straight to the app's side, as it does after the app's first download
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        try {   // the connection a previous test's app left in the library's singletons went with that app
            field(BaseFileServiceUIGuard.class, "service").set(field(FileDownloadServiceProxy.class, "handler").get(FileDownloadServiceProxy.getImpl()), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(current = controller.get(), controller);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return current;
    }

    /** The user leaves the activity for another app and comes back to it. */
    public void leaveAndReturn(Activity a) {
        controllers.get(a).pause().stop().restart().resume();
    }

    /**
     * The user acts (act returns the activity) and leaves the activity while the stand-in holds every
     * reply; then the replies come. Returns what the app threw on its main thread when they came.
     */
    public List<Throwable> leaveBeforeReplies(Supplier<Activity> act) {
        List<Throwable> thrown = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> {
            while (e.getCause() != null) e = e.getCause();
            thrown.add(e);
        });
        try {
            synchronized (server) {   // the stand-in answers each call under this lock
                Activity a = act.get();
                a.finish();
                controllers.get(a).pause().stop().destroy();
            }
            await(() -> false, 2000);
        } finally {
            thread.setUncaughtExceptionHandler(handler);
        }
        return thrown;
    }

    /** Runs the main looper (and lets network threads answer) until the condition holds. */
    public boolean await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the current activity to start another, and starts it. */
    public Activity follow(long millis) {
        final Intent[] next = new Intent[1];
        final Activity from = current;
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (next[0] == null) return null;
        return start(next[0]);
    }

    /** From the start to the e-library tab: logs in, or skips as a guest when user is null. */
    public Activity main(String user, String password) {
        launch();
        Activity login = follow(10000);
        if (user == null) {
            login.findViewById(R.id.btnSkip).performClick();
        } else {
            ((EditText) login.findViewById(R.id.edtEmail)).setText(user);
            ((EditText) login.findViewById(R.id.edtPass)).setText(password);
            login.findViewById(R.id.btnLogin).performClick();
        }
        Activity main = follow(10000);
        await(() -> text(main.getWindow().getDecorView()).contains("E-Magazines"), 10000);
        return main;
    }

    /** As main(user, password), then the shelf tab. */
    public Activity shelf(String user, String password) {
        Activity main = main(user, password);
        ((BottomBar) main.findViewById(R.id.bottomBar)).getTabWithId(R.id.tab_shelf).performClick();
        await(() -> main.findViewById(R.id.layout_shelf_btn_vdo) != null, 5000);
        return main;
    }

    /** Waits for the text on the activity's screen and taps it. */
    public void tap(Activity a, String s) {
        View root = a.getWindow().getDecorView();
        if (!await(() -> find(root, s) != null, 10000)) throw new AssertionError("\"" + s + "\" is not on the screen:\n" + text(root));
        tap(root, s);
    }

    /** The stand-in's answer to a request the logged-in user makes from another device. */
    public String request(String endpoint) throws IOException {
        String token = MySharedPreferences.getInstance(app, "tutorialsFACE_Prefs").getString("token", "");
        return call(endpoint + "&device=android&token=" + token).toString();
    }

    /** The token the stand-in gives the user logging in from another device. */
    public String token(String user, String password) throws IOException {
        return call("login?device=android&device_id=t&username=" + user + "&password=" + password)
                .getAsJsonObject("result").get("token").getAsString();
    }

    /** The stand-in's answer to a request as another client sends it. */
    public JsonObject call(String query) throws IOException {
        try (InputStream in = new URL(server.url() + query).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A host whose stand-in starts from stubs/data/library.json as edit changes it. */
    public static AppHost with(Consumer<JsonObject> edit) {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/data/library.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(data);
            File file = File.createTempFile("library", ".json");
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("stub.data", file.getPath());
            return new AppHost();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            System.clearProperty("stub.data");
        }
    }

    /** Clicks the first shown text containing s, through the nearest view that takes clicks. */
    public static void tap(View root, String s) {
        View v = find(root, s);
        if (v == null) throw new AssertionError("\"" + s + "\" is not on the screen:\n" + text(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else v.performClick();
    }

    /** The newest window (activity, dialog or popup) that shows the text. */
    public static View window(String s) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            List<?> roots = (List<?>) field(global.getClass(), "mViews").get(global);
            for (int i = roots.size() - 1; i >= 0; i--) if (find((View) roots.get(i), s) != null) return (View) roots.get(i);
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View find(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    /** The user's pull on a SwipeRefreshLayout: its listener runs as when the gesture ends. */
    public static void pull(SwipeRefreshLayout swipe) {
        try {
            ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the screen shows, in view order. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** How many of every other pixel in each direction are dark: drawn text on a page. */
    public static int ink(Bitmap page) {
        int ink = 0;
        for (int x = 0; x < page.getWidth(); x += 2) for (int y = 0; y < page.getHeight(); y += 2) if ((page.getPixel(x, y) & 0xff) < 128) ink++;
        return ink;
    }

    /** The bitmap an ImageView shows, or null while it shows no bitmap. */
    public static Bitmap shown(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    public static void screenshot(View v, File file) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
