package e.a.a.a.w0;

import e.a.a.a.k;

import java.io.IOException;
import java.io.InputStream;

public final class f {
  
    // Closes the content stream of a streaming entity.
    public static void a(k entity) throws IOException {

    // A null entity is ignored rather than treated as an error.
    if (entity == null) {
      return;
    }

    // The stream is closed only when entity.e() is true; otherwise nothing is touched.
    if (entity.e()) { 
      InputStream instream = entity.k();

      if (instream != null) {
        instream.close(); 
      }
    }
  }
    
     // Reads the whole entity content into a byte array.
     public static byte[] b(final k entity) throws IOException {
      a_2.a(entity, "Entity");
      InputStream inputStream = entity.k();
      // A null stream yields null, not an empty array.
      if (inputStream == null) {
          return null;
      }
      try {
          a_2.a(entity.l() <= 0x7fffffff, "HTTP entity too large to be buffered in memory");
          int i = (int) entity.l();
          // A negative length falls back to an initial size of 4096.
          if (i < 0) {
              i = 4096;
          }
          c_2 buffer = new c_2(i);
          byte[] chunk = new byte[4096];
          while (true) {
              int read = inputStream.read(chunk);
              if (read == -1) {
                  break;
              }
              buffer.a(chunk, 0, read);
          }
          return buffer.g();
      } finally {
          // The stream is closed even when reading or buffering throws.
          inputStream.close();
      }
  }
    
}
