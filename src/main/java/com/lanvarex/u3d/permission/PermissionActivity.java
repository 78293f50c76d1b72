/*
 * The static fields carry one request from request() to the activity instance the system creates,
 * because only a plain Intent is started. onCreate asks for sMissing. onRequestPermissionsResult
 * moves granted entries into sGrant and keeps the rest as the new sMissing. It then either
 * finishes with code 0 or shows a dialog whose buttons ask again for only the denied entries or
 * finish with code 1. finishWith hands the lists to the callback.
 */
package com.lanvarex.u3d.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.lanvarex.u3d.permission.api.IAction;
import com.lanvarex.u3d.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent activity that asks the system for the missing permissions and receives the answer,
 * since the game's activity does not pass permission results on. When some are denied, a dialog
 * says what each is for and offers to ask again or to report the denial.
 */
public class PermissionActivity extends Activity {
    /**
     * Marks the results of this activity's own request; results with other codes are ignored.
     */
    private static final int REQUEST_CODE = 7001;

    /**
     * Only one request is held at a time; a second call to request overwrites the first one's
     * lists and callback.
     */
    private static List<PermissionParam> sGrant;
    private static List<PermissionParam> sMissing;
    private static IAction sCallback;

    static void request(Context context, List<PermissionParam> grant, List<PermissionParam> missing, IAction callback) {
        sGrant = grant;
        sMissing = missing;
        sCallback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        askMissing();
    }

    private void askMissing() {
        // After a denial, sMissing holds only the denied entries, so asking again skips those that
        // were granted in the meantime.
        String[] permissions = new String[sMissing.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = sMissing.get(i).getPermission();
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        final List<PermissionParam> denied = new ArrayList<>();
        for (PermissionParam param : sMissing) {
            // Results are matched by name, not by position. A permission absent from the result
            // arrays, for example when both arrays come back empty, counts as denied.
            int index = indexOf(permissions, param.getPermission());
            if (index >= 0 && index < grantResults.length && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                // sGrant is the list passed to request, so it grows in place and keeps the entries
                // granted in earlier rounds.
                sGrant.add(param);
            } else {
                denied.add(param);
            }
        }
        sMissing = denied;
        if (denied.isEmpty()) {
            finishWith(0);
            return;
        }
        // One info line per denied permission; trim drops the final newline.
        StringBuilder message = new StringBuilder();
        for (PermissionParam param : denied) {
            message.append(param.getInfo()).append("\n");
        }
        // Not cancelable, so back cannot dismiss it and one of the two buttons always decides what
        // happens next.
        new AlertDialog.Builder(this)
                .setTitle(LanguageUtil.getString("permission_deny_title"))
                .setMessage(message.toString().trim())
                .setCancelable(false)
                .setPositiveButton(LanguageUtil.getString("permission_again"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        askMissing();
                    }
                })
                .setNegativeButton(LanguageUtil.getString("permission_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(1);
                    }
                })
                .show();
    }

    private static int indexOf(String[] permissions, String permission) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(permission)) {
                return i;
            }
        }
        return -1;
    }

    private void finishWith(int code) {
        // The shared state is copied to locals and sCallback is cleared before the callback runs;
        // the callback is invoked after finish() has been requested.
        IAction callback = sCallback;
        List<PermissionParam> grant = sGrant;
        List<PermissionParam> denied = sMissing;
        sCallback = null;
        finish();
        callback.onAction(code, grant, denied);
    }
}
