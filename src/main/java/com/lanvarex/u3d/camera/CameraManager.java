/*
 * Runs a camera-capture or album-pick flow for the game and reports the resulting image path back
 * through UnityMessageSender. init must run first, since every step uses the stored activity.
 * openCamera and openAlbum store the target path, box size and option, then ask for permission and
 * start an activity for a result. The host activity must forward its onActivityResult here; that
 * chains an optional square crop through the Crop library into resizePicture. resizePicture scales
 * and rotates the image, overwrites the target path with a JPEG, and sends the path to the game.
 * All of this state lives in fields of one lazily created instance.
 */
package com.lanvarex.u3d.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lanvarex.u3d.JYPermissionHelper;
import com.lanvarex.u3d.UnityMessageSender;
import com.lanvarex.u3d.permission.PermissionParam;
import com.lanvarex.u3d.permission.api.IAction;
import com.lanvarex.u3d.usersystem.IUserSystem;
import com.lanvarex.u3d.utils.LogUtil;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropUtil;
import com.soundcloud.android.crop.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class CameraManager {
    private static final String TAG = "CameraManager";
    /**
     * The single shared instance, created by getInstance.
     */
    private static CameraManager sInstance;
    private Activity mCurAct = null;

    /**
     * The destination file for every flow, and also the crop source; an empty string means no
     * destination, and readyToCrop then shows a tip instead of cropping.
     */
    private static String mPhotoSrc = "";

    /**
     * The image URI from the album pick; it is cleared on a camera result and otherwise kept
     * between calls.
     */
    private Uri mUri = null;
    /**
     * The box the final image is scaled to fit; the default of 1 applies until openCamera or
     * openAlbum sets it.
     */
    private int mShowW = 1;
    private int mShowH = 1;
    /**
     * Holds the option of the current flow; doCallback reads it to choose the result tag, and 0
     * means no flow has started.
     */
    private int mOption = 0;
    /**
     * These values serve both as request codes for startActivityForResult and as mOption values;
     * doCallback reports only 101 and 102.
     */
    private static int OPTION_ALBUM = 102;
    private static int OPTION_CAMERA = 101;
    private static int OPTION_CAPTURE = 103;

    /**
     * Set only by openAlbum; the camera result path goes to readyToCrop without checking it.
     */
    private boolean mNeedCrop = true;

    /**
     * 0 makes openAlbum ask for permission first and 1 opens the picker directly; any other value
     * makes openAlbum do nothing.
     */
    private int permissionTag = 0;

    private CameraManager() {}

    /**
     * Tells the game that no photo path is available by sending a JSON object with "flag" and
     * "str" keys under the "OnExtraAPI" tag.
     */
    private void showTips() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("flag", IUserSystem.EXTRA_SHOW_ROLL_TIPS);
            jo.put("str", IUserSystem.TIP_NOT_SUPPORT_CAMERA);
            UnityMessageSender.sendToGame("OnExtraAPI", jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a File object for mPhotoSrc without creating the file or its parent folders on disk.
     */
    private File createImageFile() throws IOException {
        return new File(mPhotoSrc);
    }

    private void doCallback(String path) {
        String tag = "";
        if (mOption == OPTION_CAMERA) {
            tag = "OnOpenCameraResult";
        } else if (mOption == OPTION_ALBUM) {
            tag = "OnOpenAlbumResult";
        } else {
            return;
        }

        UnityMessageSender.sendToGame(tag, path);
    }

    private Uri getFileUri(String path) {
        Uri uri = null;
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mCurAct, mCurAct.getPackageName() + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Created on first call, with no locking.
     */
    public static CameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
        return sInstance;
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // Crop.getOutput gives the cropped "dest" file, and resizePicture writes its scaled
            // result to mPhotoSrc.
            resizePicture(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Log.e(TAG, "crop error");
        }
    }

    private void readyToCrop() {
        if (mUri == null) {
            // Without an album URI the file at mPhotoSrc is used, so a camera result is cropped
            // from the file the camera wrote.
            if (mPhotoSrc.equals("")) {
                showTips();
                return;
            } else {
                mUri = getFileUri(mPhotoSrc);
            }
        }
        if (mUri != null) {
            startCrop(mUri);
        }
    }

    /**
     * The crop source is always the file at mPhotoSrc, copied to the cache file "src". If that
     * copy fails the crop does not start, so an older "src" is never cropped. The fixed cache
     * names mean each crop overwrites the previous one.
     */
    private void startCrop(Uri uri) {
        Uri srcUri = Uri.fromFile(new File(mCurAct.getCacheDir(), "src"));
        Uri destUri = Uri.fromFile(new File(mCurAct.getCacheDir(), "dest"));
        try {
            FileUtils.copyFile(mPhotoSrc, srcUri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Crop.of(srcUri, destUri).asSquare().start(mCurAct);
    }

    public void init(Activity act) {
        mCurAct = act;
        // Sets the default destination to <external files dir>/photo/temp_photo; if that dir is
        // unavailable, mPhotoSrc keeps its current value.
        File path = mCurAct.getExternalFilesDir(null);
        if (path != null) {
            try {
                mPhotoSrc = path.getAbsolutePath() + "/photo/temp_photo";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Results other than RESULT_OK, such as a cancelled pick or crop, end the flow and nothing
        // is sent to the game.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPTION_CAMERA) {
                // Clearing the old album URI makes readyToCrop crop from mPhotoSrc, where
                // EXTRA_OUTPUT told the camera to write.
                mUri = null;
                if (mPhotoSrc.equals("")) {
                    File path = mCurAct.getExternalFilesDir(null);
                    if (path == null) {
                        showTips();
                        return;
                    } else {
                        try {
                            mPhotoSrc = path.getAbsolutePath() + "/photo/temp_photo";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == OPTION_ALBUM) {
                if (result != null) {
                    mUri = result.getData();
                }
                if(mUri != null) {
                    try {
                        // The picked image is copied into mPhotoSrc so that cropping and resizing
                        // work on this class's own file. A failed copy ends the flow with no
                        // callback, so no stale or missing file is cropped or reported.
                        FileUtils.copyFile(FileUtils.getPath(mCurAct, mUri), mPhotoSrc);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // Without a crop, the copied file is reported as is, with no resizing or EXIF
                // rotation.
                if (!mNeedCrop) {
                    doCallback(mPhotoSrc);
                    return;
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                // The crop result goes on to resizePicture, which writes mPhotoSrc and sends the
                // callback.
                handleCrop(resultCode, result);
                return;
            } else {
                return;
            }
            readyToCrop();

        }
    }

    /**
     * The saved path, option and size replace the ones that init set up for the new activity, so
     * a camera or album result that arrives after a restore ends as the game asked.
     * savedInstanceState must not be null.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("mPhotoSrc")) {
            mPhotoSrc = savedInstanceState.getString("mPhotoSrc");
            mShowW = savedInstanceState.getInt("mShowW", mShowW);
            mShowH = savedInstanceState.getInt("mShowH", mShowH);
            mOption = savedInstanceState.getInt("mOption", mOption);
            mNeedCrop = savedInstanceState.getBoolean("mNeedCrop", mNeedCrop);
        }
    }

    /**
     * These keys are the ones onRestoreInstanceState reads back; mUri and permissionTag are not
     * stored.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mPhotoSrc", mPhotoSrc);
        outState.putInt("mShowW", mShowW);
        outState.putInt("mShowH", mShowH);
        outState.putInt("mOption", mOption);
        outState.putBoolean("mNeedCrop", mNeedCrop);
    }

    public void openAlbum(String src, int width, int height) {
        mPhotoSrc = src;
        mShowW = width;
        mShowH = height;
        mOption = OPTION_ALBUM;
        // Cropping needs both sizes above zero; for example, (0, 300) reports the copied image
        // unscaled.
        mNeedCrop = width > 0 && height > 0;

        if (permissionTag == 0) {
            JYPermissionHelper.openAlbum(new IAction() {
                @Override
                public void onAction(int code, List<PermissionParam> grant, List<PermissionParam> denyList) {
                    if (denyList.size() <= 0) {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Pick intent for any image type from external media, with read permission
                        // granted on the returned URI.
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mCurAct.startActivityForResult(pickIntent, OPTION_ALBUM);
                    } else {
                        LogUtil.LOGD("onAction: 用户拒绝使用相册");
                    }
                }
            }, mCurAct);
        } else if (permissionTag == 1) {
            // Permission is taken as already granted here, so the picker starts at once.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mCurAct.startActivityForResult(pickIntent, OPTION_ALBUM);
        }
    }

    /**
     * Reuses the path, size, option and crop setting stored by the last openAlbum call.
     */
    public void openAlbumAgain() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mCurAct.startActivityForResult(pickIntent, OPTION_ALBUM);
    }

    /**
     * Unlike openAlbum, this always asks for permission through JYPermissionHelper and leaves
     * mNeedCrop unchanged.
     */
    public void openCamera(String src, int width, int height) {
        mPhotoSrc = src;
        mShowW = width;
        mShowH = height;
        mOption = OPTION_CAMERA;

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        JYPermissionHelper.openCamera(new IAction() {
            @Override
            public void onAction(int code, List<PermissionParam> grant, List<PermissionParam> denyList) {
                if(denyList.size() <= 0){
                    //用户允许使用相机
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        LogUtil.LOGD("create temp photo failed");
                    }

                    if (photoFile != null) {
                        Uri imgUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgUri = FileProvider.getUriForFile(mCurAct, mCurAct.getPackageName() + ".FileProvider", photoFile);
                        } else {
                            imgUri = Uri.fromFile(photoFile);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                        // The camera gets no file name of its own; it writes straight to mPhotoSrc
                        // through the EXTRA_OUTPUT URI.
                        mCurAct.startActivityForResult(intent, OPTION_CAMERA);
                    }
                }else{
                    LogUtil.LOGD("onAction: 用户拒绝使用相机");
                }
            }
        },mCurAct);
    }

    public void resizePicture(Uri uri) {
        // A null URI, which Crop.getOutput can give, falls back to the file at mPhotoSrc.
        if (uri == null) {
            uri = Uri.fromFile(new File(mPhotoSrc));
        }
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(mCurAct.getContentResolver(), uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // An image that can't be decoded ends the flow with no callback, as a failed crop does.
        if (bm == null) {
            return;
        }

        int w = bm.getWidth();
        int h = bm.getHeight();
        float p = (float) mShowW / w;
        float q = (float) mShowH / h;
        // The smaller ratio fits the whole image inside the box and keeps its aspect ratio. For
        // example, 2000x1000 into 500x500 gives p = 0.25 and q = 0.5, so scale = 0.25 and the
        // result is 500x250. A ratio above 1 enlarges the image.
        float scale = p > q ? q : p;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        try {
            int exif = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            matrix.preRotate(CropUtil.exifToDegrees(exif));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The matrix scales and rotates in one pass; filter = true smooths the scaled pixels.
        Bitmap result = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);

        // The decoded source is no longer needed once result exists, so its pixel memory is
        // released early.
        if (!bm.isRecycled()) {
            bm.recycle();
        }

        File pic = new File(mPhotoSrc);
        // Overwrites mPhotoSrc at JPEG quality 100.
        try (FileOutputStream out = new FileOutputStream(pic)) {
            if (result.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Because this runs in finally, the game gets the path even when opening or writing
            // the file throws.
            doCallback(mPhotoSrc);
        }
    }

    /**
     * Only openAlbum reads this value.
     */
    public void setPermissionTag(int permissionTag) {
        this.permissionTag = permissionTag;
    }
}
