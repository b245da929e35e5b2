package e.a.a.a.w0;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.InputStream;

public final class EntityUtils {
  
    // Closes the content stream of a streaming entity.
    public static void consume(HttpEntity entity) throws IOException {

    // A null entity is ignored rather than treated as an error.
    if (entity == null) {
      return;
    }

    // The stream is closed only when entity.isStreaming() is true; otherwise nothing is touched.
    if (entity.isStreaming()) { 
      InputStream instream = entity.getContent();

      if (instream != null) {
        instream.close(); 
      }
    }
  }
    
     // Reads the whole entity content into a byte array.
     public static byte[] toByteArray(final HttpEntity entity) throws IOException {
      Args.notNull(entity, "Entity");
      InputStream inputStream = entity.getContent();
      // A null stream yields null, not an empty array.
      if (inputStream == null) {
          return null;
      }
      try {
          Args.check(entity.getContentLength() <= Integer.MAX_VALUE, "HTTP entity too large to be buffered in memory");
          int i = (int) entity.getContentLength();
          // A negative length falls back to an initial size of 4096.
          if (i < 0) {
              i = 4096;
          }
          ByteArrayBuffer buffer = new ByteArrayBuffer(i);
          byte[] chunk = new byte[4096];
          while (true) {
              int read = inputStream.read(chunk);
              if (read == -1) {
                  break;
              }
              buffer.append(chunk, 0, read);
          }
          return buffer.toByteArray();
      } finally {
          // The stream is closed even when reading or buffering throws.
          inputStream.close();
      }
  }
    
}
