/*
 * Callback for one download's percent progress and for its completion.
 */
package heli.appzone.status.videostatus2020.CommonDataUtils;

public interface DownloadListener {
    void onProgress(int progress);
    void onDownloadComplete();
}
