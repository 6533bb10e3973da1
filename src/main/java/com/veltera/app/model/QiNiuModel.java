/*
 * Uploads a local file to Qiniu cloud storage and returns its public address. onUpload compresses
 * the file, asks the app's server for an upload token and base URL, puts the compressed file under
 * a chosen key with the UploadManager built in the constructor, and reports the base URL plus the
 * key to the listener. Every failing step ends in onQiNiuFailure, most of them with a toast. Only
 * the token request carries the tag that cancelRequest uses; the storage put is not tagged.
 */
package com.veltera.app.model;

import android.net.Uri;
import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.AppConfig;
import com.veltera.app.R;
import com.veltera.app.contract.QiNiuContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.DateUtils;
import com.veltera.common.utils.ImageCompressKits;
import com.veltera.common.utils.LogUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuModel implements QiNiuContract.Model {

    private final String TAG = "QINIU_TAG";
    /**
     * Built once per model from the configuration in the constructor and reused for every upload.
     */
    private UploadManager mUploadManager;
    /**
     * Options shared by every upload. Progress reports are received and ignored.
     */
    private UploadOptions mOptions;

    public QiNiuModel(){
        mOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null);
        // Chunks are 256 KiB (262144 bytes), and files above 512 KiB are sent in chunks. Connect
        // timeout is 10 s and response timeout 60 s.
        // A stored "qiniu_upload_url" (http://host:port/) replaces the SDK's upload hosts; without it the SDK picks them.
        String upload = AppApplication.get("qiniu_upload_url", "");
        Configuration config = new Configuration.Builder().zone(TextUtils.isEmpty(upload) ? null : new FixedZone(new String[]{Uri.parse(upload).getAuthority()}))
                .chunkSize(256 * 1024).putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60).build();

        mUploadManager = new UploadManager(config);
    }

    @Override
    public void onUpload(String filePath, final String fileName, final QiNiuContract.onQiNiuChangeListener listener) {
        // Compression runs synchronously before any network request. The compressed path, not
        // filePath, is what gets uploaded.
        final String newFilePath = ImageCompressKits.compressImage(filePath, AppConfig.APP_DEFAULT_IAMGE_AVATAR, 70);
        RequestApi.getUploadToken(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                try {
                    String data = result.data;
                    // An empty body is reported as a failure.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString gives an empty string for a missing field. An empty url later
                        // turns a stored upload into a reported failure.
                        final String token = jsonObject.optString("token");
                        final String url = jsonObject.optString("url");

                        String uploadKey = null;
                        // Names ending in ".mp3" keep their own name as the key, and other names
                        // get a generated one. Example: "photo.jpg" for uid 42 becomes
                        // "IM42_<client time>_<0 to 9999>.jpg".
                        if(!fileName.endsWith(".mp3"))
                             uploadKey = getImageFileName(fileName);
                        // Covers ".mp3" names and names without a dot, for which getImageFileName
                        // returns null.
                        if (TextUtils.isEmpty(uploadKey)) {
                            uploadKey = fileName;
                        }
                        LogUtils.e("filePath:" + newFilePath + "  " + fileName);


                        File file = new File(newFilePath);
                        // The SDK reports the outcome later through the completion handler, which
                        // alone decides success or failure.
                        mUploadManager.put(file, uploadKey, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {

                                // Only HTTP status 200 counts as success. Any other status shows
                                // the SDK's error text as a toast and reports failure.
                                if (info.statusCode == 200) {
                                    LogUtils.e("七牛上传结果 key:" + key);


                                    StringBuilder str = new StringBuilder();
                                    // The public address is the base url and the returned key
                                    // joined with nothing in between. Example: url "base/" and key
                                    // "IM42_1_7.jpg" give "base/IM42_1_7.jpg".
                                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
                                        str.append(url);
                                        str.append(key);
                                        listener.onQiNiuSuccess(str.toString());
                                    } else {
                                        Notification.showToastMsg(R.string.qiniu_url_error);
                                        listener.onQiNiuFailure();
                                    }
                                } else {
                                    Notification.showToastMsg(info.error);
                                    LogUtils.e("code:" + info.statusCode);

                                    listener.onQiNiuFailure();
                                }
                            }
                        }, mOptions);

                    } else {
                        listener.onQiNiuFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Notification.showToastMsg(R.string.json_error);
                    listener.onQiNiuFailure();
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                listener.onQiNiuFailure();
            }

            @Override
            public void onError(HttpResponse result) {
                Notification.showToastMsg(result.status.errorDesc);
                listener.onQiNiuFailure();
            }
        }, TAG);

    }

    /**
     * Builds the key as "IM", the current user's uid, "_", the client time, "_", a random number
     * and the original extension. It needs a current user, since the uid is read from
     * UserEntity.getCurUser().
     */
    private String getImageFileName(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        // no extension: let the caller fall back to the original name
        if (dotIndex < 0) return null;
        // The suffix keeps its dot, so "a.b.png" gives ".png". A name ending in "." gives ".",
        // which is not empty, so a key is still generated.
        String suffix = fileName.substring(dotIndex, fileName.length());
        // (int)(Math.random()*10000) lies in the range 0 to 9999.
        return TextUtils.isEmpty(suffix)?null:"IM" + UserEntity.getCurUser().uid + "_" + DateUtils.getClientTime()+"_"+(int)(Math.random()*10000) + suffix;
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }

    private String compressToFile(String srcFilePath) {

       String imagePath = srcFilePath;
        try {
            FileInputStream fis = new FileInputStream(new File(srcFilePath));
            long length = fis.available();
            double sizeInKB = length / 1024.0;
            if(sizeInKB>=800){
                File file = new Compressor(AppApplication.sContext).compressToFile(new File(srcFilePath));
                imagePath = file.getAbsolutePath();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return imagePath;
    }

}
