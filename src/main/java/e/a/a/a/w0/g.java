package e.a.a.a.w0;

public final class g {
  
  public static int a(int hash, int value) {

    // Multiply-by-37 combining, e.g. a(17, 5) = 17*37+5 = 634; int overflow wraps silently.
    return (hash * 37) + value;
  }

  public static int a(final int hash, final Object value) {

    // A null value contributes 0.
    final int valueHash = value != null ? value.hashCode() : 0;
    return a(hash, valueHash);
  }

  public static int a(final int hash, final boolean value) {

    return a(hash, value ? 1 : 0);
  }

  public static boolean a(final Object obj1, final Object obj2) {

      // Two nulls count as equal.
      return obj1 == null ? obj2 == null : obj1.equals(obj2);
  }

  public static boolean a(final Object[] a1, final Object[] a2) {

      if (a1 == null) return a2 == null;
      if (a2 == null) return false;
      if (a1.length != a2.length) return false;

      for (int i = 0; i < a1.length; i++) {
          if (!a(a1[i], a2[i])) return false;
      }

      return true;
  }
}
