/*
 * Downloads the file named by the "url" start extra and shows its progress in a custom
 * notification. setRemoteViews builds the RemoteViews that startDownload passes to the
 * notification, so it must run first. The FileDownloader listener then mutates those same views
 * and reposts notification id 0 on each event. On completion, if the file exists at
 * AppConfig.DEFAULT_DOWNLOAD_PATH, an install intent is started and also attached to the
 * notification; on completion or error the service stops itself.
 */
package com.veltera.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.veltera.app.AppApplication;
import com.veltera.app.AppConfig;
import com.veltera.app.R;

import java.io.File;

/**
 * 功能描述：客户端升级更新
 */
public class DownloadService extends Service {
    // 用于处理显示在通知上
    private Notification mNotification = null;
    /**
     * Created in startDownload and shared with the listener callbacks, which repost through it.
     */
    private NotificationManager mNotificationManager = null;
    private RemoteViews mRemoteViews = null;
    /**
     * Set only after a completed download whose file exists; it becomes the notification's tap
     * action.
     */
    private PendingIntent mPendingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings a null intent.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // Without extras no download starts and no notification is shown.
        if( bundle != null ){
            String url = bundle.getString("url");
            // Creates mRemoteViews at 0% before startDownload hands it to the notification
            // builder; setContent would otherwise receive null.
            setRemoteViews(0,AppApplication.string(R.string.app_update_down));
            startDownload(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The views are created once, and the title is set only then. Each later call updates only the
     * bar, whose maximum is 100, and the status text.
     */
    private void setRemoteViews(int progress, String notifyContent) {
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(this.getPackageName(), R.layout.view_upload_notification);
            mRemoteViews.setTextViewText(R.id.tv_notification_title, AppApplication.string(R.string.app_update_title));
        }
        mRemoteViews.setViewVisibility(R.id.pb_notification_progress, View.VISIBLE);
        mRemoteViews.setProgressBar(R.id.pb_notification_progress, 100, progress, false);
        mRemoteViews.setTextViewText(R.id.tv_notification_progress, notifyContent);
    }

    private void startDownload(final String url) {
        mNotification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(AppApplication.string(R.string.app_update_title))
                .setOngoing(false)
                .setContent(mRemoteViews)
                .build();
        // Assigning replaces every other flag, leaving only auto-cancel, so tapping the
        // notification dismisses it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every notify in this service reuses id 0, so each update replaces the same notification
        // instead of adding one.
        mNotificationManager.notify(0, mNotification);
        // The same path is checked after completion, so the download path and the install path
        // always match.
        FileDownloader.getImpl().create(url).setPath(AppConfig.DEFAULT_DOWNLOAD_PATH)
                .setListener(new FileDownloadListener() {
                    @Override protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {}
                    @Override protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // An unknown total (no content length) shows 0 until the download ends.
                        int progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                        // Values outside 0 to 100 come only from a negative count or a count above
                        // the total; they hide the bar and show the failure text.
                        if (progress >= 0 && progress <= 100) {
                            mRemoteViews.setViewVisibility(R.id.pb_notification_progress, View.VISIBLE);
                            setRemoteViews(progress, AppApplication.string(R.string.app_update_down));
                        } else {
                            mRemoteViews.setViewVisibility(R.id.pb_notification_progress, View.GONE);
                            mRemoteViews.setTextViewText(R.id.tv_notification_progress, AppApplication.string(R.string.app_update_failure));
                        }
                        mNotificationManager.notify(0, mNotification);
                    }

                    @Override protected void completed(BaseDownloadTask task) {
                        mRemoteViews.setViewVisibility(R.id.pb_notification_progress, View.GONE);
                        // The title is switched from the update title to the app name to mark the
                        // finished state.
                        mRemoteViews.setTextViewText(R.id.tv_notification_title, AppApplication.string(R.string.app_name));
                        mRemoteViews.setTextViewText(R.id.tv_notification_progress, AppApplication.string(R.string.app_update_complete));
                        // App安装
                        File file = new File(AppConfig.DEFAULT_DOWNLOAD_PATH);
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri apkUri = FileProvider.getUriForFile(getApplicationContext(),
                                        getPackageName() + ".fileprovider",file);
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(file),
                                        "application/vnd.android.package-archive");
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // The same install intent is wrapped so that tapping the notification
                            // reopens the installer. FLAG_UPDATE_CURRENT refreshes any earlier
                            // PendingIntent with request code 0.
                            mPendingIntent = PendingIntent.getActivity(DownloadService.this,
                                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mNotification.contentIntent = mPendingIntent;
                        }
                        mNotificationManager.notify(0, mNotification);
                        // Stopping only after the final notify leaves the notification in place
                        // once the service ends.
                        stopSelf();
                    }

                    @Override protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override protected void error(BaseDownloadTask task, Throwable e) {
                        mRemoteViews.setTextViewText(R.id.tv_notification_progress, AppApplication.string(R.string.app_update_failure));
                        // A toast is shown as well as the notification text, so the failure is
                        // visible without opening the shade.
                        com.veltera.common.notification.Notification.showToastMsg(R.string.app_update_failure);
                        mNotificationManager.notify(0, mNotification);
                        stopSelf();
                    }
                    @Override protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }
}
