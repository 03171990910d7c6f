/*
 * Tests posting a video: picking or recording one, the checks made before upload, the upload with
 * its progress and result dialogs, and videos that can't be read. MediaProvider, registered under
 * the "media" authority, serves whatever temp file answer last wrote. DeviceRetriever with
 * describe turns that file's text into the metadata and frame the app's media reader sees. answer
 * takes the app's last request made for a result, writes the file, registers its metadata for the
 * picked content URI and returns RESULT_OK with that URI. device runs before each test: it mounts
 * storage, grants camera, audio and storage permissions and registers the provider.
 */
package com.evmeTia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeTia.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.Store;

/** Post a picked or recorded video. The test plays the device: its media store and media reader. */
@Config(shadows = PostVideoTest.DeviceRetriever.class)
public class PostVideoTest extends AppTest {

    /** The device's media store: serves the picked video's file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * answer sets this shared file before the result is delivered, and openFile serves it;
         * each answer replaces the previous one.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A file deleted after being described makes this open throw FileNotFoundException;
            // that is how empty content reaches the app as unreadable.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * The app is served only through openFile and getType; the other operations return no
         * rows, no URI and no changed count.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The device's media reader: a file here reads "<ms> ms of video" (its length, a 320x240 frame); "of sound" has no frame, a stream no length. */
    @Implements(MediaMetadataRetriever.class)
    public static class DeviceRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            // Registering the metadata before the shadow's own setDataSource means later reads by
            // this path find it.
            describe(DataSource.toDataSource(path), new File(path));
            super.setDataSource(path);
        }
    }

    static void describe(DataSource source, File video) {
        try {
            // "12000 ms of video" splits into "12000", "ms", "of", "video": the first word is the
            // length and the last decides whether there is a frame.
            String[] words = new String(Files.readAllBytes(video.toPath())).split(" ");
            String ms = words[0];
            // A first word that is not a number adds nothing, so no duration is known. This covers
            // "a live stream" and an empty file, whose split gives a single empty word.
            if (!ms.matches("\\d+")) return;
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            // The frame is placed at ms × 500, the middle of the video in microseconds: 12000 ms
            // gives 6,000,000 µs, which is 6 s.
            if (words[words.length - 1].equals("video"))
                ShadowMediaMetadataRetriever.addFrame(source, Long.parseLong(ms) * 500,
                        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        } catch (Exception e) {
            // Read failures become unchecked, so describe can be called from setDataSource, which
            // declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The content URI handed back as the picked video; its "media" authority is the one device
     * registers the provider under.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/video/media/7");

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Answers the app's pick or capture request with a video of that length; returns its content. */
    private static byte[] answer(Activity main, String action, long ms) throws Exception {
        // For example, 12000 becomes the text "12000 ms of video".
        return answer(main, action, ms + " ms of video");
    }

    /** Answers with a file of this content; an empty one the media store can't open. */
    private static byte[] answer(Activity main, String action, String what) throws Exception {
        // The last request the app made for a result must be the expected pick or capture action.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        byte[] content = what.getBytes();
        MediaProvider.file = File.createTempFile("picked", ".mp4");
        MediaProvider.file.deleteOnExit();
        Files.write(MediaProvider.file.toPath(), content);
        // Metadata is registered for the content URI's data source before any deletion, so it
        // exists even when the file can no longer be opened.
        describe(DataSource.toDataSource(main, PICKED), MediaProvider.file);
        if (what.isEmpty()) MediaProvider.file.delete();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(PICKED));
        // Idling lets the app finish handling the result before the test goes on.
        idle();
        return content;
    }

    private static MainActivity postVideoScreen() {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        pick(main, main.getString(R.string.menu_post_video));
        return main;
    }

    @Test
    public void pickedVideoIsUploadedAndListed() throws Exception {
        MainActivity main = postVideoScreen();
        type(main, R.id.videoTitle, "Sunset");
        type(main, R.id.description, "Over the bay");
        click(main, R.id.uploadvideo);
        byte[] content = answer(main, Intent.ACTION_PICK, 12000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvCompleteVideo).getVisibility());
        click(main, R.id.upload_btn);
        // The latest dialog having a close button marks the result dialog, so the upload has
        // finished.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.close_btn) != null;
            }
        });
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The second-to-last shown dialog is the one with the progress bar; the last is the result
        // dialog used further down.
        Dialog uploading = shown.get(shown.size() - 2);
        ProgressBar progress = uploading.findViewById(R.id.progres);
        assertTrue(progress.getMax() > content.length);
        // Progress at its max with "100%" shows the upload was counted as complete.
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals("100%", ((TextView) uploading.findViewById(R.id.per)).getText().toString());
        Store.Video video = backend.videos().get(0);
        assertEquals("Sunset", video.title);
        assertEquals("Over the bay", video.description);
        // 12000 ms is stored as 12 seconds.
        assertEquals(12, video.seconds);
        assertEquals(backend.findUser("ann").id, video.ownerId);
        // The stored file is fetched from the backend's video60 path and compared byte for byte
        // with what the device served.
        try (InputStream in = new URL(backend.url() + "video60/" + video.file).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }

        Dialog done = shown.get(shown.size() - 1);
        assertEquals("Your video has been uploaded.", ((TextView) done.findViewById(R.id.dialog_msg)).getText().toString());
        done.findViewById(R.id.close_btn).performClick();
        idle();
        row(list(main), R.id.tvVideoTitle, "Sunset");
    }

    @Test
    public void uploadChecksTitleDescriptionVideoAndLength() throws Exception {
        MainActivity main = postVideoScreen();
        click(main, R.id.upload_btn);
        waitForText(main, main.getString(R.string.title_required));
        type(main, R.id.videoTitle, "Sunset");
        click(main, R.id.upload_btn);
        waitForText(main, main.getString(R.string.description_required));
        type(main, R.id.description, "Over the bay");
        click(main, R.id.upload_btn);
        waitForText(main, main.getString(R.string.video_required));

        click(main, R.id.capturevideo);
        // A 60000 ms video, exactly 60 s, is already rejected with the 60-second message.
        answer(main, MediaStore.ACTION_VIDEO_CAPTURE, 60000);
        click(main, R.id.upload_btn);
        AlertDialog tooLong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.you_can_upload_60_second_video), shadowOf(tooLong).getMessage().toString());
        tooLong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog clears the selection: the pick area shows again and the done label
        // hides.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSelectVideoView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvCompleteVideo).getVisibility());

        click(main, R.id.uploadvideo);
        answer(main, Intent.ACTION_PICK, 12000);
        // Reset clears the title, the description and the chosen video.
        click(main, R.id.tvReset);
        assertEquals("", text(main, R.id.videoTitle));
        assertEquals("", text(main, R.id.description));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSelectVideoView).getVisibility());
        // Five seconds of looper time pass so the screen's buttons work again before the next
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        type(main, R.id.videoTitle, "Sunset");
        type(main, R.id.description, "Over the bay");
        click(main, R.id.upload_btn);
        // After the reset no video is chosen, so the upload asks for one again and nothing reaches
        // the backend.
        waitForText(main, main.getString(R.string.video_required));
        assertTrue(backend.videos().isEmpty());
    }

    /** A stream without length, content the store can't open, a video without a frame, no storage for the thumbnail. */
    @Test
    public void unreadableVideosAreNotUploaded() throws Exception {
        MainActivity main = postVideoScreen();
        // The two arrays are paired. The stream without a length and the file that can't be opened
        // give video_required. The sound without a frame and the readable video with storage
        // unmounted give thumbnail_failed.
        String[] picked = {"a live stream", "", "12000 ms of sound", "12000 ms of video"};
        int[] says = {R.string.video_required, R.string.video_required, R.string.thumbnail_failed, R.string.thumbnail_failed};
        for (int i = 0; i < picked.length; i++) {
            // Storage is unmounted only for the last case, so a video that reads fine still fails
            // when its thumbnail can't be saved.
            if (i == 3) ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            type(main, R.id.videoTitle, "Sunset");
            type(main, R.id.description, "Over the bay");
            click(main, R.id.uploadvideo);
            answer(main, Intent.ACTION_PICK, picked[i]);
            click(main, R.id.upload_btn);
            waitForText(main, main.getString(says[i]));
            // Each round waits five seconds so the upload and pick buttons respond again in the
            // next round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertTrue(backend.videos().isEmpty());
        click(main, R.id.capturevideo);
        // Capture is tapped and the screen left at once; the two seconds that follow must pass
        // without a crash.
        main.onBackPressed(); // before the button is enabled again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
