/*
 * Blurs image data with a separable box filter: rowAverages smooths each row horizontally with a
 * running sum, and blur slides a vertical window over those row averages, keeping per-column
 * running totals so each output row costs one add and one subtract per column. Row averages are
 * computed lazily, and the oldest is dropped from the front of the list as the window moves, so at
 * most 2r+2 rows are held at once. Windows are clipped at the edges and divide by the count
 * actually summed, so borders are not darkened. The result is a new 24-bit direct-palette image.
 */
package org.zendarex.ui.chart.common.effects;

import java.util.ArrayList;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * A class for blurring of image data.
 */
public class BoxBlur {
    
  /**
   * Default constructor.
   */
  public BoxBlur() {
    super();
  }
    
  /**
   * Returns a blurred version of the passed-in image.
   * @param image The source image.
   * @param radiusX The blur radius in pixels.
   * @return A blurred version of image.
   */
    public static ImageData blur(ImageData image, int radiusX) {
        // A radius below 1 returns the caller's own object rather than a copy, so changing the
        // result also changes the input.
        if (radiusX < 1) {
            return image;
        }
        ImageData originalB = image;
        ImageData imageB = new ImageData(image.width, image.height, 24, 
                new PaletteData(0xFF, 0xFF00, 0xFF0000));
        // The radius is clamped to one less than the smaller dimension; for example, a 5x3 image
        // with radius 4 uses radius 2.
        if (radiusX >= imageB.height || radiusX >= imageB.width) {
            radiusX = Math.min(imageB.height, imageB.width) - 1;
        }
        // The window is 2r+1 rows tall; only the first min(2r+1, height) rows are averaged up
        // front.
        int massRadius = (radiusX * 2) + 1;
        ArrayList arrangedRows = new ArrayList();
        int row = 0;
        int loadedForMass = 0;
        if (massRadius > imageB.height) {
            loadedForMass = imageB.height;
        } else {
            loadedForMass = massRadius;
        }
        int loaded = 0;
        for (row = 0; row < loadedForMass; row++) {
            arrangedRows.add(arrangedRows.size(), rowAverages(originalB, row, radiusX));
        }
        int rowIndex = 0;
        int nextRow = 0;
        int arrayIndex = 0;
        int totalAdded = 0;
        RGB[] colorTotals = new RGB[imageB.width];
        int[] rgbSet = new int[imageB.width];
        for (int addedAt = 0; addedAt < imageB.width; addedAt++) {
            colorTotals[addedAt] = new RGB(0, 0, 0);
        }
        int r, g, b;
        // Trace with r=1 on 5 rows: output row 0 averages rows 0-1, row 1 rows 0-2, row 2 rows
        // 1-3, row 3 rows 2-4 and row 4 rows 3-4; loaded holds that row count.
        for (rowIndex = 0; rowIndex < imageB.height; rowIndex++) {
            if (nextRow < imageB.height) {
                // The first pass adds rows 0..r and stops once nextRow exceeds r; later passes add
                // exactly one row. The list index is nextRow-arrayIndex because arrayIndex counts
                // the rows already removed from the front.
                for (;;) {
                    for (int c = 0; c < imageB.width; c++) {
                        colorTotals[c].red += ((RGB[])arrangedRows.get(nextRow-arrayIndex))[c].red;
                        colorTotals[c].green += ((RGB[])arrangedRows.get(nextRow-arrayIndex))[c].green;
                        colorTotals[c].blue += ((RGB[])arrangedRows.get(nextRow-arrayIndex))[c].blue;
                        
                    }
                    loaded++;
                    nextRow++;
                    if (nextRow < imageB.height) {
                        // Appends the average for the next row only once it lies beyond the rows
                        // already held, so each row is computed once.
                        if (nextRow-arrayIndex > massRadius-1) {
                            arrangedRows.add(arrangedRows.size(), rowAverages(originalB, nextRow, radiusX));
                        }
                    }
                    if (nextRow > radiusX) {
                        break;
                    }
                }
            }
            
            // Once the top of the window is more than r rows above the current row, the oldest row
            // leaves both the totals and the list.
            if (rowIndex - totalAdded > radiusX) {
                for (int d = 0; d < imageB.width; d++) {
                    colorTotals[d].red -= ((RGB[])arrangedRows.get(totalAdded-arrayIndex))[d].red;
                    colorTotals[d].green -= ((RGB[])arrangedRows.get(totalAdded-arrayIndex))[d].green;
                    colorTotals[d].blue -= ((RGB[])arrangedRows.get(totalAdded-arrayIndex))[d].blue;
                }
                loaded--;
                totalAdded++;
                arrangedRows.remove(0);
                arrayIndex++;
            }
            for (int j = 0; j < imageB.width; j++) {
                // Integer division truncates; loaded is at least 1 here because row 0 is always
                // added on the first pass.
                r = colorTotals[j].red / loaded;
                g = colorTotals[j].green / loaded;
                b = colorTotals[j].blue / loaded;
                rgbSet[j] = imageB.palette.getPixel(new RGB(r, g, b));
            }
            imageB.setPixels(0,rowIndex,imageB.width,rgbSet,0);
        }
        return imageB;
        
    }
        
  /**
   * @param image The image to be blurred.
   * @param y The row along the y axis to get the averages for.
   * @param radiusX The distance along the x-axis it takes to mix pixel values.
   * @return An array of RGB values representing the average colors.
   */
  private static RGB[] rowAverages(
                                   ImageData image, int y, int radiusX) {
    // Uses the same running-window scheme as blur, across one row: with r=1 and width 4, the
    // averages cover pixels 0-1, 0-2, 1-3 and 2-3.
    RGB[] pixels = new RGB[image.width];
    RGB[] averages = new RGB[image.width];
    int[] rgb = new int[image.width];
    image.getPixels(0, y, image.width, rgb, 0);
    for (int i = 0; i < rgb.length; i++) {
        // Pixels are converted through the source palette, so any depth or palette type is read as
        // plain RGB.
        pixels[i] = image.palette.getRGB(rgb[i]);
    }
    int redSum = 0;
    int greenSum = 0;
    int blueSum = 0;
    int start = 0;
    int end = 0;
    int numSummed = 0;
    for (int i = 0; i < rgb.length; i++) {
        if (end < rgb.length) {
            for (;;) {
                redSum += pixels[end].red;
                greenSum += pixels[end].green;
                blueSum += pixels[end].blue;
                numSummed++;
                end++;
                if (end > radiusX) {
                    break;
                }
            }
        }
        
        if (i - start > radiusX) {
            redSum -= pixels[start].red;
            greenSum -= pixels[start].green;
            blueSum -= pixels[start].blue;
            numSummed--;
            start++;
        }
        averages[i] = new RGB(redSum/numSummed,greenSum/numSummed,blueSum/numSummed);
    }
    return averages;
  }
}
