/*
 * Java binding whose connect, send, readLine, disconnect and query methods are all implemented in
 * a native library, so any connection and error state is held there. The static block loads that
 * library when the class is initialized, before any native method can run.
 */
package oracle.evc.io;

public class lread {
  // inner definitions of status
  public static final int crfmJNIret_NINIT   = 0;
  public static final int crfmJNIret_NOENV   = 1;
  public static final int crfmJNIret_NCTX    = 2;
  public static final int crfmJNIret_NNODE   = 3;
  public static final int crfmJNIret_NCONN   = 4;
  public static final int crfmJNIret_ENODE   = 5;
  public static final int crfmJNIret_OBUF    = 6;
  public static final int crfmJNIret_READF   = 7;
  public static final int crfmJNIret_NNEWL   = 8;
  public static final int crfmJNIret_SENDF   = 9;
  public static final int crfmJNIret_NMAST   = 10;
  public static final int crfmJNIret_NKEY    = 11;
  public static final int crfmJNIret_NREAD   = 12;
  public static final int crfmJNIret_SUCC    = 13;
  public static final int crfmJNIret_TIMEOUT = 14;
  // prototypes
  public native boolean connect             (String  sNodeName);
  public native boolean connect             (String  sNodeName, int iTimeoutSecs);
  public native boolean send                (String  sCommand);
  public native String  readLine            ();
  public native void    disconnect          ();
  // util
  public native String  getNodeName         ();
  public native String  getErrorText        ();
  public native int     getErrorCode        ();
  // load the native library, prefixed with "ora" on Windows
  static {
    // The default keeps indexOf from failing when the property is absent.
    String os = System.getProperties().getProperty("os.name", "unknown_os_name");
    String jnilibname = "crf18";

    // Case-sensitive substring match, so only names containing "Windows" get the prefix.
    if (os.indexOf("Windows",0) >= 0) {
      jnilibname = "ora" + jnilibname;
    }
    
    try {
      // The JVM maps the base name to a platform file, such as libcrf18.so on Linux or
      // oracrf18.dll on Windows.
      System.loadLibrary(jnilibname);
    } catch (UnsatisfiedLinkError ule) {
      System.err.printf("?E: UnsatisfiedLinkError: no %s in java.library.path\n", jnilibname);
      // Rethrowing fails class initialization, so later uses of this class raise
      // NoClassDefFoundError.
      throw ule;
    }
  }
}
