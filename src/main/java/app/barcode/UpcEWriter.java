/*
 * Holds UPC-E constants for subclasses and compressUpcA. That method builds a 12-digit string from
 * a number-system digit, six payload digits and an optional check digit.
 */
package app.barcode;

import com.google.zxing.oned.UPCEANWriter;

public abstract class UpcEWriter extends UPCEANWriter {

  public static final int[] guardPattern = {1, 1, 1, 1, 1, 1};

  public static final int[][] parityPatterns = {
        {56, 52, 50, 49, 44, 38, 35, 42, 41, 37},
        {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}};

  public static String compressUpcA(String msg) {
    char[] upcEChars = new char[6];
    // msg needs at least 7 characters, or getChars throws StringIndexOutOfBoundsException.
    msg.getChars(1, 7, upcEChars, 0);

    StringBuilder sb = new StringBuilder(12);
    sb.append(msg.charAt(0));
    // The last payload digit decides where the zeros go. For example, "01234505" gives payload
    // 123450, and case 0 builds 01200000345; the check digit 5 is then appended.
    switch (upcEChars[5]) {
      case '0':
      case '1':
      case '2':
        sb.append(upcEChars, 0, 2);
        sb.append(upcEChars[5]);
        sb.append("0000");
        sb.append(upcEChars, 2, 3);
        break;
      case '3':
        sb.append(upcEChars, 0, 3);
        sb.append("00000");
        sb.append(upcEChars, 3, 2);
        break;
      case '4':
        sb.append(upcEChars, 0, 4);
        sb.append("00000");
        sb.append(upcEChars[4]);
        break;
      default:
        sb.append(upcEChars, 0, 5);
        sb.append("0000");
        sb.append(upcEChars[5]);
        break;
    }

    // Append the trailing check digit when present.
    if (msg.length() >= 8) {
      sb.append(msg.charAt(7));
    }
    return sb.toString();
  }

}
