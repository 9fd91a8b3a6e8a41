package com.meltavex.concept.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.os.IBinder;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.gardario.asr.BasicRecognizer;
import cn.gardario.tts.online.TtsServer;

import com.meltavex.concept.android.lbs.LocationService;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.ApiServer;
import com.meltavex.concept.stubserver.SpeechServer;
import com.meltavex.concept.stubserver.chat.ChatServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as the manifest starts it, against the replacement servers on 127.0.0.1: the
 * Application Robolectric builds from the manifest, the launcher activity, and every activity the
 * current one starts. Describes what a screen shows and saves a PNG of it.
 */
public class AppRun {
    public final ApiServer api;
    public final ChatServer chat;
    /** The speech servers of the voice assistant (text to speech, recognition). */
    public final SpeechServer speech;
    public final Application app;
    public final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

    public AppRun() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's native runtime (SQLite, graphics) initialises in whichever thread first
        // needs it; an app background thread doing so has aborted the JVM once, so the main
        // thread loads it first.
        SQLiteDatabase.create(null).close();
        Bitmap warm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // ...and so the JNI helpers' NIO classes, which an image decode in an app thread once
        // looked up first (the lookup failed and aborted the JVM, or hung it).
        warm.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        warm.recycle();
        api = ApiServer.start();
        chat = ChatServer.start(0);
        // a location group's messages the API server makes (a shared QR card) go through the chat server
        api.lbs.talk = chat;
        // and the chat server knows the API server's users (names, pictures) from the same seed
        chat.users = api.users;
        // and relays a member's messages to a location group's members, whom the API server keeps
        chat.lbs = api.lbs;
        ServiceProvider.apiBaseUrl = api.baseUrl();
        TalkManager.setServer(app, "127.0.0.1", chat.port());
        speech = new SpeechServer();
        TtsServer.defaultServiceUrl = speech.ttsUrl();
        BasicRecognizer.serviceUrl = speech.asrUrl();
        bindable(LocationService.class);
        // The app's crash handler ends the process on an uncaught exception in a background
        // thread; here that process is the test JVM, so the exception is only reported.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.err.println("Uncaught in " + thread.getName() + ":");
                e.printStackTrace();
            }
        });
    }

    /**
     * Robolectric hands a bound connection no binder of its own: create the service as Android
     * would on its first bind and hand its onBind binder to every bindService call for it.
     */
    private void bindable(Class<? extends Service> type) {
        ComponentName name = new ComponentName(app, type);
        Service service = Robolectric.buildService(type, new Intent().setComponent(name)).create().get();
        IBinder binder = service.onBind(new Intent().setComponent(name));
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that finished itself is already gone
            }
        }
        api.stop();
        chat.stop();
        speech.stop();
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    public Activity launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        pump(300);
        return c.get();
    }

    /**
     * From the launcher to the login screen, where the user opens the login panel, types the
     * account and password and taps login; returns the activity that login leads to (the desktop).
     */
    public Activity loginToDesktop(String account, String password) throws ClassNotFoundException {
        return login(loginScreen(), account, password);
    }

    /** From the launcher to the login screen it leads a logged-out user to. */
    public Activity loginScreen() throws ClassNotFoundException {
        return follow(pumped(launch(), 3000));
    }

    /** Types account and password on the login screen and taps login; the activity it starts. */
    public Activity login(Activity login, String account, String password) throws ClassNotFoundException {
        tap(login.findViewById(R.id.icon_expand));
        pump(500);
        ((EditText) login.findViewById(R.id.account_input)).setText(account);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        tap(login.findViewById(R.id.login_view));
        pump(3000);
        return follow(login);
    }

    private Activity pumped(Activity activity, long ms) {
        pump(ms);
        return activity;
    }

    /** Opens the activity that the given one started last (null when it started none). */
    public Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Intent last = null;
        while (next != null) {
            last = next;
            next = shadowOf(from).getNextStartedActivity();
        }
        // An activity started from the application context (a service, a receiver, a manager)
        for (next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            last = next;
        }
        return last == null ? null : open(last);
    }

    /** Lets the main looper's clock run for ms while the app's background threads work. */
    public void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives user uid a one-colour head picture that the API server serves. */
    public void headPicture(long uid, int colour) {
        api.core.files.put(uid + "-head.png", picture(colour));
        api.users.get(uid).put("head_url", api.core.fileUrl(api, uid + "-head.png"));
    }

    /** A small one-colour PNG picture. */
    public static byte[] picture(int colour) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The colour, as hex, at the centre of view as it draws itself. */
    public static String centreColour(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return Integer.toHexString(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** The nearest view with the id, from the view itself out through its parents. */
    public static View enclosing(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view under root that reads exactly text. */
    public static View byText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    public static View byText(Activity activity, String text) {
        return byText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row or button that shows the text (its nearest ancestor that takes clicks). */
    public void tap(Activity activity, String text) {
        View view = byText(activity, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
        pump(2000);
    }

    /**
     * Clicks the view as a finger could: it fails unless the view is shown, has a size, lies in its
     * window and no sibling drawn over it (with a background, or taking touches) covers it whole.
     */
    public static void tap(View view) {
        assertTappable(view);
        view.performClick();
    }

    /**
     * Touches the view as a finger does: ACTION_DOWN then ACTION_UP at its centre, dispatched to its
     * window's root view, once the window has been drawn as a device draws it before a finger
     * touches what it shows (a list that settles while drawn takes no touch before).
     */
    public static void touch(View view) {
        frame(view);
        assertTappable(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's row at position: the row must be tappable as a view is, then the list's item click runs. */
    public static void tapRow(android.widget.AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("row " + position + " is not on screen in " + name(list));
        }
        assertTappable(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Drags the shown list down from near its top by half its height, as a finger pulls to refresh.
     * As on a device, a frame is drawn before, between the moves and for a quarter second after the
     * release (a list that stretches its header reads the laid-out size, and settles while drawn).
     */
    public static void pullDown(View list) {
        frame(list);
        assertTappable(list);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame(list);
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + i * list.getHeight() / 20f, 0));
        }
        frame(list);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + list.getHeight() / 2f, 0));
        for (int i = 0; i < 13; i++) {
            frame(list);
        }
    }

    /** One display frame of the view's window: 20 ms of the main looper (its layout), then its drawing. */
    private static void frame(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View root = view.getRootView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.recycle();
        }
    }

    private static void assertTappable(View view) {
        if (!view.isShown()) {
            throw new AssertionError(name(view) + " is not shown");
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError(name(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible) || visible.isEmpty()) {
            throw new AssertionError(name(view) + " lies outside its window");
        }
        View child = view;
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View over = parent.getChildAt(i);
                Rect covering = new Rect();
                if (over.getVisibility() == View.VISIBLE && (over.getBackground() != null || over.isClickable())
                        && over.getGlobalVisibleRect(covering) && covering.contains(visible)) {
                    throw new AssertionError(name(view) + " is covered by " + name(over));
                }
            }
            child = parent;
        }
    }

    private static String name(View view) {
        String id = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                id += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            id += " \"" + ((TextView) view).getText() + "\"";
        }
        return id;
    }

    /** The activity's class, its current fragment and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        if (activity instanceof BaseActivity && ((BaseActivity) activity).getCurrentFragment() != null) {
            out.append("\n  fragment: ").append(((BaseActivity) activity).getCurrentFragment().getClass().getName());
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        out.append("\n  texts: ").append(texts);
        return out.toString();
    }

    /** The view tree under root, one view a line (class, id name, visibility). */
    public static String tree(View root) {
        StringBuilder out = new StringBuilder();
        tree(root, "", out);
        return out.toString();
    }

    private static void tree(View view, String indent, StringBuilder out) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        out.append(indent).append(view.getClass().getSimpleName()).append(id)
                .append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)")
                .append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File png(Activity activity, String name) throws IOException {
        return png(activity.getWindow().getDecorView(), name);
    }

    /** Draws the dialog's window into target/screens/NAME.png. */
    public static File png(Dialog dialog, String name) throws IOException {
        return png(dialog.getWindow().getDecorView(), name);
    }

    private static File png(View root, String name) throws IOException {
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream stream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
        return file;
    }
}
