package ir.zallenix.app;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.realm.Realm;
import ir.zallenix.app.common.FullScreenPlayer;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.databinding.PostItemFileBinding;
import ir.zallenix.app.databinding.PostItemImageBinding;
import ir.zallenix.app.databinding.PostItemMediaBinding;
import ir.zallenix.app.models.db.DownloadFiles;
import ir.zallenix.app.ui.CommentActivity;
import ir.zallenix.app.ui.DownloadManagerActivity;
import ir.zallenix.app.ui.MediaPlayerActivity;
import ir.zallenix.app.ui.PhotoViewerActivity;
import ir.zallenix.app.ui.post.TopPostsActivity;
import ir.zallenix.app.ui.post.WallActivity;
import ir.zallenix.server.FileRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29 and 35-37: top posts, the photo viewer, the media player and downloads. */
public class MediaTest extends AppTest {

    private User me, other;

    @Before
    public void twoFriendsWithStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        User[] two = PostActionsTest.twoFriends(this);
        me = two[0];
        other = two[1];
    }

    /** A tribune post with an attached file, sent as the app sends one (multipart "js" and "file"); its dataJSON. */
    static JsonObject postFile(User u, String text, String name, String type, byte[] data) throws Exception {
        String boundary = "----zallenix" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/post/wall/c?token=" + u.token).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"js\"\r\n\r\n{\"text\":\"" + text + "\"}\r\n--"
                + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: "
                + type + "\r\n\r\n").getBytes("UTF-8"));
        body.write(data);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        c.getOutputStream().write(body.toByteArray());
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("dataJSON");
        }
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] bytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    private static String fileName(JsonObject post) {
        return post.getAsJsonObject("file").get("fileName").getAsString();
    }

    private View rowOnTheTribune(String text) throws Exception {
        final WallActivity wall = launch(WallActivity.class);
        waitUntil(() -> PostActionsTest.row(wall, text) != null);
        return PostActionsTest.row(wall, text);
    }

    @Test
    public void job29_topPostsShowTheMediaPostsBestRatedFirst() throws Exception {
        int plain = postFile(other, "a plain photo", "a.png", "image/png", png()).get("id").getAsInt();
        int liked = postFile(other, "a liked photo", "b.png", "image/png", png()).get("id").getAsInt();
        int words = PostActionsTest.post(other, "only words");
        api("post/l", "{\"id\":" + liked + "}", me.token);
        List<Integer> ranking = new ArrayList<>();
        for (JsonElement e : api("post/top/g", "{\"from\":\"2000-01-01\",\"pageJSON\":{\"count\":50,\"page\":1}}", me.token)
                .getAsJsonArray("dataJSON")) ranking.add(e.getAsJsonObject().get("id").getAsInt());
        assertTrue(ranking.indexOf(liked) < ranking.indexOf(plain));
        assertFalse(ranking.contains(words));

        final TopPostsActivity top = launch(TopPostsActivity.class);
        final AbsListView grid = top.findViewById(R.id.top_post_grids);
        waitUntil(() -> PostActionsTest.first(grid, v -> v.getId() == R.id.top_post_image) != null);
        ((View) PostActionsTest.first(grid, v -> v.getId() == R.id.top_post_image).getParent()).performClick();
        Intent comments = nextStarted();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(String.valueOf(ranking.get(0)), comments.getStringExtra("postID"));
        assertEquals("0", comments.getStringExtra("parent"));
    }

    @Test
    public void job35_viewAPhotoFullScreenThenSaveAndShareIt() throws Exception {
        JsonObject post = postFile(other, "the sunset", "sunset.png", "image/png", png());
        View row = rowOnTheTribune("the sunset");
        ((PostItemImageBinding) DataBindingUtil.getBinding(row)).postImageView.performClick();
        Intent show = nextStarted();
        assertEquals(AppContext.PostUrl + fileName(post), show.getStringExtra(AppContext.Extra_Photo_Url));
        String caption = "the sunset\n" + server.baseUrl() + "post/wall/" + post.get("id").getAsInt();
        assertEquals(caption, show.getStringExtra(AppContext.Extra_Permalink));

        final PhotoViewerActivity viewer = launch(show);
        waitUntil(() -> viewer.findViewById(R.id.photoView_container).getVisibility() == View.VISIBLE);
        File images = new File(AppContext.ImagesDirectory);
        int saved = images.exists() ? images.listFiles(File::isFile).length : 0;
        viewer.findViewById(R.id.photoView_save).performClick();
        assertEquals(viewer.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(saved + 1, images.listFiles(File::isFile).length);

        viewer.findViewById(R.id.photoView_share).performClick();
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(caption, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void job36_playAnAudioPostAfterItIsFetchedAndShareIt() throws Exception {
        byte[] song = bytes(40000);
        JsonObject post = postFile(other, "my new song", "song.mp3", "audio/mpeg", song);
        View row = rowOnTheTribune("my new song");
        ((PostItemMediaBinding) DataBindingUtil.getBinding(row)).postPlayIcon.performClick();
        Intent play = nextStarted();
        File local = new File(AppContext.AudioDirectory + fileName(post));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(local.getPath())), new ShadowMediaPlayer.MediaInfo(5000, 0));

        final MediaPlayerActivity player = launch(play);
        final FullScreenPlayer screen = player.findViewById(R.id.videoview);
        waitUntil(screen::isPlaying);
        assertArrayEquals(song, Files.readAllBytes(local.toPath()));
        assertEquals(fileName(post), ((TextView) player.findViewById(R.id.player_file_name)).getText().toString());

        player.findViewById(R.id.media_share).performClick();
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mpeg", send.getType());
        assertEquals(play.getStringExtra(AppContext.Extra_Permalink), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(fileName(post), shared.getLastPathSegment());

        player.onBackPressed();
        assertTrue(screen.isPlaying());
        assertEquals(fileName(post), text(notification(2021)));
        assertTrue((notification(2021).flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private Notification downloadNotification() {
        return notification(2022);
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void job37_downloadAnAttachedFileOpenItAndRemoveIt() throws Exception {
        byte[] data = bytes(300000);
        JsonObject post = postFile(other, "the report", "report.pdf", "application/pdf", data);
        View row = rowOnTheTribune("the report");
        ((PostItemFileBinding) DataBindingUtil.getBinding(row)).conversationFileDownload.performClick();
        PostActionsTest.confirm();
        final String done = context.getString(R.string.file_has_been_downloaded);
        waitUntil(() -> downloadNotification() != null && done.equals(text(downloadNotification())));
        File file = new File(AppContext.DocumentDirectory + fileName(post));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        Intent open = shadowOf(downloadNotification().contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());

        DownloadManagerActivity downloads = launch(DownloadManagerActivity.class);
        final RecyclerView list = downloads.findViewById(R.id.downloads_recycleView);
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list.getChildAt(0)).contains("report.pdf"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.download_btnPause).getVisibility());
        list.getChildAt(0).findViewById(R.id.download_btnDelete).performClick();
        PostActionsTest.confirm();
        waitUntil(() -> list.getChildCount() == 0);
        assertFalse(file.exists());
        assertEquals(0, Realm.getDefaultInstance().where(DownloadFiles.class).findAll().size());
    }

    @Test
    public void aPausedDownloadResumesToTheWholeFile() throws Exception {
        byte[] data = bytes(400000);
        JsonObject post = postFile(other, "a big file", "big.zip", "application/zip", data);
        View row = rowOnTheTribune("a big file");
        FileRoutes.bytesPerSecond = 40000;
        try {
            ((PostItemFileBinding) DataBindingUtil.getBinding(row)).conversationFileDownload.performClick();
            PostActionsTest.confirm();
            waitUntil(() -> downloadNotification() != null);
            DownloadManagerActivity downloads = launch(shadowOf(downloadNotification().contentIntent).getSavedIntent());
            final RecyclerView list = downloads.findViewById(R.id.downloads_recycleView);
            final File part = new File(AppContext.DocumentDirectory + fileName(post) + ".temp");
            waitUntil(() -> list.getChildCount() == 1 && part.length() > 0);
            // backing out of a removal leaves the download running
            list.getChildAt(0).findViewById(R.id.download_btnDelete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            long sofar = part.length();
            waitUntil(() -> part.length() > sofar);
            TextView pause = list.getChildAt(0).findViewById(R.id.download_btnPause);
            assertEquals(context.getString(R.string.fa_pause), pause.getText().toString());
            pause.performClick();
            assertEquals(context.getString(R.string.fa_play), pause.getText().toString());
            settle(100);
            long kept = part.length();
            settle(300);
            assertEquals(kept, part.length());
            assertTrue(kept < data.length);

            FileRoutes.bytesPerSecond = 0;
            pause.performClick();
            final File file = new File(AppContext.DocumentDirectory + fileName(post));
            waitUntil(file::exists);
            assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        } finally {
            FileRoutes.bytesPerSecond = 0;
        }
    }
}
