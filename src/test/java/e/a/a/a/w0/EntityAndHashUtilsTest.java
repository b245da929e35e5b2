package e.a.a.a.w0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.msebera.android.httpclient.entity.BasicHttpEntity;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class EntityAndHashUtilsTest {

    static class TrackedStream extends ByteArrayInputStream {
        boolean closed;

        TrackedStream(byte[] bytes) {
            super(bytes);
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void readsTheWholeEntityAndClosesItsStream() throws Exception {
        byte[] bytes = new byte[10000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        TrackedStream stream = new TrackedStream(bytes);
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(stream);
        entity.setContentLength(-1);

        assertArrayEquals(bytes, f.b(entity));
        assertTrue(stream.closed);
    }

    @Test
    public void consumesOnlyAStreamingEntity() throws Exception {
        TrackedStream stream = new TrackedStream(new byte[1]);
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(stream);
        f.a(entity);
        assertTrue(stream.closed);
        f.a(null);
    }

    @Test
    public void hashesAndCompares() {
        assertEquals(634, g.a(17, 5));
        assertEquals(g.a(17, 0), g.a(17, (Object) null));
        assertEquals(g.a(17, "x".hashCode()), g.a(17, (Object) "x"));
        assertEquals(17 * 37 + 1, g.a(17, true));
        assertTrue(g.a((Object) null, null));
        assertFalse(g.a("a", null));
        assertTrue(g.a(new Object[] {"a", null}, new Object[] {"a", null}));
        assertFalse(g.a(new Object[] {"a"}, new Object[] {"a", "b"}));
        assertFalse(g.a(new Object[] {"a"}, null));
    }
}
