/*
 * Drives the edit-profile screen opened from Profile: filling and saving the fields, taking a
 * picture from the gallery or the camera, the screen's order of checks, and a screen that is
 * recreated while the profile request is held. MediaStoreStandIn is registered under the media
 * store's authority before each test, so the content URIs from the picker or the camera resolve to
 * files that the test controls. open and choose bring the screen and the picker intent to a known
 * state. The tests then answer with receiveResult and tap update, and on success they wait for the
 * screen to finish.
 */
package com.evmeTia;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.authentication.EditProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import server.Store;

/** Edit profile, from the edit button on Profile. */
public class EditProfileTest extends AccountTest {

    /**
     * The device's media store: gives the file of a picked image's content URI (none for one added without
     * a file), and scans the file the app names for the camera (Android does it when it starts the camera
     * for an app of target SDK 28).
     */
    public static class MediaStoreStandIn extends ContentProvider {
        static final Map<Uri, File> files = new HashMap<>();

        static Uri add(File file) {
            // URIs are numbered from the map's size: in a freshly cleared map the first file gets
            // media/1 and the second media/2, and because nothing is removed within a test the
            // numbers do not repeat.
            Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
            files.put(uri, file);
            return uri;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Registers the named path as a new entry and returns its URI under EXTRA_STREAM. The
            // camera test later looks that URI up in files to find where to write the picture.
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(path)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Returns one row holding one value: the file's path, or null for an entry added
            // without a file, which is how a picked image without a path is produced. The
            // projection must therefore name a single column, since the row has one value.
            cursor.addRow(new Object[]{files.get(uri) == null ? null : files.get(uri).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a PNG type, whatever file it maps to.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // The map is emptied before the provider is registered, so the URIs and files of an
        // earlier test do not carry over.
        MediaStoreStandIn.files.clear();
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
    }

    /** Opens Profile, then its edit button; returns the edit screen once the backend's values fill it. */
    private static EditProfileActivity open(MainActivity main) {
        pick(main, "Profile");
        // Waits for the backend's full name to appear on Profile before tapping edit.
        waitFor(() -> text(main, R.id.tvUsername).equals("ann Name"));
        click(main, R.id.ivBtnEdit);
        EditProfileActivity edit = follow(main, EditProfileActivity.class).get();
        // The email comes from the backend, so waiting for it means the form is filled before the
        // test types into it.
        waitFor(() -> text(edit, R.id.email).equals("ann@example.com"));
        return edit;
    }

    /** Taps the picture, then the popup's entry; returns the intent the app starts for a result. */
    private static Intent choose(EditProfileActivity edit, int entry) {
        // Storage and camera permissions are granted first, so tapping the picture leads straight
        // to the popup.
        shadowOf(edit.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        click(edit, R.id.user_profile);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // The popup entry starts an activity for a result; its intent is returned so the test can
        // answer it.
        return shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    @Test
    public void updateSavesTheFieldsAndAPictureFromTheGallery() throws Exception {
        String id = addUser("ann", "secret12");
        // A non-empty tag line lets the test check that the form is filled in from the backend.
        backend.findUser("ann").tagLine = "Hello";
        // The controller is kept so that MainActivity can be paused and resumed at the end of the
        // test.
        ActivityController<MainActivity> controller = signInKept("ann", "secret12");
        MainActivity main = controller.get();
        EditProfileActivity edit = open(main);
        assertEquals("ann Name", text(edit, R.id.fullname));
        assertEquals("ann", text(edit, R.id.username));
        assertEquals("Hello", text(edit, R.id.etTagline));
        type(edit, R.id.fullname, "Ann Smith");
        type(edit, R.id.username, "annie");
        type(edit, R.id.email, "annie@example.com");
        type(edit, R.id.etTagline, "Short clips");

        // the gallery's part: a picked image, its content URI and the file the media store names for it
        File file = new File(edit.getCacheDir(), "picked.png");
        // Writes the PNG bytes to a cache file, then registers that file to obtain a content URI
        // for the gallery's answer.
        Files.write(file.toPath(), PNG);
        Uri picked = MediaStoreStandIn.add(file);
        Intent pick = choose(edit, R.id.llSelectPhoto);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        click(edit, R.id.update_btn);
        waitFor(edit::isFinishing);

        // The user is found under the new user name; the unchanged id shows that the existing user
        // was updated rather than a new one created.
        Store.User ann = backend.findUser("annie");
        assertEquals(id, ann.id);
        assertEquals("Ann Smith", ann.fullName);
        assertEquals("annie@example.com", ann.email);
        assertEquals("Short clips", ann.tagLine);
        // The stored picture keeps the picked file's .png ending; the picture name is passed as
        // the failure message.
        assertTrue(ann.picture, ann.picture.endsWith(".png"));
        // The new user name and the picture path are also written to Prefs.
        assertEquals("annie", Prefs.getString("user_name", ""));
        assertEquals(ann.picture, Prefs.getString("image_path", ""));
        // back on Profile, which loads again
        controller.pause().resume();
        waitFor(() -> text(main, R.id.tvUsername).equals("Ann Smith"));
    }

    @Test
    public void aPictureFromTheCameraIsSaved() throws Exception {
        addUser("ann", "secret12");
        EditProfileActivity edit = open(signIn("ann", "secret12"));
        Intent capture = choose(edit, R.id.llTakePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera's part: it writes the picture to the file the app names
        Files.write(MediaStoreStandIn.files.get(capture.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), PNG);
        // The camera's result carries no data intent; the screen reads the file it named itself.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        type(edit, R.id.etTagline, "Hi");
        click(edit, R.id.update_btn);
        waitFor(edit::isFinishing);
        String picture = backend.findUser("ann").picture;
        // A camera picture is stored with a .jpg ending, unlike the gallery file's .png.
        assertTrue(picture, picture.endsWith(".jpg"));
        assertEquals(picture, Prefs.getString("image_path", ""));
    }

    @Test
    public void emptyFieldsABadEmailAndALongTagLineAreRefused() {
        addUser("ann", "secret12");
        addUser("bob", "secret12");
        EditProfileActivity edit = open(signIn("ann", "secret12"));
        type(edit, R.id.fullname, "");
        type(edit, R.id.username, "");
        // Each submit sets one field and expects the first rule still unmet. The lines therefore
        // pin the order of checks: full name, user name, email, email format, tag line, tag line
        // length, and finally the backend's check of the user name.
        submit(edit, R.id.update_btn, R.id.email, "", "Please enter your full name.");
        submit(edit, R.id.update_btn, R.id.fullname, "Ann", "Please enter your user name.");
        // bob belongs to the second user, but this only matters to the backend, at the last step.
        submit(edit, R.id.update_btn, R.id.username, "bob", "Please enter your e-mail address.");
        submit(edit, R.id.update_btn, R.id.email, "ann@example", "Please enter a valid e-mail address.");
        submit(edit, R.id.update_btn, R.id.email, "ann@example.com", "Please enter a tag line.");
        // Builds 60 x characters: new char[60] holds only '\0', and replace turns each one into x.
        String sixty = new String(new char[60]).replace('\0', 'x');
        // Sixty-one characters are one over the limit.
        submit(edit, R.id.update_btn, R.id.etTagline, sixty + "x", "The tag line must be 60 characters or fewer.");
        // 60 characters pass; the backend then refuses a user name in use
        submit(edit, R.id.update_btn, R.id.etTagline, sixty, "This user name is already taken.");
        // Because the update was refused, ann's tag line stays empty on the backend and the screen
        // stays open.
        assertEquals("", backend.findUser("ann").tagLine);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aPickedImageWithoutAFilePathIsNotTaken() {
        addUser("ann", "secret12");
        EditProfileActivity edit = open(signIn("ann", "secret12"));
        Intent pick = choose(edit, R.id.llSelectPhoto);
        // The entry is added without a file, so query gives a null path; the update still goes
        // through, but no picture is stored.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(null)));
        type(edit, R.id.etTagline, "Hi");
        click(edit, R.id.update_btn);
        waitFor(edit::isFinishing);
        assertEquals("", backend.findUser("ann").picture);
    }

    @Test
    public void turnedBeforeTheProfileComesTheNewScreenFillsTheFields() {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        pick(main, "Profile");
        waitFor(() -> text(main, R.id.tvUsername).equals("ann Name"));
        // hold keeps the user_info answer back until the latch is counted down, so the screen is
        // recreated while the request is still pending.
        CountDownLatch gate = backend.hold("user_info");
        click(main, R.id.ivBtnEdit);
        ActivityController<EditProfileActivity> edit = follow(main, EditProfileActivity.class);
        EditProfileActivity turned = edit.get();
        // recreate replaces the instance: turned is the old one, and edit.get() now returns the
        // new one.
        edit.recreate();
        gate.countDown();
        answered();
        // The new instance fills its fields from the released answer.
        waitFor(() -> text(edit.get(), R.id.email).equals("ann@example.com"));
        // The old instance must not show the server error once the answer arrives.
        assertNull(findText(turned.getWindow().getDecorView(), turned.getString(R.string.server_error)));
    }
}
