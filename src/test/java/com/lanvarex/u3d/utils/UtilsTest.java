/*
 * Tests the utility classes under Robolectric against the app's own resources, manifest meta-data
 * and assets. Dialogs and toasts are posted through a handler, so each check idles the main looper
 * before reading ShadowAlertDialog or ShadowToast. UtilsHelper.blackList is static and is set
 * directly by the test before each check.
 */
package com.lanvarex.u3d.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.lanvarex.u3d.GameTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

public class UtilsTest extends GameTestBase {
    /**
     * Idles first because the dialog is shown from a posted message; null means no dialog was
     * shown at all.
     */
    private static String latestDialogMessage() {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void emulatorCheckShowsItsDialogWhenCheckedOrABlacklistedProcessRuns() {
        // The check flag is false and the blacklist matches no running process, so no dialog may
        // appear.
        UtilsHelper.blackList = Collections.singletonList("other.process");
        UtilsHelper.checkEmulator(false, "no");
        assertNull(latestDialogMessage());
        UtilsHelper.checkEmulator(true, "emulator");
        assertEquals("emulator", latestDialogMessage());
        // The dialog cannot be cancelled, and its title is the same app name that getAppName
        // returns in appFactsAndFiles.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        assertEquals("上古奇迹", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Under Robolectric the process list holds only this app's package, with '#' after each
        // name. A blacklist that contains the package therefore shows the dialog even with the
        // flag false.
        assertEquals(activity.getPackageName() + "#", UtilsHelper.getProcessList());
        UtilsHelper.blackList = Arrays.asList("x", activity.getPackageName());
        UtilsHelper.checkEmulator(false, "blacklisted");
        assertEquals("blacklisted", latestDialogMessage());
    }

    @Test
    public void sdCardCheckAndFreeSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are total, free and available block counts. Shadow blocks are 4096 bytes,
        // so the expected size is the 20 available blocks, 20 × 4096 = 81920, and not the 30 free
        // ones.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 30, 20);
        assertTrue(UtilsHelper.checkSDCard());
        assertEquals(String.valueOf(20L * 4096), UtilsHelper.getAvailableExternalSize());
        assertNull(latestDialogMessage());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(UtilsHelper.checkSDCard());
        // When storage is unmounted, the check returns false and shows the no-storage dialog, and
        // the free size reads "0".
        assertEquals("没有可用的存储空间", latestDialogMessage());
        assertEquals("0", UtilsHelper.getAvailableExternalSize());
    }

    @Test
    public void toastsGoThroughTheHandler() {
        // Duration 0 is Toast.LENGTH_SHORT. The toast only appears after idling, because it too
        // goes through the handler.
        UtilsHelper.makeToast("one", 0);
        idle();
        assertEquals("one", ShadowToast.getTextOfLatestToast());
        Bundle toast = new Bundle();
        toast.putString("text", "two");
        // Sending the toast message directly with a Bundle under the key "text" gives the same
        // result, so that key is part of the message contract.
        UtilsHelper.sendHandlerEvent(UtilsHelper.MSG_TYPE_MAKE_TOAST, toast);
        idle();
        assertEquals("two", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directoriesAreMadeAndRemovedWithTheirContents() throws Exception {
        File root = new File(activity.getFilesDir(), "tree");
        // One call creates both missing levels, a and b.
        assertTrue(UtilsHelper.createDirectory(root + "/a/b"));
        assertTrue(new File(root, "a/b").isDirectory());
        new FileOutputStream(new File(root, "a/b/f.txt")).close();
        // A tree that still holds a file is removed whole. Removing a path that no longer exists
        // still returns true.
        assertTrue(UtilsHelper.removeDirectory(root.getPath()));
        assertFalse(root.exists());
        assertTrue(UtilsHelper.removeDirectory(root.getPath()));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dipAndPxRoundToNearest() {
        // The hdpi density is 1.5. So 11 × 1.5 = 16.5 gives 17, 45 / 1.5 = 30, and 10 / 1.5 ≈ 6.67
        // gives 7, which shows rounding to nearest rather than truncation.
        assertEquals(17, UtilsHelper.dip2px(activity, 11));
        assertEquals(30, UtilsHelper.px2dip(activity, 45));
        assertEquals(7, UtilsHelper.px2dip(activity, 10));
    }

    @Test
    public void appFactsAndFiles() throws Exception {
        assertEquals("上古奇迹", UtilsHelper.getAppName());
        // The test manifest sets JJYX_CHANNEL to "local". A key that is not there gives null here,
        // whereas the SDKParams stub gives "".
        assertEquals("local", UtilsHelper.getMetaDataByKey("JJYX_CHANNEL"));
        assertNull(UtilsHelper.getMetaDataByKey("NOT_THERE"));
        // Thirteen digits is the current time in epoch milliseconds.
        assertTrue(UtilsHelper.getTimeStamp().matches("\\d{13}"));
        assertTrue(UtilsHelper.getScreenResolution().matches("\\d+\\*\\d+"));
        assertEquals(Build.BRAND + "#" + Build.VERSION.RELEASE, UtilsHelper.getBrand());
        // "abc" gives its standard MD5 digest as 32 lowercase hex characters, and null gives an
        // empty string instead of throwing.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new UtilsHelper().getMd5String("abc"));
        assertEquals("", new UtilsHelper().getMd5String(null));

        File png = new File(activity.getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 7×5 PNG is written, so decoding must report width 7. A missing file gives
            // null instead of throwing.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(7, UtilsHelper.file2Bitmap(png.getPath()).getWidth());
        assertNull(UtilsHelper.file2Bitmap(png.getPath() + ".missing"));
    }

    @Test
    public void assetsAreReadAndTheirExistenceRemembered() {
        // notes.txt holds three lines separated by blank lines. For a missing asset, the bytes are
        // null, the string is "" and the asset is reported as absent.
        assertEquals("a\n\nb\n\nc\n", ResourceLoader.getAssetString("notes.txt"));
        assertArrayEquals("a\n\nb\n\nc\n".getBytes(StandardCharsets.UTF_8), ResourceLoader.getAssetBytes("notes.txt"));
        assertTrue(ResourceLoader.isAssetExists("notes.txt"));
        assertNull(ResourceLoader.getAssetBytes("missing.txt"));
        assertEquals("", ResourceLoader.getAssetString("missing.txt"));
        assertFalse(ResourceLoader.isAssetExists("missing.txt"));

        // Blank lines are dropped and the count limits how many of the remaining lines are kept: 2
        // keeps a and b, and 1 keeps a. 0 keeps all of them, and a missing asset gives null.
        assertEquals("a\nb\n", ResourceLoader.readByEmptyLines("notes.txt", 2));
        assertEquals("a\n", ResourceLoader.readByEmptyLines("notes.txt", 1));
        assertEquals("a\nb\nc\n", ResourceLoader.readByEmptyLines("notes.txt", 0));
        assertNull(ResourceLoader.readByEmptyLines("missing.txt", 0));
    }

    @Test
    public void resourcesByName() {
        assertEquals("确定", LanguageUtil.getString("jy_confirm"));
        // Ids are looked up by resource type as well as by name: launch_screen exists as a
        // drawable but gives 0 as a mipmap, and an unknown name also gives 0.
        assertNotEquals(0, ResourceUtil.getDrawableId(activity, "launch_screen"));
        assertNotEquals(0, ResourceUtil.getColorId(activity, "splash_bg_color"));
        assertEquals(0, ResourceUtil.getStringId(activity, "not_a_string"));
        assertEquals(0, ResourceUtil.getMipmapId(activity, "launch_screen"));
    }

    @Test
    public void numbersAreParsedByTruncation() {
        // Decimals truncate toward zero, so "3.9" gives 3 and "-2.9" gives -2. Text that does not
        // parse, and null, both give 0.
        assertEquals(3, MathUtil.string2Int("3.9"));
        assertEquals(-2, MathUtil.string2Int("-2.9"));
        assertEquals(0, MathUtil.string2Int("x"));
        assertEquals(0, MathUtil.string2Int(null));
        // 16777217 is 2^24 + 1, which a float cannot hold; its nearest float, 16777216, is what
        // string2Int must return. string2Long keeps the exact value.
        assertEquals(16777216, MathUtil.string2Int("16777217"));
        assertEquals(-7L, MathUtil.string2Long("-7.5"));
        assertEquals(16777217L, MathUtil.string2Long("16777217"));
        assertEquals(0L, MathUtil.string2Long("1e"));
    }
}
