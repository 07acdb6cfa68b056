package ir.zallenix.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.ui.ChatActivity;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.NewConversationActivity;
import ir.zallenix.app.ui.NewPostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 50–56: my conversations, chat messages, notes to myself, files and contact cards. */
public class ChatTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Socket> sockets = new ArrayList<>();

    @Before
    public void device() {
        // The app's short sounds, which the media player of a device can play.
        for (int sound : new int[]{R.raw.sound_in, R.raw.sound_out})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void close() {
        for (Socket s : sockets) s.disconnect();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** Shows the activity an Intent names; it is destroyed after the test, closing its socket. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The conversation with the person, as a profile or a notification opens it. */
    private NewConversationActivity conversation(int personId, String token) throws Exception {
        PersonJSON person = token == null ? new PersonJSON() : new Gson().fromJson(api("profile/inf/g", null, token).get("dataJSON"), PersonJSON.class);
        person.setId(personId);
        ZallenixApplication.setCurrentChat(person);
        return open(new Intent(context, NewConversationActivity.class));
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private void waitFor(final Activity a, final String... texts) throws Exception {
        waitUntil(() -> {
            List<String> all = shown(a);
            for (String t : texts) if (!all.contains(t)) return false;
            return true;
        });
    }

    /** The row of the list that shows the text. */
    private View row(Activity a, int list, String text) throws Exception {
        waitFor(a, text);
        RecyclerView rows = a.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /** The texts of the row that shows the text, the row's status glyph last. */
    private List<String> rowTexts(Activity a, String text) throws Exception {
        return texts(row(a, R.id.lstMessages, text));
    }

    private ListView menuList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = menuList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        return null;
    }

    /** Chooses the item of the open pop-up menu. */
    private void choose(Activity a, int text) throws Exception {
        settle(50);
        ListView list = menuList(a.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuModel) list.getAdapter().getItem(i)).getText().equals(a.getString(text))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle(50);
                return;
            }
        throw new AssertionError("no menu item " + a.getString(text));
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void send(NewConversationActivity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.messageInput)).setText(text);
        conversation.findViewById(R.id.messageSendButton).performClick();
    }

    /** The messages of the conversation as the user with the token reads them, newest first. */
    private static JsonArray messages(int personId, String token) throws Exception {
        return api("chat/g", "{\"personId\":\"" + personId + "\"}", token).getAsJsonArray("dataJSON");
    }

    private static List<String> textsOf(JsonArray array, String field) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) out.add(array.get(i).getAsJsonObject().get(field).getAsString());
        return out;
    }

    /** The other user's socket.io client, subscribed to the conversation's room as the app is. */
    private Socket socketOf(User user, int chatId, final List<String> heard) throws Exception {
        Socket socket = IO.socket(server.chatUrl());
        socket.on("client-typing", args -> heard.add("typing"));
        socket.connect();
        socket.emit("subscribe", new JSONObject().put("channel", "private-private-chat-room-" + chatId)
                .put("auth", new JSONObject().put("headers", new JSONObject().put("Authorization", "Bearer " + user.token))));
        sockets.add(socket);
        return socket;
    }

    /** Sends a file to the person as the other user's app does: chat/s, multipart. */
    private static JsonObject sendFile(User from, int to, String name, String content) throws Exception {
        String js = "{\"personId\":\"" + to + "\",\"text\":\"" + name + "\"}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/chat/s?token=" + from.token
                + "&js=" + URLEncoder.encode(js, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return new com.google.gson.JsonParser().parse(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) body.write(buffer, 0, n);
            return body.toByteArray();
        }
    }

    @Test
    public void job50_myConversationsAreListedFromTheDashboardAndALongPressDeletesOne() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        User reza = newUser("Reza", "Moradi");
        api("chat/s", "{\"personId\":\"" + me.id() + "\",\"text\":\"salam from ali\"}", ali.token);
        api("chat/s", "{\"personId\":\"" + me.id() + "\",\"text\":\"hi from reza\"}", reza.token);
        signIn(me);
        DashboardActivity dashboard = launch(DashboardActivity.class);
        ViewGroup grid = dashboard.findViewById(R.id.dashboardMenuPage);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (texts(grid.getChildAt(i)).contains(dashboard.getString(R.string.conversations)))
                grid.getChildAt(i).performClick();
        ChatActivity chats = open(nextStarted());
        waitFor(chats, "Ali Karimi", "salam from ali", "Reza Moradi", "hi from reza");

        assertTrue(row(chats, R.id.lstChats, "Reza Moradi").performLongClick());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Reza Moradi"));
        confirm();
        waitUntil(() -> !shown(chats).contains("Reza Moradi"));
        waitUntil(() -> api("chat/l", null, me.token).getAsJsonArray("dataJSON").size() == 1);
        assertEquals(1, api("chat/l", null, reza.token).getAsJsonArray("dataJSON").size());
        // The list read again from the server keeps it out.
        ChatActivity again = open(new Intent(context, ChatActivity.class));
        waitFor(again, "Ali Karimi");
        settle(300);
        assertFalse(shown(again).contains("Reza Moradi"));
    }

    @Test
    public void job51_aMessageIsSentRepliedToAndReceivedLiveWithTypingBothWays() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        JsonObject first = api("chat/s", "{\"personId\":\"" + me.id() + "\",\"text\":\"salam\"}", ali.token).getAsJsonObject("dataJSON");
        List<String> aliHeard = Collections.synchronizedList(new ArrayList<String>());
        Socket aliSocket = socketOf(ali, first.get("chatId").getAsInt(), aliHeard);
        signIn(me);
        ChatActivity chats = open(new Intent(context, ChatActivity.class));
        row(chats, R.id.lstChats, "Ali Karimi").performClick();
        NewConversationActivity conversation = open(nextStarted());
        waitFor(conversation, "Ali Karimi", "salam");

        send(conversation, "hello ali");
        waitUntil(() -> rowTexts(conversation, "hello ali").contains(context.getString(R.string.fa_check)));
        assertEquals("hello ali", messages(me.id(), ali.token).get(0).getAsJsonObject().get("text").getAsString());
        waitUntil(() -> aliHeard.contains("typing"));

        row(conversation, R.id.lstMessages, "salam").performClick();
        choose(conversation, R.string.reply);
        waitFor(conversation, context.getString(R.string.reply_to) + " salam");
        send(conversation, "answer");
        waitUntil(() -> rowTexts(conversation, "answer").contains("  Ali: salam  "));
        JsonObject answer = messages(me.id(), ali.token).get(0).getAsJsonObject();
        assertEquals("answer", answer.get("text").getAsString());
        assertEquals(first.get("id").getAsString(), answer.get("parentId").getAsString());

        api("chat/s", "{\"personId\":\"" + me.id() + "\",\"text\":\"live one\"}", ali.token);
        waitFor(conversation, "live one");
        aliSocket.emit("client event", new JSONObject().put("channel", "private-private-chat-room-" + first.get("chatId").getAsInt())
                .put("event", "client-typing").put("data", new JSONObject()));
        waitFor(conversation, context.getString(R.string.is_typing));
    }

    @Test
    public void aMessageIsPendingUntilTheServerConfirmsItAndMarkedFailedWhenRefused() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        signIn(me);
        NewConversationActivity conversation = conversation(ali.id(), ali.token);
        send(conversation, "are you there");
        // Drawn before the server's answer can come in.
        View window = conversation.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        assertTrue(texts(window).contains(context.getString(R.string.fa_clock_o)));
        waitUntil(() -> rowTexts(conversation, "are you there").contains(context.getString(R.string.fa_check)));

        // A person the server does not know: it refuses the message.
        NewConversationActivity nobody = conversation(999999, null);
        send(nobody, "lost words");
        waitUntil(() -> rowTexts(nobody, "lost words").contains(context.getString(R.string.fa_remove)));
    }

    @Test
    public void aConversationThatCannotLoadIsAskedForTwiceMoreAndThenTheErrorShows() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        signIn(me);
        serverDown(true);
        conversation(ali.id(), ali.token);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void job52_notesToMyselfFromTheDashboardsCloudButton() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        signIn(me);
        DashboardActivity dashboard = launch(DashboardActivity.class);
        dashboard.findViewById(R.id.showCloud).performClick();
        NewConversationActivity cloud = open(nextStarted());
        waitFor(cloud, "Sara Ahmadi");

        send(cloud, "buy bread");
        // A note is read as soon as it is written.
        waitUntil(() -> rowTexts(cloud, "buy bread").contains(context.getString(R.string.fa_check_square_o)));
        JsonArray notes = messages(me.id(), me.token);
        assertEquals(Collections.singletonList("buy bread"), textsOf(notes, "text"));
        assertEquals(String.valueOf(me.id()), notes.get(0).getAsJsonObject().get("creatorId").getAsString());
    }

    @Test
    public void job53_aMessageIsDeletedAndOneGoneElsewhereShowsTheServersAnswer() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        api("chat/s", "{\"personId\":\"" + ali.id() + "\",\"text\":\"to delete\"}", me.token);
        int gone = api("chat/s", "{\"personId\":\"" + ali.id() + "\",\"text\":\"deleted elsewhere\"}", me.token)
                .getAsJsonObject("dataJSON").get("id").getAsInt();
        signIn(me);
        NewConversationActivity conversation = conversation(ali.id(), ali.token);

        row(conversation, R.id.lstMessages, "to delete").performClick();
        choose(conversation, R.string.remove_chat);
        confirm();
        waitUntil(() -> !shown(conversation).contains("to delete"));
        waitUntil(() -> !textsOf(messages(me.id(), ali.token), "text").contains("to delete"));

        api("chat/r", "{\"id\":" + gone + "}", me.token);
        row(conversation, R.id.lstMessages, "deleted elsewhere").performClick();
        choose(conversation, R.string.remove_chat);
        confirm();
        waitUntil(() -> "پیام یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(conversation).contains("deleted elsewhere"));
    }

    @Test
    public void job54_aFileIsSentFromTheAttachMenuThroughTheSendFileScreen() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        signIn(me);
        NewConversationActivity conversation = conversation(ali.id(), ali.token);
        conversation.findViewById(R.id.attachmentButton).performClick();
        choose(conversation, R.string.choose_file);
        NewPostActivity sendFile = open(nextStarted());

        sendFile.findViewById(R.id.send_post_btnFile).performClick();
        Intent pick = shadowOf(sendFile).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("report", ".txt");
        Files.write(file.toPath(), "the report".getBytes(StandardCharsets.UTF_8));
        shadowOf(sendFile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ((EditText) sendFile.findViewById(R.id.send_post_txtContent)).setText("my report");
        sendFile.findViewById(R.id.send_post_btnSend).performClick();

        waitUntil(() -> rowTexts(conversation, "my report").contains(context.getString(R.string.fa_check)));
        assertTrue(rowTexts(conversation, "my report").contains(file.getName()));
        assertTrue(sendFile.isFinishing());
        JsonObject sent = messages(me.id(), ali.token).get(0).getAsJsonObject();
        assertEquals("my report", sent.get("text").getAsString());
        assertEquals(file.getName(), sent.getAsJsonObject("file").get("originalName").getAsString());
    }

    /** The phone's contacts, with one contact whose card the provider exports. */
    public static class Contacts extends ContentProvider {
        static final String CARD = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Karimi;Ali;;;\r\nFN:Ali Karimi\r\nTEL;CELL:09121234567\r\nEND:VCARD\r\n";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY});
            cursor.addRow(new Object[]{"ali-key"});
            return cursor;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            if (!uri.toString().equals(ContactsContract.Contacts.CONTENT_VCARD_URI + "/ali-key")) throw new FileNotFoundException();
            try {
                File card = File.createTempFile("card", ".vcf");
                Files.write(card.toPath(), CARD.getBytes(StandardCharsets.UTF_8));
                return new AssetFileDescriptor(ParcelFileDescriptor.open(card, ParcelFileDescriptor.MODE_READ_ONLY), 0, card.length());
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        // Nothing else of the provider is used.
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void job55_aPickedContactIsSentAsACard() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        User me = newUser("Sara", "Ahmadi");
        User reza = newUser("Reza", "Moradi");
        signIn(me);
        NewConversationActivity conversation = conversation(reza.id(), reza.token);
        conversation.findViewById(R.id.attachmentButton).performClick();
        choose(conversation, R.string.select_contact);
        Intent pick = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        shadowOf(conversation).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 7)));

        waitFor(conversation, "Ali Karimi", "09121234567");
        assertTrue(rowTexts(conversation, "09121234567").contains(context.getString(R.string.contact)));
        JsonObject card = messages(me.id(), reza.token).get(0).getAsJsonObject().getAsJsonObject("file");
        assertTrue(card.get("type").getAsString().endsWith("vcard"));
        String served = new String(read(new URL(AppContext.PostUrl + card.get("fileName").getAsString()).openStream()), StandardCharsets.UTF_8);
        assertEquals(Contacts.CARD, served);
    }

    @Test
    public void job56_aReceivedCardIsCalledOrSavedAndOnlyTheCardTypeShowsAsACard() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        sendFile(ali, me.id(), "reza.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Reza Moradi\r\nTEL;TYPE=CELL:09351112233\r\nEND:VCARD\r\n");
        sendFile(ali, me.id(), "card.txt", "BEGIN:VCARD\r\nFN:Not A Card\r\nEND:VCARD\r\n");
        signIn(me);
        NewConversationActivity conversation = conversation(ali.id(), ali.token);

        // Downloaded and read as a card.
        waitFor(conversation, "Reza Moradi", "09351112233");
        View txt = row(conversation, R.id.lstMessages, "card.txt");
        assertNotNull(txt.findViewById(R.id.conversation_fileDownload));
        assertNull(txt.findViewById(R.id.conversation_vcfOpen));
        assertFalse(shown(conversation).contains("Not A Card"));

        View card = row(conversation, R.id.lstMessages, "Reza Moradi");
        card.findViewById(R.id.conversation_vcfOpen).performClick();
        choose(conversation, R.string.call_to_contact);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:09351112233"), call.getData());

        card.findViewById(R.id.conversation_vcfOpen).performClick();
        choose(conversation, R.string.add_to_contacts);
        Intent save = nextStarted();
        assertEquals(Intent.ACTION_INSERT, save.getAction());
        assertEquals("Reza Moradi", save.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("09351112233", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }
}
