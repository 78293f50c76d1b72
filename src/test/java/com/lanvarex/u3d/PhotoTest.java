/*
 * Exercises the photo flows on the shadowed activity: camera, album and screen capture, each
 * ending with a message to the game that carries the destination path. Camera and album results
 * pass through a crop screen whose result is fed back by hand, and the saved file is then decoded
 * to check the square crop and resize. The tests also cover each way a flow stops without a
 * message: refused permission, a cancelled capture or crop, a camera that wrote nothing, a pick
 * that cannot be copied and an unwritable capture path. One test delivers a camera result to a
 * game rebuilt from saved state.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lanvarex.u3d.camera.CameraManager;
import com.soundcloud.android.crop.CropImageActivity;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class PhotoTest extends GameTestBase {
    /** FileProvider keeps the roots it found in a static cache; each test has new folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reached by reflection because the field is private; the map is emptied in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void writeJpeg(File file, int width, int height) throws IOException {
        // Creates the photo or DCIM folder first, since the output stream cannot create
        // directories.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; only the dimensions are checked later, so the pixel content does not
            // matter.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Takes the crop screen that the game's activity started, presses Done and hands back its result. */
    private void cropAndReturn() {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // Fails if anything other than the crop screen was started.
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // android.R.id.button1 is the crop screen's Done button; its result code and intent are
        // then copied to the game as a real result would arrive.
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private static void assertImage(String path, int width, int height) {
        // decodeFile returns null for a missing or unreadable file, which shows up here as a
        // NullPointerException instead of a size mismatch.
        Bitmap result = BitmapFactory.decodeFile(path);
        assertEquals(width, result.getWidth());
        assertEquals(height, result.getHeight());
    }

    /** The camera writes a 200×100 photo for a 50×40 request; the game gets it cropped square, at 40×40. */
    private void photoIsTakenCroppedAndReported(ShadowActivity.IntentForResult capture, File photo) throws IOException {
        writeJpeg(photo, 200, 100);
        // The camera writes to the output URI it was given up front, so the result intent carries
        // no data.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        idle();
        cropAndReturn();
        // The reported path is the requested destination, not the content URI.
        assertEquals(photo.getPath(), messages("OnOpenCameraResult").get(0));
        assertImage(photo.getPath(), 40, 40);
    }

    @Test
    public void cameraPhotoIsCroppedSquareAndResized() throws Exception {
        File photo = new File(activity.getExternalFilesDir(null), "photo/head.jpg");
        api.openCamera(photo.getPath(), 50, 40);
        // The camera permission is granted through the permission screen before capture starts.
        answerPermissions(true);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content URI from the FileProvider, not a file URI, is what the capture intent hands
        // out.
        assertEquals("content", output.getScheme());
        assertEquals("com.valsadex.p1.gat99.FileProvider", output.getAuthority());

        photoIsTakenCroppedAndReported(capture, photo);
    }

    @Test
    public void cancelledOrRefusedStepsSendNothing() throws Exception {
        File photo = new File(activity.getExternalFilesDir(null), "photo/head.jpg");
        api.openCamera(photo.getPath(), 50, 40);
        // A refusal followed by cancel in the deny dialog must leave no capture started.
        refusePermissions();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Granted in advance, so later openCamera calls skip the permission screen and start the
        // capture directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        api.openCamera(photo.getPath(), 50, 40);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled capture with a null intent starts no crop.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A small photo is already on disk so the OK result below has a file to crop; that crop is
        // then cancelled and must report nothing.
        writeJpeg(photo, 20, 20);
        api.openCamera(photo.getPath(), 50, 40);
        capture = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        idle();

        // A camera that wrote no photo starts no crop of an older one.
        photo.delete();
        // The same request after deletion: an OK result alone is not enough, because the file must
        // exist.
        api.openCamera(photo.getPath(), 50, 40);
        capture = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // None of the four attempts sent a camera result.
        assertTrue(messages("OnOpenCameraResult").isEmpty());
    }

    @Test
    public void cameraResultAfterTheGameWasRecreatedEndsAsAsked() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File photo = new File(activity.getExternalFilesDir(null), "photo/head.jpg");
        api.openCamera(photo.getPath(), 50, 40);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Bundle saved = new Bundle();
        // The state is saved before destroy, as the system would keep it across the process's
        // death; the capture intent from before stays in hand.
        controller.pause().stop().saveInstanceState(saved).destroy();

        // The process is gone while the camera runs; a new one brings the game back from its state.
        Field instance = CameraManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing the singleton drops what the old instance knew about the pending request, so
        // only the saved bundle carries it into the new activity.
        instance.set(null, null);
        // The field is replaced, so the shared helper below delivers the result to the rebuilt
        // activity.
        activity = Robolectric.buildActivity(JYMainActivity.class).setup(saved).get();
        photoIsTakenCroppedAndReported(capture, photo);
    }

    @Test
    public void albumPhotoIsCopiedCroppedAndResized() throws Exception {
        File picked = new File(activity.getExternalFilesDir(null), "DCIM/picked.jpg");
        // A 60×90 portrait source, so the crop has to cut the height to make it square.
        writeJpeg(picked, 60, 90);
        File photo = new File(activity.getExternalFilesDir(null), "photo/album.jpg");
        // The destination differs from the picked file; the pick is expected to be copied there
        // before cropping.
        api.openAlbum(photo.getPath(), 30, 30);
        answerPermissions(true);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A file URI, as Uri.fromFile builds it, stands in the picker's result data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        cropAndReturn();
        assertEquals(photo.getPath(), messages("OnOpenAlbumResult").get(0));
        // 30×30 was asked for, and 30×30 is written at the destination path.
        assertImage(photo.getPath(), 30, 30);
    }

    @Test
    public void albumWithoutSizeReportsTheCopyUncropped() throws Exception {
        // Granted in advance, so openAlbum starts the picker without the permission screen.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(activity.getExternalFilesDir(null), "DCIM/picked.jpg");
        writeJpeg(picked, 60, 90);
        File photo = new File(activity.getExternalFilesDir(null), "photo/album.jpg");
        // A width of 0 means no crop size, so the copy is reported as it is.
        api.openAlbum(photo.getPath(), 0, 30);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        // No crop screen follows the pick.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(photo.getPath(), messages("OnOpenAlbumResult").get(0));
        // Byte-for-byte equal, so the copy was not re-encoded.
        assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(photo.toPath())));

        // A pick whose file can't be copied reports nothing.
        api.openAlbum(photo.getPath(), 0, 30);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // The source path has .gone appended and was never written.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked + ".gone"))));
        idle();
        // Still one message, the one from the first pick.
        assertEquals(1, messages("OnOpenAlbumResult").size());
    }

    @Test
    public void screenCaptureWritesAnImageOfTheAskedSize() {
        File shot = new File(activity.getFilesDir(), "shot.jpg");
        // The image is expected at exactly the asked 64×48.
        api.captureScreen(shot.getPath(), 64, 48);
        assertEquals(shot.getPath(), messages("OnCaptureScreenResult").get(0));
        assertImage(shot.getPath(), 64, 48);

        // The parent folders do not exist; the test expects no second message.
        api.captureScreen(new File(activity.getFilesDir(), "no/such/dir/shot.jpg").getPath(), 64, 48);
        assertEquals(1, messages("OnCaptureScreenResult").size());
    }
}
