/*
 * Turns contents into a row of bar modules and draws them as a BitMatrix. encode checks its input,
 * takes the margin from the MARGIN hint or getDefaultMargin, gets the modules from the subclass's
 * getBarcodeData and passes them to renderBits, which scales and centres them. appendPattern is a
 * helper for filling such a module array run by run.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public abstract class OneDimensionalCodeWriter implements Writer {

  @Override
  public BitMatrix encode(String contents,
                                     BarcodeFormat format,
                                     int width,
                                     int height,
                                     Map<EncodeHintType,?> hints) {

    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Negative size is not allowed. Input: "
                                             + width + 'x' + height);
    }

    int sidesMargin = getDefaultMargin();
    if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
      // The hint value may be any object, but its toString must parse as an int or
      // NumberFormatException escapes encode.
      sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
    }

    boolean[] code = getBarcodeData(contents);
    return renderBits(code, width, height, sidesMargin);

  }

  public abstract boolean[] getBarcodeData(String contents);

  public int getDefaultMargin() {
    return 10;
  }

  // Scales the bar pattern to the requested width and centres it horizontally.
  public static BitMatrix renderBits(boolean[] code, int width, int height, int sidesMargin) {
    int inputWidth = code.length;

    int fullWidth = inputWidth + sidesMargin;
    int outputWidth = Math.max(width, fullWidth);
    // A height below 1 is raised to 1 so the matrix always has a row.
    int outputHeight = Math.max(1, height);

    // Each module becomes this many pixels wide, rounded down. For example, 95 modules, margin 10
    // and width 300 give fullWidth 105, multiple 2 and leftPadding (300 - 190) / 2 = 55, while
    // width 0 gives multiple 1 and padding 5.
    int multiple = outputWidth / fullWidth;
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
      if (code[inputX]) {
        output.setRegion(outputX, 0, multiple, outputHeight);
      }
    }
    return output;
  }

  // Writes alternating runs of bars and spaces; returns the number of modules written.
  public static int appendPattern(boolean[] target,
                                int pos,
                                int[] pattern,
                                boolean startColor) {
    // pos is a local copy, so callers advance their own index by the returned length. target needs
    // room for the pattern's sum from pos. For example, {2,1} starting true writes true,true,false
    // and returns 3.
    int length = 0;
    for (int width : pattern) {
      for (int j = 0; j < width; j++) {
        target[pos++] = startColor;
      }
      length += width;
      startColor = !startColor;
    }
    return length;
  }

}
