/*
 * Offers to take a photo or pick one from the gallery, then hands the result to an
 * ImageSelectListener as a File. A target file under the app's external files directory is
 * prepared in onCreate. The camera writes straight into it, while a gallery pick is resolved to a
 * path through MediaStore and copied over it. When useUri is set, the image first goes through the
 * cropping library at the configured aspect ratio, and the cropped file is delivered instead. The
 * listener is called at most once: deliverImage clears it after use, and dismissing or cancelling
 * sends null only if nothing was delivered yet.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.BitmapUtils;
import com.ralnelin.weconreader.util.FileUtils;
import com.ralnelin.weconreader.util.Logger;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

/**
 * @description: 头像等图片上传选择
 */
public class ImagePickerDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**请求码**/
    public static final int REQUEST_GALLERY = 3001;
    public static final int REQUEST_CAMERA = 3002;
    /**
     * Handled in onActivityResult by passing the file path to BitmapUtils.getSmallPhoto, logging
     * its size and delivering it.
     */
    public static final int REQUEST_CAMERA_FILE = 3003;

    private Uri photoUri;
    /**
     * Shared output file for the camera, the gallery copy and the crop input; photoUri is its file
     * Uri.
     */
    private File photoFile;
    private ImageSelectListener callback;
    /**
     * The default crop ratio is 1:1; setAspectRatio can change it any time before startCrop runs.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * When true, the image goes through cropping before delivery; when false, the uncropped file
     * is delivered directly.
     */
    private boolean useUri;

    /**
     * 选择图片的回调
     */
    public interface ImageSelectListener {
        void onImageSelected(File fileUri);
    }

    public static ImagePickerDialog newInstance(ImageSelectListener callback, boolean useUri) {
        ImagePickerDialog fragment = new ImagePickerDialog();
        fragment.setCallback(callback);
        fragment.useUri = useUri;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPhotoFile();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.chooser_Image_titile);
        builder.setItems(new String[]{getString(R.string.camera), getString(R.string.photo)}, this);

        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the list's item handler with onItemClick, so picking a row launches the camera
        // or gallery while the dialog stays open until deliverImage dismisses it.
        if (dialog != null && dialog.getListView() != null) {
            dialog.getListView().setOnItemClickListener(this);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing with nothing delivered sends null; when the dismissal comes from deliverImage
        // itself, the callback is already cleared and nothing is sent twice.
        super.onDismiss(dialog);
        Logger.log("onDismiss  " + (callback != null));
        //关闭时回调空结果
        deliverImage(null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Logger.log("onCancel  " + (callback != null));
        //取消时回调空结果
        deliverImage(null);
    }

    private void createPhotoFile() {
        // Prefixing the current time in milliseconds keeps file names distinct between instances;
        // this needs the fragment attached because it uses getActivity.
        photoFile = new File(getActivity().getExternalFilesDir(null), System.currentTimeMillis() + "image.jpg");
        photoUri = Uri.fromFile(photoFile);
    }

    public void startCrop(Uri uri) {
        // Started from this fragment so the crop result arrives in this fragment's
        // onActivityResult; the output is JPEG at aspectX:aspectY with flipping turned off.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(aspectX, aspectY)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setMultiTouchEnabled(true)
                .setAllowFlipping(false)
                .start(getContext(), this);
    }

    public void deliverImage(File imageUri) {
        // Clearing the callback before dismissing turns later onDismiss and onCancel calls into
        // no-ops, so a listener never receives a file followed by null.
        if (callback != null) {
            callback.onImageSelected(imageUri);
            callback = null;
            if (getShowsDialog()) {
                dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String picturePath = null;
        Logger.log(getClass().getName(), "requestCode-->" + requestCode + " resultCode-->" + resultCode + " data-->" + data);
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            // Maps the picked content Uri to a file path through the MediaStore DATA column; the
            // cursor is closed in finally whatever the read yields.
            Cursor cat = getActivity().getContentResolver().query(uri, projection, null, null, null);
            if (cat != null) {
                try {
                    int col = cat.getColumnIndex(projection[0]);
                    if (cat.moveToFirst() && col >= 0) {
                        picturePath = cat.getString(col);
                    }
                } finally {
                    cat.close();
                }
            }
            // When no path is found, the pick is ignored and the dialog stays open with the
            // listener still set.
            if (picturePath == null) {
                return;
            }
            // Copies into photoFile so gallery and camera results continue from the same file.
            FileUtils.copyFile(picturePath, photoFile.getPath());

            if (useUri) {
                startCrop(photoUri);
            } else {
                deliverImage(photoFile);
            }
            Logger.log(getClass().getName(), "picturePath-->" + picturePath);

        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {

            if (useUri) {
                startCrop(photoUri);
            } else {
                deliverImage(photoFile);
            }

        } else if (requestCode == REQUEST_CAMERA_FILE && resultCode == Activity.RESULT_OK) {
            BitmapUtils.getSmallPhoto(photoFile.getPath());
            Logger.log(getClass().getName(), "file.length-->" + FileUtils.formatFileSize(photoFile.length()));
            deliverImage(photoFile);
        }

        // 裁剪页面返回的结果
        if (requestCode == 203) {
            // Checked independently of the branches above; on success the cropped image's path
            // becomes the delivered File, and for result code 204 only the error is logged.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                Logger.log("xxx Cropping successful:%s", resultUri);
                deliverImage(new File(resultUri.getPath()));
            } else if (resultCode == 204) {
                Logger.log("xxx Cropping failed:%s", result.getError());
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        switch (position) {
            case 0: //拍照
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the photo into photoFile, which is why the
                // REQUEST_CAMERA branch never reads the result Intent.
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                launchIntent(intent, REQUEST_CAMERA);
                break;
            case 1: //从相册选择
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                launchIntent(intent, REQUEST_GALLERY);
                break;
            default:
                break;
        }
    }

    private void launchIntent(Intent intent, int i) {
        // Launched from the fragment, so results return to this fragment's onActivityResult.
        startActivityForResult(intent, i);
    }

    public ImageSelectListener getCallback() {
        return callback;
    }

    public void setCallback(ImageSelectListener callback) {
        this.callback = callback;
    }

    public void setAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
    }
}
