/*
 * A JUnit rule that, around each test, serves a fresh temporary folder through StatusServer on a
 * free port and points the JVM's HTTP proxy properties at it. It also resets
 * VideoSatus_CategoryActivity.response. video() writes files into category subfolders and url()
 * builds their address; both need before() to have run first. waitUntil polls a condition while
 * draining the main looper so background work can post its results.
 */
package heli.appzone.status.videostatus2020;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import status.StatusServer;

/**
 * Starts the status server stand-in on a temporary folder and points the JVM's proxy at it.
 */
public class StatusServerRule extends ExternalResource {
    /**
     * The folder is created and deleted by hand in before and after rather than being a rule of
     * its own.
     */
    private final TemporaryFolder folder = new TemporaryFolder();
    private StatusServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        // Port 0 lets the OS pick a free port; getPort reports the one bound.
        server = new StatusServer(folder.getRoot(), 0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The static field is emptied so a value set by an earlier test does not carry over.
        VideoSatus_CategoryActivity.response = "";
    }

    @Override
    protected void after() {
        server.stop();
        // The proxy properties are cleared so later code is not sent to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        folder.delete();
    }

    /** A served video of that many bytes, each byte its index. */
    public File video(String category, String name, int size) throws IOException {
        File directory = new File(folder.getRoot(), category);
        directory.mkdirs();
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // The cast wraps, so byte 256 is 0 again and the content repeats every 256 bytes.
            bytes[i] = (byte) i;
        }
        return Files.write(new File(directory, name).toPath(), bytes).toFile();
    }

    public String url(String category, String name) {
        return "http://localhost:" + server.getPort() + "/" + category + "/" + name;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives background threads time to run, and idle() then runs whatever they
            // posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
