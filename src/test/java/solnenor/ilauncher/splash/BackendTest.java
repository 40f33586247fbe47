/*
 * Starts a local Python backend for each test, then drives the app under Robolectric and checks
 * what the answers leave behind in Globals, in shared preferences and in the screens. The
 * exercised paths are a connectivity broadcast, the home settings page, the exit screen and the
 * web page. Globals fields are static, so setup resets the lists and links before every test.
 * Results show up only after the main looper is idled, so await and idle pump it while they poll.
 * stopServer kills the process and drains late callbacks so they can't land in the next test.
 */
package solnenor.ilauncher.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import solnenor.ilauncher.HomeActivity;
import solnenor.ilauncher.R;
import solnenor.ilauncher.TestApps;
import solnenor.ilauncher.splash.global.Globals;
import solnenor.ilauncher.splash.global.SendAppToken;
import solnenor.ilauncher.splash.model.AppList;
import solnenor.ilauncher.splash.parser.AppListJSONParser;

/** Runs the backend lists, token post and privacy page against stubs/backend/server.py on port 80. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    // The names in stubs/backend/apps.json.
    private static final List<String> SPLASH = Arrays.asList("Flash Alert", "Pocket Torch", "Calm Wallpapers");
    /**
     * Both lists are compared with assertEquals, so the order must match what the app shows or
     * stores, not just the names.
     */
    private static final List<String> EXIT = Arrays.asList("Quick Notes", "Battery Saver", "Photo Frames");
    private static final String PRIVACY = "http://backend.example/privacy.html";

    /**
     * The Robolectric application context, which is the one the Globals preference reads and
     * writes use.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null until a started process prints its listening line, so the retry loop and
     * stopServer can test it.
     */
    private Process server;
    /**
     * Each line is parsed as one posted token in JSON, so its line count is the number of posts.
     */
    private File tokens;

    @Before
    public void startServer() throws Exception {
        // These static lists outlive a test; a list left filled by one test would satisfy another
        // test's await at once.
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        Globals.privacyPolicy = PRIVACY;
        Globals.accountLink = "market://search?q=pub:Solnenor";
        // A fresh file for each test, so the token count starts at zero.
        tokens = File.createTempFile("tokens", ".jsonl");
        // Retried for a few seconds in case port 80 is still held by another run.
        for (int attempt = 0; server == null && attempt < 40; attempt++) {
            // Merging stderr means the loop below reads all output, including an error that ends
            // the process.
            Process p = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "80", "--tokens", tokens.getPath())
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // A null line means the process exited before saying it listens, so the attempt counts
            // as failed. Forty attempts with 250 ms pauses give about 10 s.
            while ((line = out.readLine()) != null && !line.contains("listening")) {
            }
            if (line != null)
                server = p;
            else
                Thread.sleep(250);
        }
        assertNotNull("backend did not start", server);
    }

    @After
    public void stopServer() throws Exception {
        // serverDownEmptiesTheListsWithoutFailing calls this itself, so the @After call finds
        // server null and skips this part.
        if (server != null) {
            server.destroy();
            // Waits for the process to end before the token file is deleted and the next test
            // starts a server.
            server.waitFor();
            server = null;
        }
        // Requests still open now fail at once; their callbacks are run here, not in the next test.
        for (long end = System.currentTimeMillis() + 300; !idle(() -> System.currentTimeMillis() > end); )
            Thread.sleep(20);
        tokens.delete();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition only after idling, and at most every 50 ms for up to 10 s.
        for (long end = System.currentTimeMillis() + 10_000; !idle(condition); Thread.sleep(50))
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for the backend's answer");
    }

    private static boolean idle(BooleanSupplier condition) {
        // Runs every task queued on the main looper, such as finished network callbacks, before
        // the condition is read.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Sends a network change and waits until the token and both lists have been answered. */
    private void networkChange() throws InterruptedException {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // All three must be true; the empty lists set in setup are what keep this from passing
        // before the answers arrive.
        await(() -> Globals.getPrefBoolean(context, "token") && !Globals.splashAppList.isEmpty() && !Globals.exitAppList.isEmpty());
    }

    private static ExitActivity startExit() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked.
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private void goOffline() {
        // A null active network is what the app sees as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static List<String> names(int count, IntFunction<View> cell) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++)
            names.add(((TextView) cell.apply(i).findViewById(R.id.txtName)).getText().toString());
        return names;
    }

    private static List<String> names(List<AppList> apps) {
        return apps.stream().map(AppList::getAppName).collect(Collectors.toList());
    }

    private List<String> cached(String key) throws Exception {
        // Parses the stored preference JSON's data array with the app's own parser, so the check
        // covers what was cached and not only what is in memory.
        return names(new AppListJSONParser().SetAppListPropertiesFromJSONArray(
                new JSONObject(Globals.getPrefString(context, key)).getJSONArray("data")));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> settingsList(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.pagerView);
        // Takes the fragment at pager index 0 and needs its view to be created already.
        Fragment settings = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView list = settings.getView().findViewById(R.id.rvApplist);
        RecyclerView.Adapter adapter = list.getAdapter();
        return names(adapter.getItemCount(), i -> {
            // Creating and binding one holder per position gives each row's view without a layout
            // pass.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            return holder.itemView;
        });
    }

    @Test
    public void networkChangePostsTokenOnceAndStoresBothLists() throws Exception {
        TestApps.startHome().get();
        networkChange();

        List<String> posted = Files.readAllLines(tokens.toPath());
        assertEquals(1, posted.size());
        JSONObject token = new JSONObject(posted.get(0));
        // Every post is expected to carry app_id 101.
        assertEquals("101", token.getString("app_id"));
        assertFalse(token.getString("device_token").isEmpty());
        assertEquals(SPLASH, names(Globals.splashAppList));
        assertEquals(EXIT, names(Globals.exitAppList));
        assertEquals(SPLASH, cached("splash_json"));
        assertEquals(EXIT, cached("exit_json"));

        // A second change asks for the splash list again, but not for a new token.
        Globals.splashAppList = new ArrayList<>();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !Globals.splashAppList.isEmpty());
        // Gives a wrongly repeated token post time to reach the server before the lines are
        // counted.
        Thread.sleep(300);
        assertEquals(1, Files.readAllLines(tokens.toPath()).size());

        // The device token handed to the task is the one posted.
        new SendAppToken(context).execute("device-token-1");
        // Waits until the file is longer than the first line plus its newline. For a 60-character
        // first line, that means a length over 61.
        await(() -> tokens.length() > posted.get(0).length() + 1);
        assertEquals("device-token-1", new JSONObject(Files.readAllLines(tokens.toPath()).get(1)).getString("device_token"));
    }

    @Test
    public void settingsPageListsSplashAppsAndTheCachedListOffline() throws Exception {
        TestApps.startHome().get();
        networkChange();
        // A new HomeActivity built after the lists arrived.
        assertEquals(SPLASH, settingsList(TestApps.startHome().get()));

        // Offline, with no list in memory, the page reads the splash_json the answer left.
        Globals.splashAppList = new ArrayList<>();
        goOffline();
        // A third HomeActivity, with no network and an empty list, so the rows can only come from
        // splash_json.
        assertEquals(SPLASH, settingsList(TestApps.startHome().get()));
    }

    @Test
    public void exitScreenListsExitAppsAndATapOpensTheAppLink() throws Exception {
        ExitActivity exit = startExit();
        GridView grid = exit.findViewById(R.id.gvAppList);
        // The adapter is set or filled only once the exit list has arrived.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(EXIT, TestApps.labels(grid, R.id.txtName));

        // Position 1 is the second exit app, so its market link is expected.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=solnenor.batterysaver", open.getDataString());
    }

    @Test
    public void exitScreenYesAndNoFinishWithOkAndBackDoesNothing() {
        ExitActivity exit = startExit();
        // Back must leave the screen open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        ExitActivity other = startExit();
        other.findViewById(R.id.btnNo).performClick();
        assertTrue(other.isFinishing());
        // No also finishes with RESULT_OK, the same as Yes.
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
    }

    @Test
    public void privacyPolicyOpensWebPageOnlineAndToastsOffline() {
        ExitActivity exit = startExit();
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        // Before goOffline, the shadow's default network info is in effect.
        assertEquals(WebActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        goOffline();
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        // Offline, no activity starts and a toast is shown instead.
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void webPageLoadsServersPrivacyLinkAndHandsOtherSchemesOut() throws Exception {
        // This value is expected to be replaced by the server's link once the exit screen has
        // loaded.
        Globals.privacyPolicy = "about:blank";
        GridView grid = startExit().findViewById(R.id.gvAppList);
        await(() -> grid.getAdapter() != null);

        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(PRIVACY, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A market link is taken out of the WebView and started as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("market://details?id=x"), open.getData());
        // An http link returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, PRIVACY));
        assertNull(shadowOf(web).getNextStartedActivity());

        // A scheme that no installed app handles stays on the page.
        shadowOf(web.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:someone@example.com"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void serverDownEmptiesTheListsWithoutFailing() throws Exception {
        // The server is stopped before anything is requested, so every request fails.
        stopServer();
        AppList old = new AppList();
        old.setAppName("Old");
        // One preset "Old" entry in each list proves the failed answers actually cleared them.
        Globals.splashAppList = new ArrayList<>(Arrays.asList(old));
        Globals.exitAppList = new ArrayList<>(Arrays.asList(old));

        TestApps.startHome().get();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GridView grid = startExit().findViewById(R.id.gvAppList);
        await(() -> Globals.splashAppList.isEmpty() && Globals.exitAppList.isEmpty() && grid.getAdapter().getCount() == 0);
        // The token flag stays false because the post never reached a server.
        assertFalse(Globals.getPrefBoolean(context, "token"));
    }
}
