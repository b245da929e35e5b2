// Stand-in for ExoMedia's OnPreparedListener, under the name that the app calls.
package d.c.a.a.k;

public interface d_2 {
    void onPrepared();
}
