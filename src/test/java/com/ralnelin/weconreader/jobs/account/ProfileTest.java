/*
 * Signs in, opens the account screen from the Me tab and edits one field at a time, checking both
 * the screen and the server's account record. The avatar path runs through three result steps: a
 * gallery pick answered by the Gallery provider, then a crop, then an upload. Sex, birthday and
 * mobile go through dialogs.
 */
package com.ralnelin.weconreader.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.MyAccountActivity;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The account screen edits the avatar, sex, birthday and mobile on the server. */
public class ProfileTest extends AccountTestBase {

    /** The phone's gallery: answers the picked image's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test must set it before the
         * provider is queried.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row holding the path in every requested column, whatever the URI or
         * selection.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * The write methods do nothing; only query and getType are used.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /**
     * Logs in first, so that the Me tab and the account screen show that user.
     */
    private static MyAccountActivity accountOf(String mobile, String password) {
        logIn(mobile, password);
        return myAccount(meTab().get());
    }

    @Test
    public void avatarPickedFromTheGalleryIsCroppedAndUploaded() throws Exception {
        MyAccountActivity account = accountOf("13800000001", "123456");
        tap(account, R.id.rl_EditAvatar);
        ListView choices = dialog().getListView();
        // Position 1 is the second choice, which starts an ACTION_PICK intent.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 40×30 JPEG is written so that the cropper has an image it can decode.
        File photo = new File(account.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The picked item's URI is returned; its path comes from Gallery.path.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        // The activity answers the pick by starting the cropper; its result is relayed back
        // unchanged.
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        shadowOf(account).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();

        assertEquals("修改成功", toast());
        String avatar = server.account("13800000001").avatar;
        // The server stored non-empty avatar bytes under user id 10001.
        assertTrue(server.state().avatars.get(10001).length > 0);
        // The local user now holds the same avatar value as the server record.
        assertEquals(avatar, UserManager.getUser(account).avatar);
    }

    @Test
    public void sexAndBirthdayAreSaved() {
        MyAccountActivity account = accountOf("13800000002", "abcdef");
        tap(account, R.id.rl_Sex);
        ListView choices = dialog().getListView();
        // Position 0 shows the first label and stores sex 1 on the server.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        pressPositive(dialog());
        assertEquals("男", text(account, R.id.tv_Sex));
        assertEquals(1, server.account("13800000002").sex);

        tap(account, R.id.rl_Birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 2 is March and the date shows as "2001-03-09".
        picker.updateDate(2001, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2001-03-09", text(account, R.id.tv_Birthday));
        assertEquals("2001-03-09", server.account("13800000002").birthday);
    }

    @Test
    public void aMobileIsAddedOnlyToAnAccountWithoutOne() {
        // The telephone is cleared before logging in, so that the edit is allowed.
        server.account("13800000001").telephone = "";
        MyAccountActivity account = accountOf("13800000001", "123456");
        tap(account, R.id.rl_EditMobile);
        ((EditText) dialog().findViewById(R.id.ed_Nickname)).setText("13900000301");
        pressPositive(dialog());
        assertEquals("13900000301", text(account, R.id.tv_Mobile));
        assertEquals("13900000301", server.account("13800000001").telephone);
        // Once a mobile is set, a second tap only shows the hint toast.
        tap(account, R.id.rl_EditMobile);
        assertEquals(account.getString(R.string.modification_mobile_added_hint), toast());
    }
}
