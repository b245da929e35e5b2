// Stand-in for ExoMedia's OnCompletionListener, under the name that the app calls: a() is onCompletion().
package d.c.a.a.k;

public interface b_2 {
    void a();
}
