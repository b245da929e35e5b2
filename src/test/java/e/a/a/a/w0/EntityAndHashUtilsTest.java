/*
 * Unit tests for the buffered read and consume of EntityUtils and for the hashing and equality of
 * LangUtils. The tests use a stream subclass that records whether it was closed.
 */
package e.a.a.a.w0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.msebera.android.httpclient.entity.BasicHttpEntity;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class EntityAndHashUtilsTest {

    /**
     * close only sets a flag, so a test can see whether a utility closed the stream and still has
     * the data.
     */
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
        // A length of -1 takes the 4096 fallback capacity. 10000 bytes come in reads of 4096, 4096
        // and 1808, so the buffer has to grow past its first size.
        entity.setContentLength(-1);

        assertArrayEquals(bytes, EntityUtils.toByteArray(entity));
        assertTrue(stream.closed);
    }

    @Test
    public void consumesOnlyAStreamingEntity() throws Exception {
        TrackedStream stream = new TrackedStream(new byte[1]);
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(stream);
        // BasicHttpEntity counts as streaming once content is set, so consume closes the stream;
        // consume(null) must return without throwing.
        EntityUtils.consume(entity);
        assertTrue(stream.closed);
        EntityUtils.consume(null);
    }

    @Test
    public void hashesAndCompares() {
        assertEquals(634, LangUtils.hashCode(17, 5));
        assertEquals(LangUtils.hashCode(17, 0), LangUtils.hashCode(17, (Object) null));
        assertEquals(LangUtils.hashCode(17, "x".hashCode()), LangUtils.hashCode(17, (Object) "x"));
        assertEquals(17 * 37 + 1, LangUtils.hashCode(17, true));
        assertTrue(LangUtils.equals((Object) null, null));
        assertFalse(LangUtils.equals("a", null));
        // Null elements at matching positions compare equal through the object overload.
        assertTrue(LangUtils.equals(new Object[] {"a", null}, new Object[] {"a", null}));
        assertFalse(LangUtils.equals(new Object[] {"a"}, new Object[] {"a", "b"}));
        assertFalse(LangUtils.equals(new Object[] {"a"}, null));
    }
}
