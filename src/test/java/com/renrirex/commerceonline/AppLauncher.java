package com.renrirex.commerceonline;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would (not a test: surefire runs it only when named, see README).
 * -Dlaunch=activity class (default: the manifest's launcher), -Dextras=key=value,key=value (string extras),
 * -Dseconds=how long the main looper runs. Prints each screen that opens and writes target/screens/N-Name.png.
 * -Dsteps=step;step;... (or -Dsteps=@file, a step a line) then uses the screens as a user would, see {@link #step}.
 * Toasts shown since the last print are told with each screen.
 * Where the app needs what only a device gives, the launcher stands in for it: the microphone ({@link Microphone}, a
 * tone in real time), the phone book's entries (step contact:, served as the device's contacts provider does) and the
 * pictures on the device (step photo:, served as its media store does).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requests = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** The last request to an app outside this one (not followed), which pick: answers. */
    private ShadowActivity.IntentForResult outside;
    private File dir;
    private int screen;
    private long seconds;
    private android.widget.Toast lastToast;

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch", "");
        Intent intent = name.isEmpty() ? launcher() : new Intent();
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if (!name.isEmpty()) {
            intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        }
        seconds = Long.parseLong(System.getProperty("seconds", "10"));
        dir = new File(System.getProperty("app.out", "target"), "screens");
        dir.mkdirs();
        ShadowAudioRecord.setSourceProvider(record -> new Microphone(record.getSampleRate()));
        start(intent, -1);
        String steps = System.getProperty("steps", "");
        // a steps file is read again before each step: lines added while the app runs (a code sent meanwhile) are done too
        String[] all;
        for (int i = 0; i < (all = steps(steps)).length; i++) {
            String step = all[i];
            if (!step.trim().isEmpty() && !step.trim().startsWith("#")) {
                System.out.println("STEP " + step.trim());
                step(step.trim());
                settle(2);
                show();
            }
        }
    }

    private static String[] steps(String steps) throws Exception {
        return (steps.startsWith("@") ? new String(Files.readAllBytes(new File(steps.substring(1)).toPath()),
                StandardCharsets.UTF_8) : steps).split("[;\n]");
    }

    private static Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return main.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name));
    }

    /** Starts the screen and follows the screens it opens on its own (at most 10), printing each. */
    private void start(Intent intent, int request) throws Exception {
        for (int opened = 0; intent != null && opened < 10; opened++) {
            // as Android does: the screen under pauses, the new one starts, then the one under stops (and ends if finished);
            // the app counts started screens and locks itself when none is left
            ActivityController<? extends Activity> under = stack.isEmpty() ? null : top();
            if (under != null) {
                under.pause();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requests.add(request);
            if (under != null && under.get().isFinishing()) {
                requests.remove(stack.size() - 2);
                stack.remove(stack.size() - 2).stop().destroy();
            } else if (under != null) {
                under.stop();
            }
            ShadowActivity.IntentForResult next = settle(seconds);
            show();
            intent = next != null ? next.intent : null;
            request = next != null ? next.requestCode : -1;
        }
    }

    /** Runs the main looper (work on other threads runs in real time) until a screen is started or ends. */
    private ShadowActivity.IntentForResult settle(long limit) throws Exception {
        for (long waited = 0; waited < limit * 10; waited++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            services();
            Activity current = top().get();
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && other != null) {
                next = new ShadowActivity.IntentForResult(other, -1, null);
            }
            if (next != null && next.intent.getComponent() == null) {
                System.out.println("  (not followed: " + next.intent + ")");
                outside = next;
                next = null;
            }
            if (next != null) {
                return next;
            }
            if (current.isFinishing() && stack.size() > 1) {
                back(current);
            }
        }
        return null;
    }

    /** Runs the services the app started, as Android would (created once, then each start command). */
    @SuppressWarnings("unchecked")
    private void services() throws Exception {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null) {
                String name = intent.getComponent().getClassName();
                try {
                    if (!services.containsKey(name)) {
                        services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
                    }
                    services.get(name).withIntent(intent).startCommand(0, ++startId);
                } catch (Throwable e) {
                    System.out.println("  (service " + name + " failed:)");
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    /** The screen under a finished one comes back, with the result it was asked for. */
    private void back(Activity finished) {
        int request = requests.remove(stack.size() - 1);
        ActivityController<? extends Activity> ended = stack.remove(stack.size() - 1).pause();
        ActivityController<? extends Activity> under = top();
        if (under.get().isFinishing()) {
            ended.stop().destroy(); // a screen that finished meanwhile gets no result and does not come back
            return;
        }
        if (request >= 0) {
            shadowOf(under.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        under.restart().resume();
        ended.stop().destroy();
        System.out.println("  back to " + under.get().getClass().getName());
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * tap:ID or tap:TEXT (the view of that id name, or the shown view of that text or empty field's hint, in the top
     * dialog, popup or screen; OUTER>INNER: INNER inside OUTER), long:ID|TEXT, type:ID=TEXT, item:ID=N (row N of a
     * list), drag:ID=X/Y X/Y ... (a finger drawn over the view, points as fractions of its size), draw:ID=0,1,2,... (a
     * finger dragged over those cells, row*3+column, of a 3x3 pattern view), enter:ID (the keyboard's action key on a
     * text field), wait:SECONDS, back (the back key), launch:CLASS|main[?key=value&...] (starts a screen as the
     * launcher would, in the same app, with those string extras), hold:ID=SECONDS (a finger pressed on the view as
     * the touch screen gives it to the screen, held SECONDS, then lifted), contact:NAME=NUMBER (an entry of the device's
     * phone book), photo:FILE (a picture on the device, as its media store lists it), link:N (a tap on the web page's link N that hands a record to the app), pick:FILE (the outside app of
     * the last request not followed answers with that file), allow (the user allows the permissions the top screen
     * asked for last), show (prints the screen again).
     */
    private void step(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        String target = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        ShadowActivity.IntentForResult next = null;
        switch (verb) {
            case "tap":
                click(find(target), false);
                break;
            case "long":
                click(find(target), true);
                break;
            case "type":
                TextView field = (TextView) find(target);
                // the field typed into has the focus, also as Robolectric's activity tells it (only when set)
                field.requestFocus();
                shadowOf(top().get()).setCurrentFocus(field);
                field.setText(value);
                break;
            case "item":
                AdapterView<?> list = (AdapterView<?>) find(target);
                int row = Integer.parseInt(value);
                list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
                break;
            case "drag":
                drag(find(target), value.split(" "));
                break;
            case "hold":
                hold(find(target), Long.parseLong(value));
                break;
            case "contact":
                PhoneBook.add(target, value);
                break;
            case "photo":
                Gallery.add(arg);
                break;
            case "enter":
                TextView keyed = (TextView) find(target);
                keyed.onEditorAction(keyed.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "draw":
                String[] cells = value.split(",");
                String[] centres = new String[cells.length]; // each cell's centre, as fractions of the pad
                for (int i = 0; i < cells.length; i++) {
                    int cell = Integer.parseInt(cells[i]);
                    centres[i] = (cell % 3 * 2 + 1) / 6f + "/" + (cell / 3 * 2 + 1) / 6f;
                }
                drag(find(target), centres);
                break;
            case "wait":
                next = settle(Long.parseLong(arg));
                break;
            case "back":
                top().get().onBackPressed();
                break;
            case "launch":
                String screen = arg.contains("?") ? arg.substring(0, arg.indexOf('?')) : arg;
                Intent intent = "main".equals(screen) ? launcher() : new Intent().setComponent(
                        new ComponentName(RuntimeEnvironment.getApplication(), screen));
                for (String pair : arg.substring(screen.length()).replaceFirst("^\\?", "").split("&")) {
                    if (pair.indexOf('=') > 0) {
                        intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                    }
                }
                start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
                return;
            case "link":
                link(Integer.parseInt(arg));
                break;
            case "pick": // pick:FILE, the outside app of the last request not followed (a picture picker) answers with that file
                shadowOf(top().get()).receiveResult(outside.intent, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(new File(arg))));
                break;
            case "allow": // the system's permission dialog answered 允许
                ShadowActivity.PermissionsRequest asked = shadowOf(top().get()).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                top().get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]); // PERMISSION_GRANTED is 0
                break;
            case "show":
                return;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        if (next == null) {
            next = settle(seconds);
        }
        if (next != null) {
            start(next.intent, next.requestCode);
        }
    }

    /**
     * A tap on link N of the web screen's page that hands a record to the app: what the link carries (data-r) goes to the
     * page's web bridge (AndroidInterface.webResult), as the page's script does (pages don't run under Robolectric).
     */
    private void link(int n) throws Exception {
        Activity activity = top().get();
        android.webkit.WebView web = webView(activity.getWindow().getDecorView(), true);
        web = web != null ? web : webView(activity.getWindow().getDecorView(), false);
        String url;
        try {
            url = String.valueOf(activity.getClass().getMethod("getUrl").invoke(activity));
        } catch (NoSuchMethodException e) { // a page of a screen's tab (fragment): the shown web view's
            url = shadowOf(web).getLastLoadedUrl();
        }
        String page;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("data-r=\"([^\"]*)\"").matcher(page);
        for (int i = 0; i <= n; i++) {
            m.find();
        }
        String call = m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        System.out.println("  link: " + call);
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        java.lang.reflect.Method webResult = bridge.getClass().getMethod("webResult", String.class);
        webResult.setAccessible(true); // the bridge's class is the screen's own (not public)
        webResult.invoke(bridge, call);
    }

    /** The first web view in the view (only a shown one if shown). */
    private static android.webkit.WebView webView(View view, boolean shown) {
        if (view instanceof android.webkit.WebView && (!shown || view.isShown())) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i), shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger put down on the first point, moved through the others and lifted (points X/Y as fractions of the view). */
    private static void drag(View view, String[] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            String[] xy = points[Math.min(i, points.length - 1)].split("/");
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, Float.parseFloat(xy[0]) * view.getWidth(),
                    Float.parseFloat(xy[1]) * view.getHeight(), 0));
        }
    }

    /** A finger put down on the view's centre, held SECONDS (the app runs meanwhile) and lifted, through the screen. */
    private void hold(View view, long seconds) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        top().get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(seconds);
        top().get().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The device's microphone: a 440 Hz tone, read as fast as it is spoken (Robolectric's own gives silence at once). */
    public static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final int rate;
        private long at;

        public Microphone(int rate) {
            this.rate = rate;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++, at++) {
                data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * at / rate));
            }
            try {
                Thread.sleep(size * 1000L / rate); // real time: Robolectric's SystemClock does not wait
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /** The device's pictures (the media store's images, registered with Robolectric as Android has it): their paths (the
     * phone book's other calls, answering nothing). */
    public static class Gallery extends PhoneBook {
        private static final List<String> paths = new ArrayList<>();

        public static void add(String path) {
            if (!(org.robolectric.shadows.ShadowContentResolver.getProvider(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof Gallery)) {
                paths.clear();
                Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
            }
            paths.add(path);
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                java.util.Arrays.fill(row, path); // the one column asked for is the picture's path (DATA)
                rows.addRow(row);
            }
            return rows;
        }
    }

    /**
     * The device's phone book (the contacts provider, registered with Robolectric as Android has it): its phone rows
     * with the columns asked for (display name, number, contact id; no photo).
     */
    public static class PhoneBook extends android.content.ContentProvider {
        private static final List<String[]> entries = new ArrayList<>();

        public static void add(String name, String number) {
            if (!(org.robolectric.shadows.ShadowContentResolver.getProvider(
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI) instanceof PhoneBook)) {
                entries.clear();
                Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
            }
            entries.add(new String[]{name, number});
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            for (int i = 0; i < entries.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME:
                            row[c] = entries.get(i)[0];
                            break;
                        case android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER:
                            row[c] = entries.get(i)[1];
                            break;
                        case android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID:
                            row[c] = i + 1;
                            break;
                        default:
                            row[c] = 0;
                    }
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void click(View view, boolean longClick) {
        if (!longClick && view.isFocusableInTouchMode() && !view.isFocused() && view.requestFocus()) {
            return; // a touch first gives such a view (a text field) the focus, as Android's onTouchEvent does
        }
        View clickable = view;
        while (!(longClick ? clickable.isLongClickable() : clickable.isClickable())
                && clickable.getParent() instanceof View) {
            if (clickable.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) clickable.getParent();
                int row = list.getPositionForView(clickable);
                if (longClick) {
                    clickable.performLongClick();
                } else {
                    list.performItemClick(clickable, row, list.getItemIdAtPosition(row));
                }
                return;
            }
            clickable = (View) clickable.getParent();
        }
        if (longClick) {
            (clickable.isLongClickable() ? clickable : view).performLongClick();
        } else {
            (clickable.isClickable() ? clickable : view).performClick();
        }
    }

    /** The view in the topmost window: a showing dialog, then a showing popup, then the screen. */
    private View find(String target) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        roots.add(top().get().getWindow().getDecorView());
        if (target.contains(">")) { // OUTER>INNER: the view INNER inside the view OUTER (a row's button inside its list)
            roots = java.util.Collections.singletonList(find(target.substring(0, target.indexOf('>'))));
            target = target.substring(target.indexOf('>') + 1);
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(target, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(target, "id", "android");
        }
        for (View root : roots) {
            View found = id != 0 ? byId(root, id) : null;
            if (found == null) {
                found = byText(root, target);
            }
            if (found != null) {
                return found;
            }
        }
        throw new IllegalStateException("no view " + target + " on " + top().get().getClass().getName());
    }

    /** The first shown view of that id (a list's rows share ids; a hidden one can't be tapped), else any. */
    private static View byId(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** What a text view shows: its text, or an empty field's hint. */
    private static CharSequence shown(TextView view) {
        return view.getText().length() > 0 || !(view instanceof EditText) ? view.getText() : view.getHint();
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(shown((TextView) view)))) {
            return view; // an empty field by its hint, as the screen prints it
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show() throws Exception {
        Activity activity = top().get();
        System.out.println("SCREEN " + (++screen) + ": " + activity.getClass().getName());
        try { // a web screen's page (its web view's last load may be a script call)
            System.out.println("  page: " + activity.getClass().getMethod("getUrl").invoke(activity));
        } catch (ReflectiveOperationException | RuntimeException noPage) {
            // not a web screen
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) { // a toast shown since the last screen print
            System.out.println(" TOAST: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        draw(activity.getWindow().getDecorView(), screen + "-" + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println(" DIALOG");
            draw(dialog.getWindow().getDecorView(), screen + "-dialog");
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println(" POPUP");
            draw(popup.getContentView(), screen + "-popup");
        }
    }

    private void draw(View root, String name) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.print(texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png.getAbsolutePath());
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = shown(text);
            if (view instanceof android.widget.CompoundButton) { // a switch or check box: its state too
                shown = (((android.widget.CompoundButton) view).isChecked() ? "[on] " : "[off] ") + shown;
            }
            if (shown != null && shown.length() > 0) {
                texts.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof android.webkit.WebView) {
            texts.append("  WebView: ").append(shadowOf((android.webkit.WebView) view).getLastLoadedUrl()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
