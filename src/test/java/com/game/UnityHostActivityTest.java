package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.stub.UnionServiceStandIn;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.remote.ConfigManager;
import app.lifecycle2.AppConfig;
import app.lifecycle2.CodedArgs;

// The game's calls on the running host activity, each to the answer the game gets.
@RunWith(RobolectricTestRunner.class)
public class UnityHostActivityTest {
    private ActivityController<UnityHostActivity> controller;
    private UnityHostActivity activity;
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private String reply = "{\"code\":0}";

    @Before
    public void start() throws Exception {
        synchronized (UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.clear();
        }
        ConfigManager.getInstance().params.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityHostActivity.class).putExtra("from", "push");
        controller = Robolectric.buildActivity(UnityHostActivity.class, intent).setup();
        activity = controller.get();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                synchronized (requests) {
                    requests.add(exchange.getRequestURI().getPath() + " " + buf);
                }
            }
            byte[] out = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        controller.pause().stop().destroy();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // The last message sent to the game that contains the text, waiting for the answer.
    private String awaitMessage(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.sentMessages) {
                for (int i = UnityPlayer.sentMessages.size() - 1; i >= 0; i--) {
                    if (UnityPlayer.sentMessages.get(i)[2].contains(text)) {
                        return UnityPlayer.sentMessages.get(i)[2];
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no message with " + text + " in " + UnityPlayer.sentMessages.size());
    }

    @Test
    public void hostStartsAnswersTheGameAndExits() throws Exception {
        assertSame(activity, AppConfig.getInstance().activity());
        assertTrue(activity.findViewById(android.R.id.content) != null);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertTrue(activity.getKeyEnable());
        assertTrue(activity.getLaunchOption().contains("\"from\":\"push\""));

        EventBus.getDefault().post(new CodedArgs(20, true, "pos1"));
        assertTrue(awaitMessage("pos1").startsWith("true"));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.applicationExit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameSystemLoginIsSignedAndAnswered() throws Exception {
        activity.gameSystemLogin("acc", "orig", "pw", "name", 1, 2, 3, 4, new HashMap<String, String>(), "bundle", "1.0", "2.0");
        assertTrue(awaitMessage("1001").contains("no game server url"));

        reply = "{\"uid\":\"u1\"}";
        activity.setGameSystemUrl(url("/game"), "k");
        activity.gameSystemReport("acc", 2, 3, 9, new HashMap<String, String>(), "1.0", "dev");
        assertTrue(awaitMessage("2001").endsWith("{\"uid\":\"u1\"}"));
        JSONObject sent = new JSONObject(requests.get(0).substring("/game ".length()));
        assertEquals(2001, sent.getInt("cmd"));
        String sign = sent.getString("sign");
        sent.remove("sign");
        assertEquals(app.assets.loader.Md5Util.md5(sent.toString() + "k"), sign);
    }

    @Test
    public void cdkeyIsRedeemedOnlyWhenSwitchedOn() throws Exception {
        activity.useCDKey("ABC");
        assertTrue(awaitMessage("use").contains("unsupported"));
        assertFalse(activity.redeemEnable());

        ConfigManager.getInstance().params.put(AppConfig.KEY_CDKEY, "1");
        ConfigManager.getInstance().params.put(AppConfig.KEY_CDKEY_URL, url("/cdkey"));
        reply = "{\"gift\":\"gold\"}";
        assertTrue(activity.redeemEnable());
        activity.useCDKey("ABC");
        assertTrue(awaitMessage("gold").contains("ok"));
        assertTrue(requests.get(0).startsWith("/cdkey/use ") && requests.get(0).contains("\"code\":\"ABC\""));
    }

    @Test
    public void configSwitchesComeFromTheSettings() {
        assertFalse(activity.getAuditSwitch());
        ConfigManager.getInstance().params.put(AppConfig.KEY_AUDIT, "1");
        ConfigManager.getInstance().params.put("shop.price", "6");
        assertTrue(activity.getAuditSwitch());
        assertEquals("6", activity.getConfigValue("shop.price"));
    }

    @Test
    public void feeTableAnswersTheGame() {
        app.device.info.FeeInfo fees = new app.device.info.FeeInfo();
        app.device.info.XmlConfig.ConfigItem gem = new app.device.info.XmlConfig.ConfigItem();
        gem.setItemId("1");
        gem.setKind(600);
        fees.items.add(gem);
        app.device.info.PayManager.getSharedInstance().getPayChannel(app.device.info.AdInfo.getInstance().getDefaultPayType()).mFeeInfo = fees;
        assertEquals("[" + gem + "]", activity.getDefaultFeeInfo());
        assertEquals(gem.toString(), activity.getDefaultFeeItem(1));
        assertEquals("", activity.getDefaultFeeItem("gem"));
    }

    @Test
    public void identityNumbersAreChecked() {
        assertTrue(activity.identityCardVerification("11010519491231002X"));
        assertFalse(activity.identityCardVerification("110105194912310021"));
        assertFalse(activity.identityCardVerification("110105194913310021"));
        assertFalse(activity.identityCardVerification("1101051949"));
        assertEquals(activity.getPackageName(), activity.getPkgName());
    }

    @Test
    public void noticesReachTheScreen() {
        activity.showToast("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> push = new HashMap<>();
        push.put("title", "Daily reward");
        push.put("content", "Come back");
        activity.notifyNotification(7, "", 0L, 1, push);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.NotificationManager nm = activity.getSystemService(android.app.NotificationManager.class);
        android.app.Notification n = shadowOf(nm).getNotification(7);
        assertEquals("Daily reward", n.extras.getString(android.app.Notification.EXTRA_TITLE));
        AppConfig.getInstance().setFilterWords("[\"bad\"]");
        assertEquals("a *** word", activity.wordFilter("a bad word"));
    }

    @Test
    public void gameServiceAnswersReachTheGame() throws Exception {
        activity.netCashGetCoins();
        assertTrue(awaitMessage("netcash_coins").contains("no service url"));
        ConfigManager.getInstance().params.put(AppConfig.KEY_SERVICE_URL, url("/svc"));
        reply = "{\"coins\":12}";
        activity.getInviteInfo();
        assertTrue(awaitMessage("invite_info").endsWith("{\"coins\":12}"));
        assertNotNull(requests.get(0));
    }

    @Test
    public void appUpdateIsOfferedAndAnnounced() throws Exception {
        ConfigManager.getInstance().params.put(AppConfig.KEY_SERVICE_URL, url("/svc"));
        reply = "{\"type\":\"2\",\"desc\":\"new levels\",\"url\":\"http://127.0.0.1:1/game.apk\"}";
        activity.getVerForNet();
        assertEquals("http://127.0.0.1:1/game.apk", awaitMessage("game.apk"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.TextView desc = dialog.findViewById(com.jh.wdxxqs.vivo.R.id.tv_desc);
        assertEquals("new levels", desc.getText().toString());
        dialog.findViewById(com.jh.wdxxqs.vivo.R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payResultReachesTheGame() throws Exception {
        app.device.info.PayOrder order = new app.device.info.PayOrder();
        order.setOrderId("o-77");
        order.setPayId("gem");
        order.setRetryCount(600);
        order.setStatus(0);
        app.device.info.PayManager.getSharedInstance().submitOrder(order);
        assertTrue(awaitMessage("o-77").endsWith("o-77"));
        activity.getUnshippedOrderListInThread();
        assertTrue(awaitMessage("[{").startsWith("1"));
    }

    @Test
    public void loginAndRealNameReachTheGame() throws Exception {
        // The union SDK's loader hands its client to the call queue; its class check stops the facade's own start.
        UnionServiceStandIn.install().setRealName(true, 20);
        HashMap<String, String> params = new HashMap<>();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        config.appendToMap(params);
        SdkManager.getDispatcher(SdkManager.getInstance()).init(new VivoSdkClient(), activity, "1000", params, () -> { }, null);
        app.metrics.SdkCore.sharedInstance().setCurrentActivity(activity); // as the host's resume after privacy consent
        try {
            activity.loginAndGetUserInfo(0);
            assertTrue(new JSONObject(awaitMessage("open_id")).getString("open_id").startsWith("open-"));
            activity.certification("name", "id");
            assertTrue(awaitMessage("certified").contains("{\"certified\":true,\"age\":20}"));
        } finally {
            UnionServiceStandIn.uninstall();
            app.metrics.SdkCore.sharedInstance().setCurrentActivity(null);
        }
    }
}
