package com.garmetia.englishpronunciation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.RecognitionService;
import android.view.View;

import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.model.speechToText.SpeechToText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part that Robolectric leaves open: the replacement server, granted permissions,
 * a signing certificate, media info for the players and an installed speech recognition service.
 */
public final class Phone {
    /** The replacement server's own data files */
    public static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
    private static StubServer server;
    private static File served;

    private Phone() {
    }

    /** Has the replacement server answer from the data files of dataDir, unless it already does. */
    public static void serve(File dataDir) {
        if (dataDir.equals(served)) return;
        if (server != null) server.stop();
        try {
            server = StubServer.start(Integer.getInteger("http.proxyPort", 18089), dataDir);
            served = dataDir;
        } catch (java.io.UncheckedIOException e) {
            // Another Robolectric sandbox of this JVM already serves the port.
        }
    }

    public static void setUp() {
        serve(DATA);
        // The app keeps process-wide singletons; a fresh application starts without them.
        SharedData.destroy();
        reset(LocalData.class);
        reset(Data.class);
        SpeechToText.destroy();
        // ButterKnife drops clicks until the post of an earlier click has run, which an earlier test may not have let run.
        try {
            java.lang.reflect.Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.RecognizerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    private static void reset(Class<?> singleton) {
        try {
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the app's background threads run for about ms milliseconds. */
    public static void run(long ms) {
        runUntil(() -> false, ms);
    }

    /** Runs the main looper until condition holds; false when it does not within timeoutMs. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the activity to start another one and returns that intent, or null. */
    public static Intent nextActivity(Activity activity, long timeoutMs) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Saves a PNG of the activity's window, and of a dialog it shows, under target/screens (needs NATIVE graphics mode). */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog shown over the activity is drawn in the middle of it
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
