/*
 * Checks JYPermissionHelper and the activity's own requestPermission against the permission screen
 * and its dialogs. Each callback is recorded as "code [granted] [denied]" with the
 * android.permission. prefix dropped, so a whole answer history compares as one string; code 0
 * comes with grants and code 1 with a denial.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.lanvarex.u3d.permission.PermissionParam;
import com.lanvarex.u3d.permission.api.IAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionTest extends GameTestBase {
    private final List<String> answers = new ArrayList<>();

    private final IAction record = new IAction() {
        @Override
        public void onAction(int code, List<PermissionParam> grant, List<PermissionParam> denyList) {
            // One entry per callback, so a callback that fires twice shows up as two entries.
            answers.add(code + " " + names(grant) + " " + names(denyList));
        }
    };

    private static String names(List<PermissionParam> params) {
        List<String> names = new ArrayList<>();
        for (PermissionParam param : params) {
            names.add(param.getPermission().replace("android.permission.", ""));
        }
        return names.toString();
    }

    @Test
    public void cameraGrantedByThePlayerIsReportedGranted() {
        // Nothing is answered until the player responds on the screen the helper started.
        JYPermissionHelper.openCamera(record, activity);
        assertTrue(answers.isEmpty());
        answerPermissions(true);
        assertEquals("[0 [CAMERA] []]", answers.toString());

        // Once granted, it is not asked again.
        JYPermissionHelper.openCamera(record, activity);
        // No screen is started, and the answer arrives at once, the same as the first.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("0 [CAMERA] []", answers.get(1));
    }

    @Test
    public void refusalShowsWhatItIsForThenCancelReportsDenied() {
        JYPermissionHelper.openCamera(record, activity);
        answerPermissions(false);
        // The deny dialog names the refused use, and its positive button offers to ask again.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("权限被拒绝", shadowOf(dialog).getTitle().toString());
        assertEquals("拍照需要使用相机", shadowOf(dialog).getMessage().toString());
        assertEquals("重新申请", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The callback waits for the choice made in the dialog.
        assertTrue(answers.isEmpty());

        clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        // Cancel reports code 1 with CAMERA in the denied list.
        assertEquals("[1 [] [CAMERA]]", answers.toString());
    }

    @Test
    public void askAgainFromTheDialogRequestsTheDeniedOnesOnceMore() {
        JYPermissionHelper.openAlbum(record, activity);
        // The same screen object stays alive, and it is the one that asks again.
        android.app.Activity screen = answerPermissions(false);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        // READ_EXTERNAL_STORAGE is the first permission the album asks for on the retry.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Granted in the shadow application as well, so the screen's own check agrees with the
        // result passed in.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[0 [READ_EXTERNAL_STORAGE] []]", answers.toString());
        // Once it has answered, the permission screen closes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void necessaryPermissionsAnswerAtOnce() {
        JYPermissionHelper.getNecessaryPermissions(record, activity);
        // With nothing to request, the answer is code 0 with both lists empty, and no screen is
        // opened.
        assertEquals("[0 [] []]", answers.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void requestPermissionShowsRationaleBeforeRequesting() {
        activity.requestPermission(Manifest.permission.RECORD_AUDIO, "mic", 5);
        // No rationale is due for RECORD_AUDIO, so the request goes out directly with code 5.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.requestPermission(Manifest.permission.CAMERA, "camera", 6);
        // With a rationale due, no request is made yet, so the last request is still code 5.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        AlertDialog dialog = clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("camera", shadowOf(dialog).getMessage().toString());
        // Only the dialog's positive button sends the request, which carries code 6; the dialog
        // showed the text that was passed in.
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
