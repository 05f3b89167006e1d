/*
 * Service that downloads an APK in the background, shows progress in a custom notification and
 * then opens the package installer. The first onStartCommand builds the notification and a
 * DownloadHandler, posts a 0% update and starts a DownloadThread with the "url" extra.
 * DownloadHandler acts on message codes: 0 shows obj as a toast, 2 installs the File in obj and
 * stops the service, 3 redraws the notification from progress, and 4 removes the notification.
 * progress is only read by code 3 and reset by code 2 here.
 */
package com.zalmetia.stadium.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalmetia.stadium.R;

import java.io.File;

public class UpdateService extends Service {
    DownloadHandler downloadHandler;
    File apkFile = null;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    boolean downloading = false;
    int progress = 0;
    /**
     * One fixed ID is used for notify and cancel, so every update replaces the same notification.
     */
    private int notificationId = 1234;
    boolean started = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Setup and the download start run only while started is false.
        if (!started) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;

            notification.tickerText = getString(R.string.app_name) + "更新";
            notification.when = System.currentTimeMillis();

            notification.defaults = Notification.DEFAULT_LIGHTS;

            remoteViews = new RemoteViews(getPackageName(), R.layout.appupdate);
            notification.contentView = remoteViews;
            notificationManager.notify(notificationId, notification);
            // Service callbacks run on the main thread, so this looper is the main looper; toasts,
            // notification updates and the install all run there.
            downloadHandler = new DownloadHandler(Looper.myLooper(), this);
            // 3：刷新下载进度
            Message msg = downloadHandler.obtainMessage(
                    3, Integer.valueOf(0));
            // Shows "已下载0%" right away, because progress is still 0.
            downloadHandler.sendMessage(msg);
            // The url comes from the "url" extra that ConfirmClickListener puts in the intent.
            String url = intent.getStringExtra("url");
            startDownload(url);
        }
        // START_REDELIVER_INTENT makes the system restart the service after its process is killed
        // and deliver the last intent again, which runs onStartCommand with the same url.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startDownload(String url) {
        new DownloadThread(this, url).start();
    }

    private void installApk(File apkFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    class DownloadHandler extends Handler {
        private Context context;

        public DownloadHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // Codes other than 0, 2, 3 and 4 are ignored.
            if (message != null) {
                switch (message.what) {

                    case 0: // 提示信息
                        // Code 0 needs a non-null obj, since toString is called on it.
                        Toast.makeText(context, message.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 4: // 取消通知
                        notificationManager.cancel(notificationId);
                        break;
                    case 2: // 下载完成，安装
                        // Resets progress, removes the notification, launches the installer, and
                        // then stopSelf ends the service.
                        progress = 0;
                        notificationManager.cancel(notificationId);
                        installApk((File) message.obj, context);
                        stopSelf();
                        break;
                    case 3: // 刷新下载进度
                        // progress is a whole percentage matching the bar's maximum of 100. The
                        // notification is posted again so the changed RemoteViews are shown.
                        remoteViews.setTextViewText(R.id.tvProcess,
                                "已下载" + progress + '%');
                        remoteViews.setProgressBar(R.id.pbDownload, 100,
                                progress, false);
                        notification.contentView = remoteViews;
                        notificationManager.notify(notificationId, notification);
                        break;

                }

            }
        }
    }
}
