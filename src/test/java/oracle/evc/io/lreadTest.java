/*
 * Runs plain checks against lread without a test framework: each boolean expression passes or
 * fails as a whole, the tally is printed, and the process exit status reports the failures.
 */
package oracle.evc.io;

public class lreadTest {
  static int passed, failed;

  static void check(boolean ok) {
    if (ok) passed++; else failed++;
  }

  public static void main(String[] args) {
    lread l = new lread();
    // Short-circuiting && stops at the first false step, so one failed call fails the whole check.
    check(l.connect("localhost") && l.send("one") && l.send("two")
      && "onetwo".equals(l.readLine() + l.readLine()) && "localhost".equals(l.getNodeName()));
    check(l.connect("localhost", 1) && l.readLine() == null && "TIMEOUT".equals(l.getErrorText()));
    l.disconnect();
    check(!l.send("x") && l.getErrorCode() == lread.crfmJNIret_NCONN);
    check(!l.connect("") && "NNODE".equals(l.getErrorText()) && !l.connect("x.invalid")
      && "ENODE".equals(l.getErrorText()));
    System.out.println(passed + " passed, " + failed + " failed");
    // Exit status equals the failure count, so zero means every check passed.
    System.exit(failed);
  }
}
