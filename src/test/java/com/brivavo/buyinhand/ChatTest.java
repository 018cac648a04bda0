/*
 * Robolectric tests of the customer-service chat against a server rule shared by the class. Before
 * each test the chat library's static singletons are cleared by reflection, and a new application
 * is attached and created, with the test waiting until it has a unit id. Tests open the agents'
 * grid, choose an agent, and send text or a camera picture, then check the message list. The agent
 * helper posts form requests to the host in the buyinhand.chat.host property, acting as the agent
 * or reading back what was stored. The offline test restores the agent status in finally because
 * the server outlives each test.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belralio.mechatlibrary.MCClient;
import com.belralio.mechatlibrary.MechatManager;
import com.belralio.mechatlibrary.MechatService;
import com.belralio.mechatlibrary.db.ChatMessageDao;
import com.belralio.mechatlibrary.db.EventDao;
import com.belralio.mechatlibrary.model.ChatEvent;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.model.ImageMessage;
import com.belralio.mechatlibrary.model.RedirectEvent;
import com.belralio.mechatlibrary.ui.ConversationActivity;
import com.belralio.mechatlibrary.ui.ZoomImageActivity;
import com.belralio.mechatlibrary.util.ChatConfig;
import com.belralio.mechatlibrary.util.ChatHttpClient;
import com.brivavo.buyinhand.activity.ServiceMainActivity;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.widget.MWApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * Each test is a fresh app process, as on a device: the chat library's process-wide state is
     * dropped (Robolectric keeps static fields from test to test) and the application starts again.
     */
    @Before
    public void freshProcess() throws InterruptedException {
        for (String field : new String[]{"instance", "spManager", "eventCache"}) {
            ReflectionHelpers.setStaticField(MCClient.class, field, null);
        }
        // isInitSuc is a flag rather than an object, so it is reset to false instead of null.
        ReflectionHelpers.setStaticField(MCClient.class, "isInitSuc", false);
        ReflectionHelpers.setStaticField(MechatManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatMessageDao.class, "instance", null);
        ReflectionHelpers.setStaticField(EventDao.class, "instance", null);
        // The session is cleared through its own setter, not by reflection.
        ChatSession.setInstance(null);
        MWApplication app = new MWApplication();
        // Application.attach is not public API, so it is called by reflection. It gives the new
        // application its base context before onCreate, in the order the platform uses.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        // Host.await's result is asserted, so a unit id that never appears fails setup.
        assertTrue(Host.await(() -> new ChatConfig(app).getUnitId() != null));
    }

    @Test
    public void chooseAnAgentTalkAndSendAPicture() throws Exception {
        Activity chat = openAgent(0);
        ListView list = chat.findViewById(id(chat, "list"));
        // The chosen agent's name must appear somewhere in the chat window.
        assertTrue(Host.texts(chat.getWindow().getDecorView()).contains("露露"));

        type(chat, "你好，在吗？");
        assertTrue(Host.await(() -> "arrived".equals(last(list).getStatus())));
        assertEquals("你好，在吗？", last(list).getContent());
        // For a message that has arrived, the send-state view is hidden.
        assertEquals(View.GONE, row(list).findViewById(id(chat, "send_state")).getVisibility());

        // Replies as the agent into the session the app is currently in.
        agent("agent/reply", "sessionid", ChatSession.getInstance().getId(), "content", "您好，请问有什么可以帮您？");
        assertTrue(Host.await(() -> "您好，请问有什么可以帮您？".equals(last(list).getContent())));
        assertTrue(Host.texts(row(list)).contains("您好，请问有什么可以帮您？"));

        chat.findViewById(id(chat, "camera_btn")).performClick();
        // The camera button shows a chooser; item 0 leads to the camera intent that is started for
        // a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app gets no picture from a camera, so a 40x30 JPEG is written to the output path the
        // intent named. Storage is marked mounted before the result is delivered.
        try (OutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(Host.await(() -> "arrived".equals(last(list).getStatus())));
        assertTrue(last(list) instanceof ImageMessage);
        View picture = row(list).findViewById(id(chat, "content_pic_rl"));
        assertEquals(View.VISIBLE, picture.getVisibility());
        // Drains the queue of started activities so that Host.follow below finds the one opened by
        // the picture click, not the camera intent.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the camera's intent, answered above
        }
        picture.performClick();
        assertTrue(Host.follow(chat) instanceof ZoomImageActivity);
        ChatConfig config = new ChatConfig(chat);
        JsonArray msgs = agent("mobile/getMsgs", "cookie", config.getCookie(), "unitid", config.getUnitId()).getAsJsonArray("msgs");
        // The last stored message's path is resolved and downloaded; non-empty bytes show the
        // picture reached the server.
        String url = msgs.get(msgs.size() - 1).getAsJsonObject().get("path").getAsString();
        assertTrue(get(ChatHttpClient.resolve(url)).length > 0);
    }

    @Test
    public void anEmptyMessageIsNotSentAndWithNoAgentOnlineAMessageIsLeft() throws Exception {
        agent("agent/status", "appkey", "YOUR_MEIQIA_APP_KEY", "online", "false");
        try {
            // The agent at grid position 5 is opened while no agent is online.
            Activity chat = openAgent(5);
            ListView list = chat.findViewById(id(chat, "list"));
            int rows = list.getAdapter().getCount();
            type(chat, "   ");
            // A whitespace-only message adds no row, and the edit box is emptied.
            assertEquals(rows, list.getAdapter().getCount());
            assertEquals("", ((EditText) chat.findViewById(id(chat, "chat_edit"))).getText().toString());

            type(chat, "请回电 13800000000");
            assertTrue(Host.await(() -> "arrived".equals(last(list).getStatus())));
            JsonArray left = agent("agent/leavemsgs", "appkey", "YOUR_MEIQIA_APP_KEY").getAsJsonArray("msgs");
            JsonObject msg = left.get(left.size() - 1).getAsJsonObject();
            assertEquals("请回电 13800000000", msg.get("content").getAsString());
            // realName comes from the customer name that openAgent puts into the grid's intent.
            assertEquals("张三", msg.getAsJsonObject("attrs").get("realName").getAsString());
        } finally {
            agent("agent/status", "appkey", "YOUR_MEIQIA_APP_KEY", "online", "true");
        }
    }

    @Test
    public void aRedirectThatComesBeforeTheHistoryIsDroppedAndTheChatOpens() throws Exception {
        CustomerServiceEntity customer = new CustomerServiceEntity();
        customer.setUser_name("张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceMainActivity.class);
        intent.putExtra("intent_key1", customer);
        ServiceMainActivity grid = Host.launch(ServiceMainActivity.class, intent);
        GridView agents = (GridView) grid.findViewById(R.id.customerGridView);
        // each agent's cell carries its name
        assertEquals("露露", ((TextView) agents.getChildAt(0).findViewById(R.id.title)).getText().toString());
        agents.performItemClick(null, 0, 0);
        ActivityController<ConversationActivity> chat =
                Robolectric.buildActivity(ConversationActivity.class, shadowOf(grid).getNextStartedActivity()).create();
        RedirectEvent event = new RedirectEvent();
        event.setId("redirect-1");
        // addEvent is not public, so the event is registered by reflection under the id the
        // broadcast names.
        ReflectionHelpers.callInstanceMethod(MechatManager.getInstance(), "addEvent",
                ReflectionHelpers.ClassParameter.from(ChatEvent.class, event));
        chat.get().sendBroadcast(new Intent(MechatManager.getInstance().getRedirectAction()).putExtra("eventId", "redirect-1"));
        ListView list = chat.start().resume().visible().get().findViewById(id(chat.get(), "list"));
        // The test passes once the list gets an adapter, meaning the chat still opens after the
        // early redirect.
        assertTrue(Host.await(() -> list.getAdapter() != null));
    }

    @Test
    public void aPictureThatCannotBeSavedSaysSo() throws Exception {
        openAgent(0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a file stands where the pictures folder would be made
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Pictures")).close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class);
        Activity zoom = Host.launch(ZoomImageActivity.class, intent.putExtra("picUrl", "file:///none.jpg"));
        zoom.findViewById(id(zoom, "save_btn")).performClick();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    /** The agents' grid, as the product page opens it; the agent at this position is chosen. */
    private static Activity openAgent(int position) throws InterruptedException {
        CustomerServiceEntity customer = new CustomerServiceEntity();
        customer.setUser_name("张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceMainActivity.class);
        intent.putExtra("intent_key1", customer);
        ServiceMainActivity grid = Host.launch(ServiceMainActivity.class, intent);
        GridView agents = (GridView) grid.findViewById(R.id.customerGridView);
        // The position is passed both as the position and as the row id.
        agents.performItemClick(null, position, position);
        Activity chat = Host.follow(grid);
        ListView list = chat.findViewById(id(chat, "list"));
        assertTrue(Host.await(() -> list.getAdapter() != null));
        // the poll service the library starts once an agent is online
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // When no service was started, this step is skipped. Otherwise the service is created and
        // handed the intent with start id 1.
        if (service != null) {
            Robolectric.buildService(MechatService.class, service).create().startCommand(0, 1);
        }
        return chat;
    }

    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(id(chat, "chat_edit"))).setText(text);
        chat.findViewById(id(chat, "voice_or_send")).performClick();
        // A 200 ms settle lets the send be handled before the next check.
        Host.settle(Duration.ofMillis(200));
    }

    private static ChatMessage last(ListView list) {
        // An empty adapter would ask for index -1.
        return (ChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    /** The last row as the list draws it. */
    private static View row(ListView list) {
        Adapter adapter = list.getAdapter();
        // A new row view is built from the adapter (no view to reuse), so it shows the item's
        // current data rather than the view on screen.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    private static int id(Activity activity, String name) {
        // The chat screens' ids are looked up by name at run time. An unknown name gives 0, and
        // findViewById then returns null.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** A form post to the chat replacement (the agents' side, or a check of what it stored). */
    private static JsonObject agent(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // The arguments alternate key and value; values are URL-encoded, keys are not. For example
        // ("a", "x y") becomes a=x+y, and an odd count throws.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("buyinhand.chat.host") + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonParser().parse(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
        // A reply without success true fails the test, with the path and the body in the message.
        assertTrue(path + " " + o, o.get("success").getAsBoolean());
        return o;
    }

    private static byte[] get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; the stream is then
        // closed.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
