// Device console: the host's part (what Android would do) for running the apps under Robolectric from a terminal.
// It boots the named application class and start activity, runs the main looper, starts the activities that the app
// asks for, carries out the downloads it enqueues (Downloads), scans the camera's picture file (MediaScanner), prints
// the shown screen's texts and view ids (dialogs, toasts, started activities too) and takes typed commands from standard
// input. Started by ./run, which names the application class in device/robolectric.properties; not a test (surefire
// does not pick it up).
package device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {Downloads.class, MediaScanner.class})
public class DeviceConsole {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<View> surfaced = new HashSet<>();
    private Bitmap screen;
    private final Set<android.app.Notification> notified = new HashSet<>();
    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private Object lastToast;
    private int spoken;
    private Intent capture;
    private Intent pick;
    private final List<Object[]> phoneBook = new ArrayList<>();
    private boolean background;

    @Test
    public void console() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the system does, bindService creates the app's service and hands its own binder to the connection
        System.setProperty("robolectric.bindRealServices", "true");
        // the user grants what the app asks for
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        // as on Android, URLConnection.getContent() hands back the stream (the desktop JDK would decode images itself)
        java.net.URLConnection.setContentHandlerFactory(type -> new java.net.ContentHandler() {
            @Override
            public Object getContent(java.net.URLConnection c) throws java.io.IOException {
                return c.getInputStream();
            }
        });
        Intent start = new Intent();
        String file = System.getProperty("device.filePath");
        if (file != null) start.putExtra("filePath", file).setData(Uri.fromFile(new File(file)));
        launch(Class.forName(System.getProperty("device.activity")), start);
        settle(1500);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "tap": tap(line.substring(4).trim()); break;
                    case "hold": hold(line.substring(5).trim()); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": back(); break;
                    case "menu": menu(w.length > 1 ? line.substring(5).trim() : null); break;
                    case "wait": settle(Long.parseLong(w[1])); break;
                    case "shot": shot(w[1]); break;
                    case "push": push(line.substring(4).trim()); break;
                    case "scroll": scroll(w.length > 1 ? w[1] : null); break;
                    case "camera": camera(w[1]); break;
                    case "pick": pick(w[1]); break;
                    case "contact": contact(w[1], w.length > 2 ? w[2] : w[1]); break;
                    case "home": home(); break;
                    case "restart": restart(); break;
                    case "js": js(w[1], w.length > 2 ? w[2] : "[]"); break;
                    case "notification": notification(w.length > 1 ? line.substring(12).trim() : null); break;
                    default: System.out.println("commands: tap TEXT|ID, hold TEXT|ID, type ID TEXT, back, menu [ITEM], wait MS, shot FILE.png, push K=V..., home, restart, scroll [ID], camera FILE.png, pick FILE, contact NUMBER NAME, js SERVICE.ACTION [ARGS], notification [TITLE|ACTION], quit");
                }
            } catch (Throwable t) {
                System.out.println("! " + t);
                t.printStackTrace();
            }
            settle(1500);
            show();
        }
    }

    private void launch(Class<?> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        // a screen in the background was already paused and stopped; a new one brings the app to the front
        if (!stack.isEmpty() && !background) top().pause().stop();
        background = false;
        stack.add(c);
        c.setup();
        System.out.println("* started " + cls.getName());
    }

    /** The user leaves every screen and opens the app again from the launcher; the process and its data stay. */
    private void restart() throws Exception {
        if (!stack.isEmpty() && !background) top().pause().stop();
        background = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> gone = stack.remove(i);
            gone.get().finish();
            gone.destroy();
            System.out.println("* finished " + gone.get().getClass().getName());
        }
        // A launcher start on Android carries ACTION_MAIN and CATEGORY_LAUNCHER. This intent has
        // neither, and it also lacks the filePath extra and data the first launch got.
        launch(Class.forName(System.getProperty("device.activity")), new Intent());
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper and its clock along with real time, so that answers from other threads arrive, and follows the app's screens. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (Throwable t) {
                // as on a device: the main thread's uncaught exception goes to the app's handler
                System.out.println("! uncaught on the main thread: " + t);
                Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                // The loop then goes on with the next step. On Android, the default handler ends
                // the process after an uncaught main-thread exception.
                if (handler != null) handler.uncaughtException(Thread.currentThread(), t);
                else t.printStackTrace();
            }
            follow();
            frame();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Draws the screen as the display would, which moves what settles while drawn (drawers, scrollers). */
    private void frame() {
        if (stack.isEmpty()) return;
        View root = top().get().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
            screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        try {
            root.draw(new Canvas(screen));
        } catch (RuntimeException e) {
            // a view that cannot draw here still shows its texts
        }
    }

    /** Starts what the app asked for and drops what it finished, as the system would; gives new surfaces to their views. */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        if (!stack.isEmpty()) surfaces(top().get().getWindow().getDecorView());
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                // one under the top was paused and stopped when the next one started
                if (i == stack.size()) gone.pause().stop();
                gone.destroy();
                System.out.println("* finished " + gone.get().getClass().getName());
                // A result goes back only when the finished screen was the top one. On Android, a
                // screen that finishes under another one still answers its caller when that caller
                // resumes.
                if (i > 0 && i == stack.size()) {
                    Activity prev = top().get();
                    Intent result = shadowOf(gone.get()).getResultIntent();
                    int code = shadowOf(gone.get()).getResultCode();
                    // as the system does, a result goes back only when this screen was started for one
                    Intent asked = null;
                    org.robolectric.shadows.ShadowActivity.IntentForResult request;
                    while ((request = shadowOf(prev).getNextStartedActivityForResult()) != null) {
                        if (request.requestCode >= 0 && gone.get().getComponentName().equals(request.intent.getComponent())) asked = request.intent;
                    }
                    if (asked != null) shadowOf(prev).receiveResult(asked, code, result);
                    top().restart().resume();
                }
            }
        }
        Intent svc;
        while ((svc = shadowOf(app).getNextStoppedService()) != null) {
            // a stopped service that nothing binds is destroyed
            android.app.Service gone = services.remove(svc.getComponent().getClassName());
            if (gone != null && gone != boundService(svc.getComponent())) gone.onDestroy();
        }
        while ((svc = shadowOf(app).getNextStartedService()) != null) {
            // the system runs started services: one instance a class (the bound one if the app bound it), each start a command
            try {
                String name = svc.getComponent().getClassName();
                android.app.Service s = services.get(name);
                if (s == null) {
                    s = boundService(svc.getComponent());
                    if (s == null) {
                        @SuppressWarnings("unchecked")
                        Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(name);
                        s = Robolectric.buildService(cls, svc).create().get();
                    }
                    services.put(name, s);
                    System.out.println("* service " + name);
                }
                // Android gives each start an increasing id. This one is the service count plus
                // low clock bits, so it need not grow, and stopSelf(int) may not match the latest
                // start.
                s.onStartCommand(svc, 0, services.size() + (int) (System.nanoTime() & 0xffff));
            } catch (Throwable t) {
                System.out.println("! cannot start service " + svc + ": " + t);
                t.printStackTrace();
            }
        }
        // the device carries out the downloads that the app enqueued
        for (String download : Downloads.carryOut(app)) System.out.println("= " + download);
        Intent next;
        while ((next = nextStarted(app)) != null) {
            try {
                if (next.getComponent() != null) {
                    launch(Class.forName(next.getComponent().getClassName()), next);
                } else {
                    if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) capture = next;
                    // a gallery answers picks of a kind of media (a contact pick names no type)
                    if ((Intent.ACTION_PICK.equals(next.getAction()) || Intent.ACTION_GET_CONTENT.equals(next.getAction())) && next.getType() != null) pick = next;
                    System.out.println("* intent " + next.getAction() + " " + (next.getData() != null ? next.getData() : "")
                            + (next.getExtras() != null ? " " + next.getExtras() : ""));
                }
            } catch (Throwable t) {
                System.out.println("! cannot start " + next + ": " + t);
                t.printStackTrace();
            }
        }
    }

    private void surfaces(View v) {
        if (v instanceof SurfaceView && v.isShown() && surfaced.add(v)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, Math.max(1, v.getWidth()), Math.max(1, v.getHeight()));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    private Intent nextStarted(Application app) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Intent n = shadowOf(stack.get(i).get()).getNextStartedActivity();
            if (n != null) return n;
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private void show() {
        // the status bar: notifications posted since the last look
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            if (notified.add(n)) System.out.println("= status bar " + describe(n));
        }
        if (stack.isEmpty()) {
            System.out.println("= no screen");
            return;
        }
        Activity a = top().get();
        System.out.println("= screen " + a.getClass().getSimpleName() + (a.getTitle() != null ? " \"" + a.getTitle() + "\"" : ""));
        print(a.getWindow().getDecorView(), "  ");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("= dialog");
            print(d.getWindow().getDecorView(), "  ");
        }
        for (View p : popups()) {
            System.out.println("= popup");
            print(p, "  ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("= toast \"" + toast + "\"");
            lastToast = toast;
        }
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && shadowOf(tts).getSpokenTextList().size() != spoken) System.out.println("= spoken \"" + shadowOf(tts).getSpokenTextList().get((spoken = shadowOf(tts).getSpokenTextList().size()) - 1) + "\"");
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
        if (v instanceof TextView && ((TextView) v).getError() != null) text += " [error: " + ((TextView) v).getError() + "]";
        if (!text.isEmpty() || (id != null && (v.isClickable() || v instanceof TextView))) {
            System.out.println(indent + (id != null ? "#" + id + " " : "") + v.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Popup windows shown over the top screen (their views are added to the window manager directly). */
    private List<View> popups() {
        List<View> r = new ArrayList<>();
        Activity a = top().get();
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(a.getWindowManager())).getViews()) {
            // popup windows are sub-windows of a screen
            if (v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && v.isShown()
                    && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW) r.add(v);
        }
        return r;
    }

    private List<View> roots() {
        List<View> r = popups();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) r.add(d.getWindow().getDecorView());
        r.add(top().get().getWindow().getDecorView());
        return r;
    }

    private View find(String key) {
        for (View root : roots()) {
            View v = find(root, key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(key))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A finger's tap at the view's centre, through the window as a touch goes; a view off the screen is clicked. */
    private void tap(String key) {
        View v = find(key);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        if (v.getWidth() > 0 && x < root.getWidth() && y < root.getHeight()) {
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
            root.dispatchTouchEvent(down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            root.dispatchTouchEvent(up);
            return;
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performClick();
    }

    /** A finger held on the view's centre past the long-press time, as tap touches it; a view off the screen is long-clicked. */
    private void hold(String key) {
        View v = find(key);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        if (v.getWidth() > 0 && x < root.getWidth() && y < root.getHeight()) {
            long now = SystemClock.uptimeMillis();
            long held = android.view.ViewConfiguration.getTapTimeout() + android.view.ViewConfiguration.getLongPressTimeout() + 200;
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + held, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isLongClickable() && c.performLongClick()) return;
            if (c.getParent() instanceof AdapterView && ((AdapterView<?>) c.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performLongClick();
    }

    private void type(String id, String text) {
        TextView v = (TextView) find(id);
        v.requestFocus(); // a finger puts the cursor in the field first
        // Unlike typing on a device, setText replaces the whole text in one change, so text
        // watchers see one edit rather than one per key.
        v.setText(text);
    }

    private void back() {
        // This always goes to the top screen. On a device, a shown dialog gets the back key first,
        // and the screen under it does not.
        top().get().onBackPressed();
    }

    private void menu(String item) {
        Menu m = shadowOf(top().get()).getOptionsMenu();
        if (m == null) {
            top().get().openOptionsMenu();
            m = shadowOf(top().get()).getOptionsMenu();
        }
        if (m == null) {
            System.out.println("= no menu");
            return;
        }
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            if (item == null) System.out.println("  menu \"" + mi.getTitle() + "\"");
            else if (item.equalsIgnoreCase(String.valueOf(mi.getTitle()))) top().get().onOptionsItemSelected(mi);
        }
    }

    private void shot(String file) throws Exception {
        View root = top().get().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            Canvas c = new Canvas(b);
            c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("* wrote " + file);
    }

    /** The home key: the shown screen goes to the background; a second home brings it back. */
    private void home() {
        if (background) top().restart().resume(); else top().pause().stop();
        background = !background;
        System.out.println("* " + (background ? "in the background" : "back in the foreground"));
    }

    /** Scrolls the named list (or the first shown one that can scroll) to its end, as a finger would: scroll [ID] */
    private void scroll(String key) {
        View v = key != null ? find(key) : null;
        for (View root : roots()) if (v == null) v = scrollable(root);
        // A finger's fling passes through the positions between. This jumps to the last item in
        // one step.
        if (v instanceof AbsListView) ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
        else if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        else if (v != null) v.scrollBy(0, v.getHeight());
    }

    private View scrollable(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if ((v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView) && v.canScrollVertically(1)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = scrollable(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Answers the app's pending camera request (IMAGE_CAPTURE) with an image file, as the camera app would: camera FILE.png */
    private void camera(String file) throws Exception {
        if (capture == null) {
            System.out.println("= no camera request");
            return;
        }
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Files.copy(new File(file).toPath(), out);
        }
        answer(capture, null);
        capture = null;
    }

    /** Answers the app's pending gallery pick (PICK or GET_CONTENT of images, videos, sounds) with the file, put in the device's media store as the gallery shows it: pick FILE */
    private void pick(String file) throws Exception {
        if (pick == null) {
            System.out.println("= no gallery request");
            return;
        }
        String kind = pick.getType().split("/")[0];
        Uri table = kind.equals("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : kind.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : kind.equals("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(file).getName());
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            Files.copy(new File(file).toPath(), out);
        }
        answer(pick, new Intent().setData(uri));
        pick = null;
    }

    /** The outside app (camera, gallery) covered the shown screen: it goes back with its answer to the screen that asked, and the shown one comes back to the front. */
    private void answer(Intent request, Intent result) {
        if (!background) top().pause().stop();
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                // The outside app always answers RESULT_OK here. A camera or gallery on a device
                // can also answer RESULT_CANCELED.
                shadowOf(stack.get(i).get()).receiveResult(request, Activity.RESULT_OK, result);
            } catch (RuntimeException notTheRequester) {
                continue;
            }
            break;
        }
        if (!background) top().restart().resume();
    }

    /** Adds a number to the device's phone book: contact NUMBER NAME */
    private void contact(String number, String name) {
        phoneBook.add(new Object[]{name, number});
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(java.util.Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.DATA1));
        phones.setResults(phoneBook.toArray(new Object[0][]));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
    }

    /** Hands a push to the app's GCM receiver, as the device would: push KEY=VALUE ... */
    private void push(String args) {
        Application app = RuntimeEnvironment.getApplication();
        // GCM delivers only to an app that holds a registration
        if (com.google.android.gcm.GCMRegistrar.getRegistrationId(app).isEmpty()) {
            System.out.println("= no push: the app is not registered for push");
            return;
        }
        Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        for (String kv : args.split("\\s+(?=\\w+=)")) {
            int eq = kv.indexOf('=');
            if (eq > 0) i.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        app.sendBroadcast(i);
    }

    /** The instance that bindService created for the component (robolectric.bindRealServices), or null. */
    private android.app.Service boundService(android.content.ComponentName component) {
        try {
            Object shadow = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
            java.lang.reflect.Field f = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            f.setAccessible(true);
            Object real = f.get(shadow);
            f = real.getClass().getDeclaredField("records");
            f.setAccessible(true);
            Object record = ((java.util.Map<?, ?>) f.get(real)).get(component);
            if (record == null) return null;
            f = record.getClass().getDeclaredField("service");
            f.setAccessible(true);
            return (android.app.Service) f.get(record);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String describe(android.app.Notification n) {
        StringBuilder b = new StringBuilder("\"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "\" \""
                + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\"");
        if (n.actions != null) {
            b.append(" [");
            for (int i = 0; i < n.actions.length; i++) b.append(i > 0 ? ", " : "").append(n.actions[i].title);
            b.append("]");
        }
        return b.toString();
    }

    /** The status bar: lists what is posted (no argument), presses a notification's button by its word, or opens a notification by its title. */
    private void notification(String key) throws Exception {
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            if (key == null) {
                System.out.println("= status bar " + describe(n));
                continue;
            }
            if (n.actions != null) {
                for (android.app.Notification.Action a : n.actions) {
                    if (key.equalsIgnoreCase(String.valueOf(a.title))) {
                        a.actionIntent.send();
                        return;
                    }
                }
            }
            if (key.equalsIgnoreCase(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))) && n.contentIntent != null) {
                n.contentIntent.send();
                return;
            }
        }
        if (key != null) System.out.println("= no notification " + key);
        else if (shadowOf(nm).getAllNotifications().isEmpty()) System.out.println("= status bar empty");
    }

    /** The shown web page's JavaScript calls a Cordova plugin, as cordova.exec does: js SERVICE.ACTION [JSON-ARRAY] */
    private void js(String serviceAction, String args) {
        int dot = serviceAction.lastIndexOf('.');
        for (View root : roots()) {
            org.apache.cordova.CordovaWebView web = cordovaView(root);
            if (web != null) {
                web.getPluginManager().exec(serviceAction.substring(0, dot), serviceAction.substring(dot + 1), "console" + SystemClock.uptimeMillis(), args);
                return;
            }
        }
        System.out.println("= no web page");
    }

    private org.apache.cordova.CordovaWebView cordovaView(View v) {
        if (v instanceof org.apache.cordova.CordovaWebViewEngine.EngineView) return ((org.apache.cordova.CordovaWebViewEngine.EngineView) v).getCordovaWebView();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                org.apache.cordova.CordovaWebView f = cordovaView(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
