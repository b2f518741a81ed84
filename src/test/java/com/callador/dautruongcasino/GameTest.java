/*
 * Drives Game through Robolectric the way the native engine would: each test starts the activity,
 * sends JSON requests through Game.callOut, then checks the replies nativeCallIn leaves in the
 * log, or the intents, dialogs and services Android recorded. The static helpers call, replies and
 * logs are shared with InAppHelperTest. Start-up leaves permission requests recorded as started
 * activities, so tests that look for another started intent clear those first.
 */
package com.callador.dautruongcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callador.alarmservices.AdObject;
import com.deviceAd.DeviceAdminDemo;
import com.facebook.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<Game> controller;

    Game start() {
        // setup runs create, start and resume, so on return the store bind and the first
        // permission request are already recorded.
        controller = Robolectric.buildActivity(Game.class).setup();
        return controller.get();
    }

    /** What the native stand-in logged of each nativeCallIn: "code text". */
    static List<String> replies() {
        return logs("cocos2dcpp");
    }

    static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            logs.add(item.msg);
        return logs;
    }

    static void call(int functionName, String... params) {
        // Builds the JSON the engine sends, with every parameter as a string: call(6, "1", "x")
        // gives {"functionName":6,"params":["1","x"]}.
        Game.callOut("{\"functionName\":" + functionName + ",\"params\":" + new JSONArray(Arrays.asList(params)) + "}");
    }

    /** Answers the permission dialog on screen as the user would, and returns what it asked. */
    static String answer(Game game, int result) {
        Intent shown = shadowOf(game).getNextStartedActivity();
        // Robolectric records each permission request as a started activity whose extras name the
        // permissions asked.
        String[] asked = shown.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Only one result is returned, for the first name, since each request here asks for one
        // permission; delivering it is what lets Game ask for the next.
        shadowOf(game).receiveResult(shown, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        return asked[0];
    }

    @Test
    public void startsInItsHost() {
        Game game = start();
        assertSame(game, Game.m_Instance);
        assertTrue(shadowOf(game).getContentView() instanceof Cocos2dxGLSurfaceView);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent bind = shadowOf(app).getNextStartedService();
        assertEquals("com.android.vending.billing.InAppBillingService.BIND", bind.getAction());
        assertEquals("com.android.vending", bind.getPackage());
        // Android shows one request at a time: each missing permission follows the answer to the last.
        List<String> asked = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            asked.add(answer(game, PackageManager.PERMISSION_DENIED));
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), asked);
        // After the fifth answer nothing more is pending, so the chain ends even when every
        // permission is denied.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void lifecycleReachesTheHelpersAndDestroyUnbindsTheStore() {
        start();
        // Setting the Facebook app id creates the lifecycle helper, so the steps below are passed
        // to it rather than skipped.
        call(3, "1234");
        controller.pause().resume().saveInstanceState(new Bundle()).pause().stop().destroy();
        // Destroy must release the one store connection bound at start and the wake lock held
        // since start.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void deviceIdIsReadWherePhoneStateIsGranted() {
        // Granted before start, so no request has to be answered before the id can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        start();
        call(1);
        assertEquals(Arrays.asList("1 356938035643809"), replies());
    }

    @Test
    public void deviceIdIsReadOncePhoneStateIsGrantedAtStart() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // With the telephony shadow refusing phone state, the first query replies null instead of
        // failing.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Game game = start();
        call(1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
        // READ_PHONE_STATE is the first permission asked, so this answers the pending request; the
        // next query then reads the id.
        answer(game, PackageManager.PERMISSION_GRANTED);
        call(1);
        assertEquals(Arrays.asList("1 null", "1 356938035643809"), replies());
    }

    @Test
    public void smsProviderFollowsTheNetworkOperator() {
        start();
        // The reply follows the operator at the time of each call: 45201 answers 3, 45205 answers
        // empty text.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("45201");
        call(2);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("45205");
        call(2);
        assertEquals(Arrays.asList("2 3", "2 "), replies());
    }

    @Test
    public void opensTheLinkGiven() {
        Game game = start();
        // Drops the permission request recorded at start so the next started activity is the one
        // the link opens.
        shadowOf(game).clearNextStartedActivities();
        call(5, "https://example.org/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/news"), view.getData());
    }

    @Test
    public void deviceAdminPromptOnlyWithAFirstParam() {
        Game game = start();
        shadowOf(game).clearNextStartedActivities();
        call(6, "", "skipped");
        assertNull(shadowOf(game).getNextStartedActivity());
        call(6, "1", "Keeps the game safe");
        // The prompt is started for a result, so it is found among result requests rather than
        // plain starts.
        Intent prompt = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.getAction());
        assertEquals(new ComponentName(app, DeviceAdminDemo.class),
                prompt.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals("Keeps the game safe", prompt.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
    }

    @Test
    public void networkState() {
        start();
        // Function 9 replies under code 5: 1 with Robolectric's default network, 0 once no network
        // is active.
        call(9);
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        call(9);
        assertEquals(Arrays.asList("5 1", "5 0"), replies());
    }

    @Test
    public void memoryAndAndroidVersion() {
        start();
        call(10);
        call(11);
        // Replies carry their own codes: function 10 answers under 10, function 11 under 15.
        assertEquals(Arrays.asList("10 1", "15 15"), replies());
    }

    @Test
    public void adCountersFromDefaultPreferences() {
        start();
        // Each call reads the default preferences afresh and sends two replies: 13 with AdCount, 0
        // when unset, and 14 with appid, empty when unset.
        call(12);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("AdCount", 3).putString("appid", "ad42").commit();
        call(12);
        assertEquals(Arrays.asList("13 0", "14 ", "13 3", "14 ad42"), replies());
        // GregorianCalendar counts months from zero, so 11 is the twelfth month; the expected text
        // shows a 24-hour time with milliseconds.
        assertEquals("2026-12-18 15:30:00.000", AdObject.sdf3.format(new GregorianCalendar(2026, 11, 18, 15, 30).getTime()));
    }

    @Test
    public void smsComposer() {
        Game game = start();
        shadowOf(game).clearNextStartedActivities();
        call(13, "NAP 100", "8088");
        Intent sms = shadowOf(game).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("8088", sms.getStringExtra("address"));
        assertEquals("NAP 100", sms.getStringExtra("sms_body"));
    }

    @Test
    public void packageNameAndVersion() {
        start();
        call(16);
        // One call answers twice: 16 with the package name, 17 with the version.
        assertEquals(Arrays.asList("16 com.callador.dautruongcasino", "17 1.0"), replies());
    }

    @Test
    public void pushTagsInOrder() {
        start();
        // The eight parameters map by position to the tags below, each logged as key=value.
        call(105, "dev", "2.1", "pub7", "nick", "3", "uid9", "5000", "8080");
        assertEquals(Arrays.asList("deviceid=dev", "version=2.1", "publisher=pub7", "username=nick", "uservip=3",
                "userid=uid9", "usergold=5000", "gameport=8080"), logs("OneSignal"));
    }

    @Test
    public void analyticsEvent() {
        start();
        call(106, "win", "fb1", "ref2", "poker", "100", "1");
        String logged = logs("FirebaseAnalytics").get(0);
        // Only pieces are checked, since the bundle's text need not list its keys in a fixed
        // order.
        assertTrue(logged, logged.startsWith("win ") && logged.contains("fbid=fb1") && logged.contains("game=poker"));
    }

    @Test
    public void servicePacketAndUserName() {
        Game game = start();
        // The packet is passed to the game under code 9; asking for the user name returns empty
        // text and also replies under 8.
        game.sendServicePacket("ping");
        assertEquals("", game.getUserName());
        assertEquals(Arrays.asList("9 ping", "8 "), replies());
    }

    @Test
    public void malformedCallsAreDropped() {
        start();
        // Unparsable JSON, a call without params, and function 6 with one param too few must each
        // return without throwing or replying.
        Game.callOut("{functionName:");
        Game.callOut("{\"functionName\":1}");
        call(6, "1");
        assertEquals(new ArrayList<String>(), replies());
    }

    @Test
    public void facebookAppIdActivated() {
        start();
        call(3, "1234");
        assertEquals("1234", Settings.getApplicationId());
    }

    @Test
    public void linkSharedInTheFeedDialog() {
        start();
        // With no Facebook app able to present the share dialog, the link goes to the web feed
        // dialog, whose URL carries the app id and the link.
        call(3, "4321");
        call(15, "https://example.org/table");
        Uri url = Uri.parse(shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("/v2.2/dialog/feed", url.getPath());
        assertEquals("4321", url.getQueryParameter("app_id"));
        assertEquals("https://example.org/table", url.getQueryParameter("link"));
    }

    /**
     * Depth-first search returning the first WebView in the tree, or null when there is none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }
}
