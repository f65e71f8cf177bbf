/*
 * Declares four public static int constants in a final holder class.
 */
package app.ids;

public final class StringIds {

  public static final int appName = 0x7f110004;

  public static final int liteToPro = 0x7f110109;

  public static final int thanksForBuying = 0x7f11013e;

  public static final int title_in_listview = 0x7f11014a;
}
