/*
 * Uploads a new face image for the current user to User/editFaceImg as a file upload. The raw
 * Result goes to the Handler with what MSG_EDIT_FACE_IMAGE.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EditFaceImageTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, Result> {
    public final static int MSG_EDIT_FACE_IMAGE = 1015;

    private Handler handler;
    private File faceImage;

    public EditFaceImageTask(Handler handler, File faceImage) {
        this.handler = handler;
        this.faceImage = faceImage;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> parameters = ApiRequest.buildCommonParams();
        parameters.put("encryptId", UserManager.getEncryptId());
        // The file goes in its own map, keyed by the form field name face_img, apart from the
        // plain text parameters.
        Map<String, File> files = new HashMap<>();
        files.put("face_img", faceImage);
        return ApiRequest.requestWithFiles("User/editFaceImg", parameters, files);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_EDIT_FACE_IMAGE, result).sendToTarget();
    }
}
