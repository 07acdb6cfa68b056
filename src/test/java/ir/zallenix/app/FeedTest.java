package ir.zallenix.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.stfalcon.chatkit.messages.MessageInput;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ir.zallenix.app.adapter.PostsRecycleAdapter;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.core.DBFunctions;
import ir.zallenix.app.core.NetworkStateReceiver;
import ir.zallenix.app.ui.CommentActivity;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.NewPostActivity;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;
import ir.zallenix.app.ui.post.WallActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17–23: the tribune feed (pages, more on scroll, the changes poll), writing and sharing
 * posts, likes, and comments with replies, attachments and deletes; reached from the dashboard's
 * tribune item.
 */
public class FeedTest extends AppTest {

    private User me;
    private User ali;

    @Before
    public void twoFriends() throws Exception {
        // A new process: no feed request is running.
        DBFunctions.setCanSendRequest(true);
        me = newUser("Sara", "Ahmadi");
        ali = newUser("Ali", "Karimi");
        api("friend/a", "{\"id\":" + me.id() + "}", ali.token);
        api("friend/a", "{\"id\":" + ali.id() + "}", me.token);
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the dashboard's tribune item, as the user taps it. */
    private WallActivity openTribune() throws Exception {
        signIn(me);
        DashboardActivity dashboard = launch(DashboardActivity.class);
        ViewGroup grid = dashboard.findViewById(R.id.dashboardMenuPage);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(dashboard.getString(R.string.tribune))) {
                grid.getChildAt(i).performClick();
                return follow();
            }
        }
        throw new AssertionError("no tribune item");
    }

    private static RecyclerView feed(Activity wall) {
        return wall.findViewById(R.id.view_association_lstPosts);
    }

    /** The tribune with one post of ali's shown, and the Intent of its row's comment button. */
    private Intent commentsIntent() throws Exception {
        WallActivity wall = openTribune();
        final RecyclerView list = feed(wall);
        waitUntil(() -> list.getChildCount() == 1);
        withText(list.getChildAt(0), wall.getString(R.string.fa_comments)).performClick();
        return nextStarted();
    }

    /** The comment screen opened from the tribune's row, with its comments loaded. */
    private ActivityController<CommentActivity> openComments() throws Exception {
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, commentsIntent()).setup();
        final RecyclerView comments = controller.get().findViewById(R.id.single_post_comments_list);
        waitUntil(() -> comments.getAdapter() != null);
        return controller;
    }

    /** The new-post screen, from the tribune's add button. */
    private NewPostActivity newPost(WallActivity wall, String text) throws Exception {
        wall.findViewById(R.id.fab_add_new_post).performClick();
        NewPostActivity newPost = follow();
        ((EditText) newPost.findViewById(R.id.send_post_txtContent)).setText(text);
        return newPost;
    }

    private static JsonObject post(String text, User by) throws Exception {
        return api("post/wall/c", "{\"text\":\"" + text + "\"}", by.token).getAsJsonObject("dataJSON");
    }

    private static JsonArray tribuneOf(User user) throws Exception {
        return api("post/wall/g", "{\"pageJSON\":{\"page\":\"1\",\"count\":10}}", user.token).getAsJsonArray("dataJSON");
    }

    private static JsonObject single(int postId, User by) throws Exception {
        return api("association/post/one/g", "{\"postId\":\"" + postId + "\",\"id\":\"wall\"}", by.token)
                .getAsJsonObject("dataJSON");
    }

    private static JsonArray comments(int postId, User by) throws Exception {
        return single(postId, by).getAsJsonArray("comments");
    }

    private static void comment(int postId, String text, User by) throws Exception {
        api("post/com/c", "{\"id\":\"" + postId + "\",\"parentId\":0,\"text\":\"" + text + "\"}", by.token);
    }

    /** The first shown view under root whose text is text. */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The row of the list that shows the text. */
    private static View rowWith(RecyclerView list, String text) {
        View view = withText(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** Opens the pop-up menu of a comment row and returns its labels (copy is always there). */
    private static java.util.List<String> menuOf(Activity activity, View row) {
        row.findViewById(R.id.btnPopupComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View copy = withText(activity.getWindow().getDecorView(), activity.getString(R.string.copy_content));
        while (!(copy instanceof AdapterView)) copy = (View) copy.getParent();
        return texts(copy);
    }

    /** Picks the item of the shown pop-up menu (a DialogPlus list) that has the label. */
    private static void pick(Activity activity, String label) {
        View item = withText(activity.getWindow().getDecorView(), label);
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the permission request the screen made last, as Android does once it is granted. */
    private static void grant(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /** Answers the activity the screen started for a result, as the picker would. */
    private static Intent answer(Activity activity, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }

    private interface Use<T> {
        void on(T activity) throws Exception;
    }

    /** Runs the activity the screen started for a result, as used, and passes its result back. */
    private static <T extends Activity> void runForResult(Activity activity, Class<T> type, Use<T> use) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T other = Robolectric.buildActivity(type, started.intent).setup().get();
        use.on(other);
        assertTrue(other.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
    }

    /** Picks an image in the screen's image picker; it goes through the image editor. */
    private static void attachImage(Activity newPost, String name) throws Exception {
        newPost.findViewById(R.id.send_post_btnImage).performClick();
        grant(newPost);
        Intent picker = answer(newPost, new Intent().setData(Uri.fromFile(image(name))));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        runForResult(newPost, EditImageActivity.class, editor -> { });
    }

    private static File image(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void send(NewPostActivity newPost) throws Exception {
        newPost.findViewById(R.id.send_post_btnSend).performClick();
        waitUntil(newPost::isFinishing);
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void job17_readTheTribuneFirstPageThenMoreOnScrollThenNewPostsByThePoll() throws Exception {
        for (int i = 1; i <= 12; i++) post("پست " + i, ali);
        WallActivity wall = openTribune();
        final RecyclerView list = feed(wall);
        final PostsRecycleAdapter adapter = (PostsRecycleAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() == 10);
        assertTrue(texts(list).contains("پست 12"));
        assertEquals(wall.getString(R.string.tribune), wall.getSupportActionBar().getTitle());

        list.scrollBy(0, 100000);
        waitUntil(() -> adapter.getItemCount() == 12);
        assertEquals("پست 1", adapter.getItem(11).getText());

        post("تازه", ali);
        DashboardTest.pollUntil(this, () -> adapter.getItemCount() == 13);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("تازه"));
    }

    @Test
    public void job18_writeAPostWithAnImageFromTheTribune() throws Exception {
        WallActivity wall = openTribune();
        NewPostActivity newPost = newPost(wall, "عکس سفر");
        assertEquals(newPost.getString(R.string.forward_to_tribune), ((TextView) newPost.findViewById(R.id.new_post_txtReceiver)).getText().toString());
        attachImage(newPost, "trip.jpg");
        assertEquals(1, ((AdapterView<?>) newPost.findViewById(R.id.new_post_lstFile)).getCount());
        send(newPost);

        JsonObject written = tribuneOf(ali).get(0).getAsJsonObject();
        assertEquals("عکس سفر", written.get("text").getAsString());
        assertEquals("image/jpeg", written.getAsJsonObject("file").get("type").getAsString());
        waitUntil(() -> texts(feed(wall)).contains("عکس سفر"));
    }

    @Test
    public void job18_recordAVoiceNoteAndSendIt() throws Exception {
        WallActivity wall = openTribune();
        NewPostActivity newPost = newPost(wall, "");
        newPost.findViewById(R.id.send_post_btnMic).performClick();
        grant(newPost);
        Thread.sleep(200);
        // Sending stops the recording, which attaches it and fills the empty text.
        send(newPost);

        JsonObject written = tribuneOf(me).get(0).getAsJsonObject();
        assertEquals(newPost.getString(R.string.voice_message), written.get("text").getAsString());
        assertTrue(written.getAsJsonObject("file").get("size").getAsInt() > 44);
    }

    @Test
    public void job18_chooseAnotherReceiverAnAssociation() throws Exception {
        final String title = "باشگاه کتاب " + me.id();
        int club = api("association/c", "{\"title\":\"" + title + "\",\"text\":\"کتاب\",\"type\":1}", me.token)
                .getAsJsonObject("dataJSON").get("id").getAsInt();
        WallActivity wall = openTribune();
        NewPostActivity newPost = newPost(wall, "برای باشگاه");
        newPost.findViewById(R.id.new_post_txtReceiver).performClick();
        runForResult(newPost, AdvanceSearchActivity.class, search -> {
            ((SearchView) search.findViewById(R.id.action_search)).setQuery(title, true);
            final RecyclerView found = search.findViewById(R.id.search_list_items);
            waitUntil(() -> texts(found).contains(title));
            rowWith(found, title).performClick();
            confirm();
        });
        assertEquals(String.format(newPost.getString(R.string.send_to), title),
                ((TextView) newPost.findViewById(R.id.new_post_txtReceiver)).getText().toString());
        send(newPost);

        JsonArray posts = api("association/post/all/g", "{\"id\":\"" + club + "\",\"pageJSON\":{\"page\":\"1\",\"count\":10}}",
                me.token).getAsJsonArray("dataJSON");
        assertEquals("برای باشگاه", posts.get(0).getAsJsonObject().get("text").getAsString());
        assertEquals(0, tribuneOf(me).size());
    }

    @Test
    public void job18_chooseAnotherReceiverAPerson() throws Exception {
        // A name no other test's user has, to find this one in the search.
        final String name = "Kian Tehrani" + me.id();
        User kian = newUser("Kian", "Tehrani" + me.id());
        WallActivity wall = openTribune();
        NewPostActivity newPost = newPost(wall, "برای کیان");
        newPost.findViewById(R.id.new_post_txtReceiver).performClick();
        runForResult(newPost, AdvanceSearchActivity.class, search -> {
            ((SearchView) search.findViewById(R.id.action_search)).setQuery("Tehrani" + me.id(), true);
            final RecyclerView found = search.findViewById(R.id.search_list_items);
            waitUntil(() -> texts(found).contains(name));
            rowWith(found, name).performClick();
            confirm();
        });
        send(newPost);

        JsonArray messages = api("chat/g", "{\"personId\":\"" + me.id() + "\",\"pageJSON\":{\"page\":\"1\",\"count\":200}}",
                kian.token).getAsJsonArray("dataJSON");
        assertEquals("برای کیان", messages.get(0).getAsJsonObject().get("text").getAsString());
        assertEquals(0, tribuneOf(me).size());
    }

    /** Another app's file provider, as the share sheet hands on its content: a name and a size, no path. */
    public static class OtherAppsFiles extends ContentProvider {
        static byte[] shared;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), shared.length});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void job19_shareAFileFromAnotherAppsProvider() throws Exception {
        signIn(me);
        OtherAppsFiles.shared = "%PDF-1.4 report".getBytes(StandardCharsets.US_ASCII);
        Robolectric.setupContentProvider(OtherAppsFiles.class, "com.other.app.files");
        Uri pdf = Uri.parse("content://com.other.app.files/shared/report.pdf");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(pdf, () -> new ByteArrayInputStream(OtherAppsFiles.shared));
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").setPackage(context.getPackageName())
                .putExtra(Intent.EXTRA_TEXT, "گزارش").putExtra(Intent.EXTRA_STREAM, pdf);
        share.setClassName(context, context.getPackageManager().queryIntentActivities(share, 0).get(0).activityInfo.name);
        NewPostActivity newPost = launch(share);
        grant(newPost);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> row = texts(newPost.findViewById(R.id.new_post_lstFile));
        assertTrue(row.toString(), row.contains("report.pdf") && row.contains(FileUtil.getFriendlySize(OtherAppsFiles.shared.length)));
        send(newPost);

        JsonObject file = tribuneOf(ali).get(0).getAsJsonObject().getAsJsonObject("file");
        assertEquals("application/pdf", file.get("type").getAsString());
        try (InputStream in = new URL(server.baseUrl() + "files/" + file.get("address").getAsString()).openStream()) {
            assertArrayEquals(OtherAppsFiles.shared, in.readAllBytes());
        }
    }

    @Test
    public void anImageSharedWithTextFromAnotherAppGoesThroughTheEditor() throws Exception {
        signIn(me);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage(context.getPackageName())
                .putExtra(Intent.EXTRA_TEXT, "از گالری").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image("shared.jpg")));
        share.setClassName(context, context.getPackageManager().queryIntentActivities(share, 0).get(0).activityInfo.name);
        NewPostActivity newPost = launch(share);
        assertEquals("از گالری", ((EditText) newPost.findViewById(R.id.send_post_txtContent)).getText().toString());
        grant(newPost);
        runForResult(newPost, EditImageActivity.class, editor -> { });
        send(newPost);

        JsonObject written = tribuneOf(ali).get(0).getAsJsonObject();
        assertEquals("از گالری", written.get("text").getAsString());
        assertEquals("image/jpeg", written.getAsJsonObject("file").get("type").getAsString());
    }

    @Test
    public void job20_likeThenUnlikeAPost() throws Exception {
        final int id = post("پست", ali).get("id").getAsInt();
        WallActivity wall = openTribune();
        final RecyclerView list = feed(wall);
        waitUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.btnLike).performClick();
        waitUntil(() -> single(id, ali).get("rating").getAsInt() == 1);
        waitUntil(() -> texts(list.getChildAt(0)).contains("1"));
        assertEquals(1, single(id, me).get("liked").getAsInt());

        list.getChildAt(0).findViewById(R.id.btnLike).performClick();
        waitUntil(() -> single(id, ali).get("rating").getAsInt() == 0);
        assertEquals(0, single(id, me).get("liked").getAsInt());
    }

    @Test
    public void job21_commentOnAPostAndReplyToTheComment() throws Exception {
        final int id = post("پست", ali).get("id").getAsInt();
        CommentActivity screen = openComments().get();
        final RecyclerView list = screen.findViewById(R.id.single_post_comments_list);
        MessageInput input = screen.findViewById(R.id.new_comments_txtContent);
        input.getInputEditText().setText("نظر من");
        RecyclerView.Adapter<?> shown = list.getAdapter();
        input.getButton().performClick();
        // Shown at once, then read back from the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("نظر من"));
        waitUntil(() -> list.getAdapter() != shown && texts(list).contains("نظر من"));
        assertEquals(1, comments(id, ali).size());

        assertTrue(menuOf(screen, rowWith(list, "نظر من")).contains(screen.getString(R.string.reply)));
        pick(screen, screen.getString(R.string.reply));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment_reply_to_container).getVisibility());
        input.getInputEditText().setText("پاسخ من");
        RecyclerView.Adapter<?> withoutReply = list.getAdapter();
        input.getButton().performClick();
        final int parent = comments(id, ali).get(0).getAsJsonObject().get("id").getAsInt();
        waitUntil(() -> comments(id, ali).get(0).getAsJsonObject().getAsJsonArray("children").size() == 1);
        assertEquals(String.valueOf(parent), comments(id, ali).get(0).getAsJsonObject().getAsJsonArray("children")
                .get(0).getAsJsonObject().get("parentId").getAsString());
        waitUntil(() -> list.getAdapter() != withoutReply && texts(list).contains("پاسخ من"));
        // A reply is answered in its parent's thread: its menu offers no reply.
        RecyclerView replies = rowWith(list, "نظر من").findViewById(R.id.lst_comments_reply);
        assertFalse(menuOf(screen, rowWith(replies, "پاسخ من")).contains(screen.getString(R.string.reply)));
    }

    @Test
    public void aCommentSentBeforeThePostHasLoadedIsKeptAndTheClosedScreenStopsListening() throws Exception {
        final int id = post("پست", ali).get("id").getAsInt();
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, commentsIntent()).create();
        MessageInput input = controller.get().findViewById(R.id.new_comments_txtContent);
        input.getInputEditText().setText("زود");
        input.getButton().performClick();
        controller.start().resume().visible();
        waitUntil(() -> texts(controller.get().findViewById(R.id.single_post_comments_list)).contains("زود"));
        assertEquals(1, comments(id, ali).size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(registered -> registered.broadcastReceiver instanceof NetworkStateReceiver));
    }

    @Test
    public void job22_commentWithAnAttachment() throws Exception {
        final int id = post("پست", ali).get("id").getAsInt();
        ActivityController<CommentActivity> controller = openComments();
        final CommentActivity screen = controller.get();
        screen.findViewById(R.id.attachmentButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        NewPostActivity attach = launch(started.intent);
        assertEquals(attach.getString(R.string.send_comment), ((TextView) attach.findViewById(R.id.new_post_txtReceiver)).getText().toString());
        ((EditText) attach.findViewById(R.id.send_post_txtContent)).setText("با عکس");
        attachImage(attach, "comment.jpg");
        send(attach);
        JsonObject stored = comments(id, ali).get(0).getAsJsonObject();
        assertEquals("با عکس", stored.get("text").getAsString());
        assertEquals("image/jpeg", stored.getAsJsonObject("file").get("type").getAsString());

        // Back on the comment screen, which reloads itself.
        shadowOf(screen).receiveResult(started.intent, shadowOf(attach).getResultCode(), shadowOf(attach).getResultIntent());
        waitUntil(() -> controller.get() != screen);
        waitUntil(() -> texts(controller.get().findViewById(R.id.single_post_comments_list)).contains("با عکس"));
    }

    @Test
    public void job23_deleteMyComment() throws Exception {
        final int id = post("پست", ali).get("id").getAsInt();
        comment(id, "نظر علی", ali);
        comment(id, "نظر من", me);
        CommentActivity screen = openComments().get();
        final RecyclerView list = screen.findViewById(R.id.single_post_comments_list);
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(menuOf(screen, rowWith(list, "نظر من")).contains(screen.getString(R.string.remove_comment)));
        pick(screen, screen.getString(R.string.remove_comment));
        confirm();
        assertFalse(texts(list).contains("نظر من"));
        waitUntil(() -> comments(id, ali).size() == 1);
        assertEquals("نظر علی", comments(id, ali).get(0).getAsJsonObject().get("text").getAsString());
    }

    // ---------------------------------------------------------------- the rules they rest on

    @Test
    public void pagingAsksForThePostsOlderThanTheOldestShownEvenWhenItIsAForward() throws Exception {
        User reza = newUser("Reza", "Moradi");
        int rezas = post("پست رضا", reza).get("id").getAsInt();
        for (int i = 1; i <= 5; i++) post("قدیمی " + i, ali);
        api("association/post/for/c", "{\"postId\":\"" + rezas + "\",\"forwardTo\":\"0\",\"id\":\"0\"}", ali.token);
        for (int i = 1; i <= 9; i++) post("تازه " + i, ali);
        WallActivity wall = openTribune();
        final RecyclerView list = feed(wall);
        final PostsRecycleAdapter adapter = (PostsRecycleAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() == 10);
        // The oldest shown is ali's forward of reza's older post; the next page follows it.
        assertEquals("پست رضا", adapter.getItem(9).getText());
        list.scrollBy(0, 100000);
        waitUntil(() -> adapter.getItemCount() == 15);
        assertEquals("قدیمی 1", adapter.getItem(14).getText());
    }

    @Test
    public void theChangesPollAppliesInsertsUpdatesAndDeletesToTheStoredFeed() throws Exception {
        int first = post("اول", ali).get("id").getAsInt();
        int second = post("دوم", ali).get("id").getAsInt();
        post("سوم", ali);
        WallActivity wall = openTribune();
        final PostsRecycleAdapter adapter = (PostsRecycleAdapter) feed(wall).getAdapter();
        waitUntil(() -> adapter.getItemCount() == 3);

        api("post/u", "{\"id\":" + first + ",\"text\":\"اول ویرایش‌شده\"}", ali.token);
        api("post/r", "{\"id\":\"" + second + "\"}", ali.token);
        post("چهارم", ali);
        DashboardTest.pollUntil(this, () -> "چهارم".equals(adapter.getItem(0).getText()));
        assertEquals(3, adapter.getItemCount());
        assertEquals("سوم", adapter.getItem(1).getText());
        assertEquals("اول ویرایش‌شده", adapter.getItem(2).getText());
        assertTrue(texts(feed(wall)).contains("چهارم"));
    }

    @Test
    public void anEmptyPostIsNotSent() throws Exception {
        WallActivity wall = openTribune();
        NewPostActivity newPost = newPost(wall, "   ");
        newPost.findViewById(R.id.send_post_btnSend).performClick();
        settle(300);
        assertEquals(newPost.getString(R.string.write_content), ShadowToast.getTextOfLatestToast());
        assertFalse(newPost.isFinishing());
        assertEquals(0, tribuneOf(me).size());
    }

    @Test
    public void onlyTheCommentsAuthorOrThePostsAuthorMayDeleteIt() throws Exception {
        User reza = newUser("Reza", "Moradi");
        api("friend/a", "{\"id\":" + ali.id() + "}", reza.token);
        api("friend/a", "{\"id\":" + reza.id() + "}", ali.token);
        final int id = post("پست", ali).get("id").getAsInt();
        comment(id, "نظر رضا", reza);
        comment(id, "نظر من", me);
        CommentActivity screen = openComments().get();
        final RecyclerView list = screen.findViewById(R.id.single_post_comments_list);
        waitUntil(() -> list.getChildCount() == 2);
        String remove = screen.getString(R.string.remove_comment);
        assertTrue(menuOf(screen, rowWith(list, "نظر من")).contains(remove));
        pick(screen, screen.getString(R.string.copy_content));
        assertFalse(menuOf(screen, rowWith(list, "نظر رضا")).contains(remove));

        int rezasComment = comments(id, ali).get(1).getAsJsonObject().get("id").getAsInt();
        assertEquals(0, api("post/com/r", "{\"commentId\":\"" + rezasComment + "\",\"id\":\"" + id + "\"}", me.token).get("state").getAsInt());
        assertEquals(1, api("post/com/r", "{\"commentId\":\"" + rezasComment + "\",\"id\":\"" + id + "\"}", ali.token).get("state").getAsInt());
        assertEquals(1, comments(id, ali).size());
    }

    @Test
    public void theCommentsOfAPostDeletedMeanwhileSayItIsGone() throws Exception {
        int id = post("پست", ali).get("id").getAsInt();
        WallActivity wall = openTribune();
        final RecyclerView list = feed(wall);
        waitUntil(() -> list.getChildCount() == 1);
        api("post/r", "{\"id\":\"" + id + "\"}", ali.token);
        withText(list.getChildAt(0), wall.getString(R.string.fa_comments)).performClick();
        CommentActivity screen = follow();
        waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.post_not_found), ShadowToast.getTextOfLatestToast());
    }
}
