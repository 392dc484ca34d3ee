/*
 * Produces a grayscale edge map: for each pixel it takes the largest per-channel absolute
 * difference between that column in the row below and the pixel two columns to the left in the
 * current row, adds a clamped intensity and caps the sum at 255. Only two RGB row buffers are
 * kept; they are swapped each row, and readRow refills the freed one with the next source row.
 */
package org.zendarex.ui.chart.common.effects;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * A class for application of edge filter to image.
 */
public class EdgeFilter {
    
  /**
   * Default constructor.
   */
  public EdgeFilter() {
    super();
  }
    
  /**
   * Applies edge filter to the image and returns it.
   * @param image The image to modify.
   * @param intensity The intensity of the effect.
   * @return An image with the edge filter applied.
   */
    public static ImageData filter(ImageData image, int intensity) {
        ImageData newImage = new ImageData(image.width, image.height,
                                           24, new PaletteData(0xFF, 0xFF00, 0xFF0000));
        int redTotal = 0;
        int greenTotal = 0;
        int blueTotal = 0;
        int intense = intensity;
        // Intensity is clamped to 0..255 and added to every pixel, so a value of 255 turns the
        // whole output white.
        if (intense < 0) {
            intense = 0;
        } else if (intense > 255) {
            intense = 255;
        }
        int pixel = 0;
        int[] newPixels = new int[newImage.width];
        RGB[] currentRow = new RGB[newImage.width];
        RGB[] nextRow = new RGB[newImage.width];
        RGB[] previousRow = null;
        int line = 0;
        int col = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        readRow(image, nextRow, 0);
        readRow(image, currentRow, 0); // a one-row image never swaps, so it compares row 0 with itself
        for (int row = 0; row < newImage.height; row++) {
            previousRow = currentRow;
            // On the last row no swap happens, so it reuses the previous pair and repeats the
            // output of the row above.
            if (row < newImage.height - 1) {
                currentRow = nextRow;
                nextRow = previousRow;
                readRow(image, nextRow, row + 1);
            }
            for (int col1 = 0; col1 < newImage.width; col1++) {
                // The first two columns have no pixel two to their left, so they compare straight
                // down instead.
                if (col1 < 2) {
                    r = Math.abs(nextRow[col1].red - currentRow[col1].red);
                    g = Math.abs(nextRow[col1].green - currentRow[col1].green);
                    b = Math.abs(nextRow[col1].blue - currentRow[col1].blue);
                } else {
                    r = Math.abs(nextRow[col1].red - currentRow[col1 - 2].red);
                    g = Math.abs(nextRow[col1].green - currentRow[col1 - 2].green);
                    b = Math.abs(nextRow[col1].blue - currentRow[col1 - 2].blue);
                }
                // For example, differences of 30, 10 and 50 with intensity 100 give 150, written
                // as gray (150,150,150).
                pixel = Math.max(r, g);
                pixel = Math.max(pixel, b);
                pixel = Math.min(pixel + intense, 255);
                newPixels[col1] = newImage.palette.getPixel(
                    new RGB(pixel, pixel, pixel));
            }
            newImage.setPixels(0,row,newImage.width,newPixels,0);
        }
        return newImage;
    }
        
    /**
     * Fills the caller's array in place, converting each pixel through the source palette.
     */
    private static void readRow(ImageData image, RGB[] row, int y) {
        int[] data = new int[image.width];
        image.getPixels(0, y, image.width, data, 0);
        int pixel = 0;
        for (int col = 0; col < image.width; col ++) {
            pixel = data[col];
            row[col] = image.palette.getRGB(pixel);
        }
    }
}
