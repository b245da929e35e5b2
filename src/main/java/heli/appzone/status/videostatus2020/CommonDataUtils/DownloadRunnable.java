/*
 * A Runnable whose run method does nothing.
 */
package heli.appzone.status.videostatus2020.CommonDataUtils;

class DownloadRunnable implements Runnable {

    @Override
    public void run() {
    }
}
