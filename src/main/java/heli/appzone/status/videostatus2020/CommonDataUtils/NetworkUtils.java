/*
 * Reports whether the device has a connected network, going by the active network info from the
 * ConnectivityManager.
 */
package heli.appzone.status.videostatus2020.CommonDataUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * True while a network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, and that counts as no network rather than an
        // error.
        return networkInfo != null && networkInfo.isConnected();
    }
}
