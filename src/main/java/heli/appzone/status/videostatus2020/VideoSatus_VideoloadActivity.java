/*
 * Plays a video whose address and size arrive as "videourl" and "videosize" intent extras, and
 * lets the user save and share it. onCreate builds a VideoModel whose id is "8" plus the size
 * string, starts streaming playback, then calls updateDownloadUi. That method shows the download
 * or downloaded icon depending on whether a file named after the URL's last path segment exists,
 * and wires the download, cancel and share buttons. Progress comes from DownloadManager jobs keyed
 * by that id, and attachDownloadListener re-hooks it whenever a job starts. A second path,
 * DownloadVideoTask, streams the URL straight into a timestamped file on a background thread.
 */
package heli.appzone.status.videostatus2020;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.github.lzyzsd.circleprogress.DonutProgress;

import heli.appzone.status.videostatus2020.CommonDataUtils.AdConfig;
import heli.appzone.status.videostatus2020.CommonDataUtils.DownloadListener;
import heli.appzone.status.videostatus2020.CommonDataUtils.DownloadManager;
import heli.appzone.status.videostatus2020.ads.NativeAdLoader;
import heli.appzone.status.videostatus2020.model.VideoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoSatus_VideoloadActivity extends VideoSatus_BaseActivity{

    Button downloadBtn;
    /**
     * videoUrl and videoSize are copied from the intent extras in onCreate; the download click
     * passes videoSize to Long.parseLong, which throws NumberFormatException if it is null or not
     * a whole number. videoTitle stays null unless the file name has a dot after its first
     * character.
     */
    String videoTitle, videoPath,videoUrl, videoSize;
    private VideoView videoView;
    private View progressLayout;
    private DonutProgress donutProgress;
    private VideoModel videoModel;
    /**
     * Static, so it is shared by every instance of this activity; downloadFile assigns it before
     * opening the connection, so on failure it names the partial file that gets deleted.
     */
    public static File currentFile;
    ImageView playButton, shareButton, whatsappButton,instagramButton,facebookButton,twitterButton,downloadButton,cancelButton,downloadedButton;
    ProgressBar progressBar;
    /**
     * Set true by a download click and reset 500 ms later by unlockClickAfter, so repeated taps
     * inside that window skip the call to downloadVideo.
     */
    public boolean clickLocked = false;

    /**
     * savedFile is set only after downloadFile reads the stream to its end, and is nulled on
     * IOException; onPostExecute reads it to pick its message. downloadDir is the "videostatus"
     * folder under the external storage root.
     */
    public File savedFile,downloadDir;

    private InterstitialAd interstitialAd;
    private final String TAG = VideoSatus_VideoloadActivity.class.getSimpleName();
    /**
     * Set true in onAdLoaded, right after the interstitial is shown.
     */
    private boolean adLoaded;

    /**
     * Refuses to start while this id is already downloading. If the file already exists,
     * AdConfig.onFileAlreadyDownloaded handles it instead. The action is passed on unchanged.
     */
    private void downloadVideo(int action) {
        // Jobs are keyed by the video id, which is built the same way ("8" plus the size string)
        // in onCreate and in the download click, so both find the same job.
        if (DownloadManager.hasJob(this.videoModel.getVideoId())) {
            showToast("Please wait until video download");
            return;
        }

        System.out.println("VideoDetail..................DFI..."+ this.videoModel.getVideoId());
        System.out.println("VideoDetail..................DFP..."+ action );
        System.out.println("VideoDetail..................DFP..."+ this.videoModel.getVideoPath());

        // Takes the text after the last slash: for "a/b/clip.mp4", lastIndexOf('/') is 3, so the
        // name is "clip.mp4". With no slash, lastIndexOf gives -1, +1 is 0, and the whole path is
        // used.
        String fileName =this.videoModel.getVideoPath().substring(this.videoModel.getVideoPath().lastIndexOf('/')+1);
        System.out.println("downloadFile......................"+fileName);
        System.out.println("VideoDetail..................DF..." + fileName);
        File file = AdConfig.getDownloadFile(fileName);
        if (file != null && file.exists()) {
            AdConfig.onFileAlreadyDownloaded(this, action, fileName);
            return;
        }
        // The progress ring is reset to 0 after the job starts, so a value left over from an
        // earlier or cancelled run is not shown.
        DownloadManager.startDownload(this.videoModel, action);
        this.progressLayout.setVisibility(View.VISIBLE);
        this.donutProgress.setProgress(0);
    }

    // Re-enables the download button after the given delay
    private void unlockClickAfter(int delayMillis) {
        // A Handler built without a looper uses the current thread's looper; since this runs from
        // a click, the unlock runs on the main thread with no extra synchronisation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoSatus_VideoloadActivity.this.clickLocked = false;
            }
        }, delayMillis);
    }

    private void attachDownloadListener() {
        System.out.println("VideoDetail....................ini."+ this.videoModel.getVideoId());
        System.out.println("VideoDetail....................ini1..."+ DownloadManager.getJobs());
        // Nothing is attached when no job exists for this id; the start callback registered in
        // updateDownloadUi calls this again once DownloadManager starts one.
        if (DownloadManager.getJobs().containsKey(this.videoModel.getVideoId())) {
            System.out.println("VideoDetail....................ini."+ this.videoModel.getVideoId());

            this.progressLayout.setVisibility(View.VISIBLE);
            DownloadManager.getJob(this.videoModel.getVideoId()).setProgressListener(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Hides the progress area, then re-runs updateDownloadUi so the file-existence
                    // check swaps in the downloaded icon.
                    VideoSatus_VideoloadActivity.this.progressLayout.setVisibility(View.GONE);
                    VideoSatus_VideoloadActivity.this.updateDownloadUi();
                }

                @Override
                public void onProgress(int i) {
                    System.out.println("VideoDetail...................pp........"+i);
                    // Progress is drawn only while the progress area is visible; once a cancel has
                    // hidden it, late progress calls no longer move the ring.
                    if (VideoSatus_VideoloadActivity.this.progressLayout.getVisibility() == View.VISIBLE) {
                        VideoSatus_VideoloadActivity.this.donutProgress.setProgress(i);
                    }
                }
            });
        }
    }
    private void updateDownloadUi() {
        System.out.println(""+videoUrl);

        // Uses the same last-path-segment name as downloadVideo and each share button, so all of
        // them look up one file through AdConfig.getDownloadFile.
        File file = AdConfig.getDownloadFile(this.videoModel.getVideoPath().substring(this.videoModel.getVideoPath().lastIndexOf('/')+1));

        (file != null && file.exists() ? this.downloadedButton : this.downloadButton).setVisibility(View.VISIBLE);
        // The ring stays hidden until a download click makes it visible again.
        this.donutProgress.setVisibility(View.INVISIBLE);
        this.downloadButton.setBackgroundResource(AdConfig.getDownloadBackground(this));
        // The ternary above only makes one icon visible and never hides the other, so when the
        // downloaded icon shows, the download icon and ring are removed from the layout here.
        if(this.downloadedButton.getVisibility() == View.VISIBLE) {
            this.downloadButton.setVisibility(View.GONE);
            this.donutProgress.setVisibility(View.GONE);
        }
        // A value of 100 (the max set in onCreate) means a download finished since the ring was
        // last reset; cancel sets it to 0 before redrawing, so no success toast follows a cancel.
        if (this.donutProgress.getProgress() == 100) {
            Toast.makeText(this, "Video Download..Done!!", Toast.LENGTH_SHORT).show();
        }
        // setOnClickListener keeps only one listener, so every call to updateDownloadUi replaces
        // this handler and the cancel and share handlers below.
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSatus_VideoloadActivity.this.showInterstitialAd();
                VideoSatus_VideoloadActivity.this.donutProgress.setVisibility(View.VISIBLE);
                VideoSatus_VideoloadActivity.this.downloadButton.setVisibility(View.INVISIBLE);
                VideoSatus_VideoloadActivity.this.downloadedButton.setVisibility(View.INVISIBLE);
                // Path, size and id are reset from the intent values before each download, so
                // downloadVideo checks the original URL's file name and job key. For a size of
                // "1048576" the id becomes "81048576", the same key onCreate used.
                VideoSatus_VideoloadActivity.this.videoModel.setVideoPath(videoUrl);
                VideoSatus_VideoloadActivity.this.videoModel.setSize(Long.parseLong(videoSize));
                VideoSatus_VideoloadActivity.this.videoModel.setVideoId("8" + videoSize);

                System.out.println(""+videoUrl);

                // Only the first tap inside a 500 ms window reaches downloadVideo; the visibility
                // changes above still run on every tap.
                if (!VideoSatus_VideoloadActivity.this.clickLocked) {
                    VideoSatus_VideoloadActivity.this.clickLocked = true;
                    // Action 0 is passed on to DownloadManager.startDownload or
                    // AdConfig.onFileAlreadyDownloaded unchanged.
                    VideoSatus_VideoloadActivity.this.downloadVideo(0);
                    VideoSatus_VideoloadActivity.this.unlockClickAfter(500);
                }
            }
        });
        this.downloadedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(VideoSatus_VideoloadActivity.this, "Video Already Downloaded!!!!!", Toast.LENGTH_SHORT).show();
            }
        });
        this.cancelButton.setBackgroundResource(AdConfig.getDownloadBackground(this));
        // Replaces the equivalent cancel handler set in onCreate. It acts only while a job exists:
        // it cancels the job, hides and zeroes the progress, deletes any file at the target name,
        // then redraws so the download icon returns.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DownloadManager.hasJob(VideoSatus_VideoloadActivity.this.videoModel.getVideoId())) {
                    DownloadManager.cancelDownload(VideoSatus_VideoloadActivity.this.videoModel.getVideoId());
                    VideoSatus_VideoloadActivity.this.progressLayout.setVisibility(View.GONE);
                    VideoSatus_VideoloadActivity.this.donutProgress.setProgress(0);
                    File file = AdConfig.getDownloadFile(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().substring(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().lastIndexOf('/')+1));
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    VideoSatus_VideoloadActivity.this.updateDownloadUi();
                }
            }
        });
        // The start callback refers back to this activity, so a job started later, including one
        // started by downloadVideo, gets its progress listener attached.
        DownloadManager.setStartListener(new DownloadManager.DownloadStartCallback() {
            @Override
            public void onStarted(VideoModel videoModel) {
                VideoSatus_VideoloadActivity.this.attachDownloadListener();
            }
        });
        // Called right away as well, so a job already running for this id (for example from an
        // earlier visit) reports to this screen.
        attachDownloadListener();

        // Each targeted share button follows the same steps: find the downloaded file, pause
        // playback, wrap the file in a content URI, and send ACTION_SEND limited to one app
        // package. If that package is missing, the ActivityNotFoundException is caught and a toast
        // asks the user to install it.
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        File file = AdConfig.getDownloadFile(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().substring(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().lastIndexOf('/')+1));

                        if (file != null && file.exists()) {
                            videoView.pause();

                            // The authority string must match a FileProvider declared in the
                            // manifest, and getUriForFile throws IllegalArgumentException for a
                            // file outside the provider's configured paths.
                            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                    "heli.appzone.status.videostatus2020.provider", file);

                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.setType("video/*");
                            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The grant lets the receiving app read the content URI without any
                            // storage permission of its own.
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(whatsappIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getApplicationContext(),
                                        "Install WhatsApp First", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(VideoSatus_VideoloadActivity.this,
                                    "Download Video First!!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        // Same flow as the button above, with a different target package and install message.
        this.instagramButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        File file = AdConfig.getDownloadFile(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().substring(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().lastIndexOf('/')+1));

                        if (file != null && file.exists()) {
                            videoView.pause();

                            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                    "heli.appzone.status.videostatus2020.provider", file);

                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.instagram.android");
                            whatsappIntent.setType("video/*");
                            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(whatsappIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getApplicationContext(),
                                        "Install Instagram First", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(VideoSatus_VideoloadActivity.this,
                                    "Download Video First!!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        // Same flow again for another target package.
        this.facebookButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        File file = AdConfig.getDownloadFile(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().substring(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().lastIndexOf('/')+1));

                        if (file != null && file.exists()) {
                            videoView.pause();

                            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                    "heli.appzone.status.videostatus2020.provider", file);

                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.facebook.katana");
                            whatsappIntent.setType("video/*");
                            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(whatsappIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getApplicationContext(),
                                        "Install Facebook First", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(VideoSatus_VideoloadActivity.this,
                                    "Download Video First!!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        // Same flow again for another target package.
        this.twitterButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        File file = AdConfig.getDownloadFile(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().substring(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().lastIndexOf('/')+1));

                        if (file != null && file.exists()) {
                            videoView.pause();

                            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                    "heli.appzone.status.videostatus2020.provider", file);

                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.twitter.android");
                            whatsappIntent.setType("video/*");
                            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(whatsappIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getApplicationContext(),
                                        "Install Twitter First", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(VideoSatus_VideoloadActivity.this,
                                    "Download Video First!!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        this.shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        File file = AdConfig.getDownloadFile(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().substring(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().lastIndexOf('/')+1));

                        if (file != null && file.exists()) {
                            videoView.pause();

                            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                    "heli.appzone.status.videostatus2020.provider", file);

                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                            whatsappIntent.setType("video/*");
                            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(whatsappIntent, "Share Video using.."));

                        } else {
                            Toast.makeText(VideoSatus_VideoloadActivity.this,
                                    "Download Video First!!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Each call builds a new InterstitialAd from the placement id in resources and starts loading
     * it. The ad is shown from onAdLoaded, so it appears whenever loading finishes, after the
     * click that caused it has already gone on. Load errors are only logged.
     */
    private void showInterstitialAd() {
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.INTRESTITIAL_FB_AD));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
                // Shown as soon as it is ready, so a slow load can pop the ad over whatever screen
                // is active at that moment.
                adLoaded = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load

                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Ad dismissed from screen
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }

        });
        // Loading is asynchronous; the listener callbacks above fire later on their own schedule.
        interstitialAd.loadAd();
    }

    /**
     * Runs on DownloadVideoTask's background thread. The file name is a yyyyMMdd_HHmmss timestamp
     * plus ".mp4", so two downloads started in the same second target the same file.
     */
    public void downloadFile(String url) {
        this.downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/videostatus/");
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // stream throws IOException, which is caught below.
        this.downloadDir.mkdirs();
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        currentFile = new File(this.downloadDir, format + ".mp4");
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            FileOutputStream fileOutputStream = new FileOutputStream(currentFile);
            InputStream inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            // read blocks until at least one byte arrives or returns -1 at end of stream, so the
            // else branch is reached only at the end of the body. That is where the stream is
            // closed and savedFile is recorded.
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.close();
                    this.savedFile = currentFile;
                    break;
                }
            }
        } catch (IOException e) {
            // A failed download keeps no partial file and announces nothing; onPostExecute tells
            // the user.
            this.savedFile = null;
            Log.d("Error....", e.toString());
            currentFile.delete();
            return;
        }

        // Reached only on success, since the catch returns. The media scanner broadcast makes the
        // new file show up in gallery apps.
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(this.savedFile));
        sendBroadcast(scanIntent);
    }

    protected void showToast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Playback is paused before finishing so the audio stops at once.
        this.videoView.pause();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The native ad is loaded into its layout slot before the other views are looked up.
        NativeAdLayout bnvNativeInput = (NativeAdLayout) findViewById(R.id.facebook_native_lay);
        new NativeAdLoader().loadAd(VideoSatus_VideoloadActivity.this, bnvNativeInput);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
        this.playButton = (ImageView) findViewById(R.id.play_video);
        this.playButton.setVisibility(View.GONE);
        this.shareButton = (ImageView) findViewById(R.id.share);
        this.whatsappButton = (ImageView) findViewById(R.id.video_wa);
        this.instagramButton = (ImageView) findViewById(R.id.video_insta);
        this.facebookButton = (ImageView) findViewById(R.id.video_fb);
        this.twitterButton = (ImageView) findViewById(R.id.video_twi);
        ((ImageView) findViewById(R.id.llgallery)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoSatus_VideoloadActivity.this.showInterstitialAd();
                VideoSatus_VideoloadActivity.this.videoView.pause();
                Intent intent = new Intent(VideoSatus_VideoloadActivity.this, VideoSatus_AlbumActivity.class);
                VideoSatus_VideoloadActivity.this.startActivity(intent);
            }
        });
        TextView textView = (TextView) findViewById(R.id.video_name);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Relaxes the thread policy so disk and network calls made on the main thread are not
        // flagged by StrictMode.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // The launching intent must carry extras with "videourl"; if the extras or that value are
        // missing, the calls below throw NullPointerException.
        videoUrl = extras.getString("videourl");
        videoSize = extras.getString("videosize");
        this.videoPath = videoUrl.toString();
        this.videoModel = new VideoModel();

        this.videoModel.setVideoPath("" + this.videoPath);
        // This id is the DownloadManager job key used by hasJob, getJob and cancelDownload
        // throughout the activity.
        this.videoModel.setVideoId("8" + this.videoSize);

        this.videoView = findViewById(R.id.video_view);
        // Aspect-ratio measuring is turned off, so the view keeps the size the layout gives it.
        this.videoView.setMeasureBasedOnAspectRatioEnabled(false);
        this.videoView.setVideoURI(Uri.parse(videoUrl));

        // Playback starts automatically once the stream is prepared, with no user action.
        this.videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                VideoSatus_VideoloadActivity.this.videoView.start();
            }
        });
        this.videoView.requestFocus();

        // When playback ends, the play button appears; tapping it restarts from the beginning and
        // hides the button again.
        this.videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                VideoSatus_VideoloadActivity.this.playButton.setVisibility(View.VISIBLE);
                VideoSatus_VideoloadActivity.this.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoSatus_VideoloadActivity.this.videoView.restart();
                        VideoSatus_VideoloadActivity.this.videoView.start();
                        VideoSatus_VideoloadActivity.this.playButton.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarhome);
        setSupportActionBar(toolbar);
        TextView titleView = toolbar.findViewById(R.id.txtTitle);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lobster_1.3.otf"));
        // For "a/b/clip.mp4" the name is "clip.mp4"; indexOf('.') is 4, which is greater than 0,
        // so the title becomes "clip". A name with no dot, or one that starts with a dot, leaves
        // videoTitle null.
        String fileName = this.videoUrl.substring(this.videoUrl.lastIndexOf("/") + 1);

        if (fileName.indexOf(".") > 0) {
            this.videoTitle = fileName.substring(0, fileName.lastIndexOf("."));
        }

        titleView.setText(this.videoTitle);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // finish is followed by onBackPressed, which pauses playback and finishes again.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoSatus_VideoloadActivity.this.finish();
                VideoSatus_VideoloadActivity.this.onBackPressed();

            }
        });


        // The button and the card both use DownloadClickListener, the direct AsyncTask path into
        // the videostatus folder, which is separate from the DownloadManager path behind the
        // download icon.
        this.downloadBtn = (Button) findViewById(R.id.btn);
        this.downloadBtn.setOnClickListener(new DownloadClickListener());
        this.downloadButton = (ImageView) findViewById(R.id.imgDownloadVideoDetails);
        this.downloadedButton = (ImageView) findViewById(R.id.imgDownloadVideoDetails1);
        this.cancelButton = (ImageView) findViewById(R.id.imgCancelDownload);

        CardView cardView = findViewById(R.id.cardview);
        cardView.setOnClickListener(new DownloadClickListener());

        this.progressLayout = findViewById(R.id.layoutProgress);
        this.donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        // A max of 100 makes progress values percentages, which is what the check against 100 in
        // updateDownloadUi relies on.
        this.donutProgress.setMax(100);
        this.donutProgress.setProgress(0);
        this.donutProgress.setTextSize(30.0f);
        this.donutProgress.setFinishedStrokeWidth(12.0f);
        this.donutProgress.setVisibility(View.INVISIBLE);

        // This handler is replaced by the equivalent one installed by updateDownloadUi at the end
        // of onCreate.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DownloadManager.hasJob(VideoSatus_VideoloadActivity.this.videoModel.getVideoId())) {
                    DownloadManager.cancelDownload(VideoSatus_VideoloadActivity.this.videoModel.getVideoId());
                    VideoSatus_VideoloadActivity.this.progressLayout.setVisibility(View.GONE);
                    VideoSatus_VideoloadActivity.this.donutProgress.setProgress(0);
                    File file = AdConfig.getDownloadFile(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().substring(VideoSatus_VideoloadActivity.this.videoModel.getVideoPath().lastIndexOf('/')+1));

                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    VideoSatus_VideoloadActivity.this.updateDownloadUi();
                }
            }
        });
        // Shows the progress area when a job for this id is already running.
        if (DownloadManager.hasJob(this.videoModel.getVideoId())) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
        // Called last because it uses every view found above.
        updateDownloadUi();

    }

    /**
     * Each click starts a new DownloadVideoTask, and nothing stops several of them from running at
     * once.
     */
    class DownloadClickListener implements View.OnClickListener {
        DownloadClickListener() {
        }

        public void onClick(View view) {
                new DownloadVideoTask().execute("");
        }
    }

    /**
     * The String parameter and result are unused. onPreExecute and onPostExecute run on the main
     * thread around doInBackground, which does the blocking network read.
     */
    private class DownloadVideoTask extends AsyncTask<String, String, String> {
        private DownloadVideoTask() {
        }

        protected String doInBackground(String... strArr) {
            VideoSatus_VideoloadActivity.this.downloadFile(VideoSatus_VideoloadActivity.this.videoUrl);
            return null;
        }

        /**
         * This runs on the main thread after downloadFile returns, which leaves savedFile null
         * when the download failed.
         */
        public void onPostExecute(String str) {
            // The spinner shown in onPreExecute is hidden whether the download succeeded or
            // failed.
            VideoSatus_VideoloadActivity.this.progressBar.setVisibility(View.GONE);
            super.onPostExecute(str);
            Toast.makeText(VideoSatus_VideoloadActivity.this, VideoSatus_VideoloadActivity.this.savedFile != null ? "Video is Downloading........" : "Failed Download", Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs on the main thread before doInBackground starts, so the spinner and toast appear
         * before any network work.
         */
        public void onPreExecute() {
            VideoSatus_VideoloadActivity.this.progressBar.setVisibility(View.VISIBLE);
            Toast.makeText(VideoSatus_VideoloadActivity.this, "Video is Downloading........", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage write permission is checked, and it is checked at callback time,
        // whatever permissions were actually requested; if it is granted, downloadVideo runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code becomes downloadVideo's argument.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadVideo(requestCode);
        }
    }
}
