package com.selvovan.casebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.selvovan.casebook.api.LoginApi;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.server.StubServer;
import com.selvovan.casebook.utils.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the tests: the backend stand-in on 127.0.0.1 (one per sandbox, as Http keeps
 * its Retrofit), a signed-out app, and helpers to open screens, sign in and wait for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /** The latest release the stand-in offers: build 2, above the manifest's versionCode 1. */
    protected static StubServer server;
    private static int port;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startApp() throws IOException {
        if (server == null) {
            server = new StubServer(2, "1.1", "修复若干问题", "http://127.0.0.1/casebook.apk");
            port = server.start(0);
            Http.basesUrl = "http://127.0.0.1:" + port + "/";
            Http.firUrl = Http.basesUrl;
        }
        UserUtil.clearUser(RuntimeEnvironment.getApplication());
        forgetPictureTaps();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        idle();
    }

    /** Opens a screen as the system would start it with this intent. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen that from started last, as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** Closes the screen now, as when the user leaves it. */
    protected void close(Activity activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                screen.destroy();
                screens.remove(screen);
                return;
            }
        }
    }

    /** Runs step with the backend stand-in stopped, as when the network is down, then starts it again. */
    protected static void offline(Runnable step) throws IOException {
        server.stop();
        try {
            step.run();
        } finally {
            server.start(port);
        }
    }

    /** Waits until no request of the app's is under way, then runs the answers that came. */
    protected static void settle() {
        try {
            Field client = Http.class.getDeclaredField("okHttpClient");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
            await(() -> calls.runningCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Signs in through the app's login API with the code the stand-in sent by SMS. */
    protected void signIn(String mobile) {
        call(callback -> LoginApi.getPhoneCode(mobile, callback));
        call(callback -> LoginApi.login(mobile, server.lastSmsCode(mobile), callback));
    }

    /** Runs an API call and waits for its answer; a refusal fails the test. */
    protected Object call(Consumer<ResponseCallback> request) {
        Object[] answer = new Object[1];
        boolean[] done = new boolean[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = data;
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                fail("refused: " + code + " " + message);
            }
        });
        await(() -> done[0]);
        return answer[0];
    }

    /** Runs the main looper until done holds, as the network answers arrive on it. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps a view; the looper then runs, as ButterKnife's click debouncing waits for it. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the text views in view and below it, in order, each followed by "|". */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The "data" object of an answer that came as the raw JSON envelope. */
    protected static JsonObject data(Object answer) {
        return JsonParser.parseString((String) answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** A new 4x4 PNG in the app's cache, as the picture picker hands it back. */
    protected static LocalMedia picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        return media;
    }

    /** Lets PictureSelector take the next tap, which it ignores within 800 ms of its last one, even of an earlier test. */
    protected static void forgetPictureTaps() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Measures and lays out the list at 480x4000, so that all its rows exist as children. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
