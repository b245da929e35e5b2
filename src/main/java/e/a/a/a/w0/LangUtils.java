/*
 * Helpers for combining hash values and comparing values that may be null. Each hashCode overload
 * turns its value into an int and folds it into the running hash through the int overload. The
 * array equals compares element by element through the object equals.
 */
package e.a.a.a.w0;

public final class LangUtils {
  
  public static int hashCode(int hash, int value) {

    // Multiply-by-37 combining, e.g. hashCode(17, 5) = 17*37+5 = 634; int overflow wraps silently.
    return (hash * 37) + value;
  }

  public static int hashCode(final int hash, final Object value) {

    // A null value contributes 0.
    final int valueHash = value != null ? value.hashCode() : 0;
    return hashCode(hash, valueHash);
  }

  public static int hashCode(final int hash, final boolean value) {

    // true adds 1 and false adds 0, so hashCode(17, true) is 17*37+1 = 630.
    return hashCode(hash, value ? 1 : 0);
  }

  public static boolean equals(final Object obj1, final Object obj2) {

      // Two nulls count as equal.
      return obj1 == null ? obj2 == null : obj1.equals(obj2);
  }

  public static boolean equals(final Object[] a1, final Object[] a2) {

      if (a1 == null) return a2 == null;
      if (a2 == null) return false;
      if (a1.length != a2.length) return false;

      for (int i = 0; i < a1.length; i++) {
          if (!equals(a1[i], a2[i])) return false;
      }

      return true;
  }
}
