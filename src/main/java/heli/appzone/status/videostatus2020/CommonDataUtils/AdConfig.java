package heli.appzone.status.videostatus2020.CommonDataUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import heli.appzone.status.videostatus2020.R;

import java.io.File;

/**
 * The ad switches, the download folder and what follows a finished download.
 */
public final class AdConfig {
    public static boolean enabled = true;
    public static String adProvider = "admob";

    /**
     * The file of that name in videostatus/ on external storage, the folder the album lists. The
     * folder is made when missing; null when it can't be.
     */
    public static File getDownloadFile(String name) {
        File directory = new File(Environment.getExternalStorageDirectory(), "videostatus");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        return new File(directory, name);
    }

    public static int getDownloadBackground(Context context) {
        return R.drawable.download_background;
    }

    /**
     * A finished download with an action other than 0 is shared through the chooser. A broadcast
     * without a file name does nothing.
     */
    public static void handleDownloadBroadcast(Activity activity, int action, String fileName) {
        File file = fileName == null ? null : getDownloadFile(fileName);
        if (action == 0 || file == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, "heli.appzone.status.videostatus2020.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share Video using.."));
    }

    public static void onFileAlreadyDownloaded(Activity activity, int action, String fileName) {
        if (action == 0) {
            Toast.makeText(activity, "Video Already Downloaded!!!!!", Toast.LENGTH_SHORT).show();
        } else {
            handleDownloadBroadcast(activity, action, fileName);
        }
    }
}
