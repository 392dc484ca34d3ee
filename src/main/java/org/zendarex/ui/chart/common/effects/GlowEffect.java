/*
 * Builds a colored halo around image data. The source is copied into the center of a new 24-bit
 * canvas enlarged by the radius on every side. One alpha row buffer is then rebuilt for each outer
 * row and written to the border strips along with rows of the glow color. Opacity ramps from near
 * zero at the outer edge up to the intensity next to the image, with an extra boost near the inner
 * edge whose strength depends on how radius compares with knock. The glow on the right and bottom
 * is shifted by 1.5 times the radius.
 */
package org.zendarex.ui.chart.common.effects;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * A class for creating glows in image data.
 */
public class GlowEffect {
       
  /**
   * Default constructor.
   */
  public GlowEffect() {
    super();
  }
    
  /**
   * Creates a glow around an image and returns it.
   * @param image The source image data.
   * @param color The color of the glow to add.
   * @param radius The size or distance of the glow in pixels.
   * @param knock The size of the brightened inner part of the glow.
   * @param intensity The intensity of the glow, clamped to 0..255.
   * @return <code>image</code> or a new image if successful, else returns 
   * <code>null</code>.
   */
    public static ImageData addGlow(ImageData image, Color color, int radius, int knock, int intensity) {
        if (image == null) {
            return null;
        }
        if (color == null) {
            return null;
        }
        // A radius of 0 returns the input object itself; a null image or color gives null instead.
        if (radius == 0) {
            return image;
        }
        ImageData covereredImage;
        ImageData originalImage = image;
        int diameter = radius;
        double shadowShade;
        double offsetConstant = 1.5;
        // shadowShade scales the inner boost: with radius 10, knock 6 gives 0.15, knock 4 gives
        // 0.09 and knock 3 gives 0.02.
        if (radius < knock*2) {
            shadowShade = 0.15;
        } else if (radius < knock*3) {
            shadowShade = 0.09; 
        } else {
            shadowShade = 0.02;
        }
        // With radius 10 the offset is 15, and a 100x50 source yields a 120x70 canvas.
        int actualOffset = (int)((double)diameter * offsetConstant);
        int intense = intensity;
        if (intense > 255) {
            intense = 255;
        } else if (intense < 0) {
            intense = 0;
        }
        covereredImage = new ImageData(
              image.width + (diameter*2), image.height + (diameter*2), 
              24, new PaletteData(0xFF, 0xFF00, 0xFF0000));
        int[] canvasData = new int[originalImage.width];
        // Each source row is translated through both palettes, so any input format lands correctly
        // in the direct 24-bit canvas.
        for (int i = diameter; i < diameter + originalImage.height; i++) {
            originalImage.getPixels(0, i-diameter, originalImage.width, canvasData, 0);
            for (int k = 0; k < canvasData.length; k++) {
                canvasData[k] = covereredImage.palette.getPixel(originalImage.palette.getRGB(canvasData[k]));
            }
            covereredImage.setPixels(diameter, i, originalImage.width, canvasData, 0);
        }
        // Fills a full row with the glow color; glow rows differ only in alpha, so this one buffer
        // serves every setPixels call.
        int color32 = covereredImage.palette.getPixel(color.getRGB());
        int[] canvasRow = new int[covereredImage.width];
        for (int j = 0; j < canvasRow.length; j++) {
            canvasRow[j] = color32;
        }
        byte[] alphas = new byte[covereredImage.width];
        int x,y;
        for (y = 0; y < covereredImage.height; y++) {
            // Rows with y below the radius form the bottom band, written to row height-1-y so that
            // y=0 is the outermost, faintest row. lastAlpha ramps linearly: intensity 200 with
            // radius 10 gives 20 at y=0 and 200 at y=9.
            if (y < diameter) {
                byte lastAlpha = (byte)((
                        (double)intense) * ((double)(y+1)/(double)diameter));
                // Only the left half is computed and then mirrored to the right. Left values land
                // actualOffset columns to the right, so the first actualOffset entries stay 0 and
                // that corner remains transparent.
                for (x = 0; x < alphas.length/2 + alphas.length%2 && x + actualOffset < alphas.length; x++) {
                    if (x < diameter) {
                        // In the corner, alpha falls off with distance from the point (diameter-1,
                        // diameter-1) and reaches 0 at one radius.
                        double distance = Math.sqrt(Math.pow((double)(diameter - x - 1), 2) + Math.pow((double)(diameter - 1 - y), 2));
                        alphas[x+actualOffset] = alphas[alphas.length -x-1] = (byte)(
                                (double)intense * Math.max(((double)diameter-distance)/(double)diameter,0));
                        
                        // Within knock, and never more than half the radius, of that point the
                        // value is boosted by up to 1+shadowShade and capped at 255; the 0xFF mask
                        // reads the stored byte as unsigned.
                        if (distance < Math.min(knock, diameter * 0.5)) {
                            alphas[x+actualOffset] = alphas[alphas.length -x-1] = (byte)Math.min(255,(double)(alphas[x+actualOffset]&0xFF) * (double)(1 + shadowShade*(Math.max(((double)diameter-distance)/(double)diameter,0))));
                        }
                    } else {
                        alphas[x+actualOffset] = alphas[alphas.length - x - 1] = (byte)(y > Math.max(diameter - knock - 1, diameter * 0.5) ? Math.min(255,(double)(lastAlpha&0xFF) * (double)(1 + shadowShade*y/(double)diameter)) : lastAlpha);
                    }
                }
                // The same buffer also supplies the right strip, shifted down by actualOffset and
                // read from offset width-diameter; rows past the bottom of the canvas are skipped.
                if (y+actualOffset < covereredImage.height) {
                    covereredImage.setAlphas(covereredImage.width-diameter,y+actualOffset,diameter,alphas,alphas.length-diameter);
                    covereredImage.setPixels(covereredImage.width-diameter,y+actualOffset,diameter,canvasRow,alphas.length-diameter);
                }
                covereredImage.setAlphas(0,covereredImage.height-1-y,covereredImage.width,alphas,0);
                covereredImage.setPixels(0,covereredImage.height-1-y,covereredImage.width,canvasRow,0);
            } else if (y <= covereredImage.height/2) {
                double lastAlpha = 0;
                for (x = 0; x < alphas.length; x++) {
                    
                    // Left border columns get alpha 0 and right border columns ramp up toward the
                    // image like the bottom band. Inner columns up to the midpoint get 255, so the
                    // copied image stays opaque.
                    if (x < diameter) {
                        lastAlpha = intense * ((double)(x+1)/(double)diameter);
                        if (x > Math.max(diameter - knock - 1, diameter * 0.5)) {
                            lastAlpha = Math.min(255, (lastAlpha * (1.0d + shadowShade*x/(double)diameter)));
                        }
                        alphas[covereredImage.width-x-1] = (byte)lastAlpha;
                        alphas[x] = 0;
                    } else if (x <= covereredImage.width/2+covereredImage.width%2) {
                        alphas[covereredImage.width-x-1] = (byte)255;
                        alphas[x] = (byte)255;
                    }
                }
                covereredImage.setPixels(0,covereredImage.height-1-y,diameter,canvasRow,0);
                covereredImage.setPixels(image.width+diameter,covereredImage.height-1-y,diameter,canvasRow,0);
                covereredImage.setAlphas(0,covereredImage.height-1-y,covereredImage.width,alphas,0);
                // Above actualOffset+diameter the right strip's alpha is not written here, so the
                // right glow begins lower, in line with the band drawn at y+actualOffset earlier.
                if (y >= actualOffset+diameter) {
                    covereredImage.setPixels(0,y,diameter,canvasRow,0);
                    covereredImage.setPixels(image.width+diameter,y,diameter,canvasRow,0);
                    covereredImage.setAlphas(0,y,covereredImage.width,alphas,0);
                } else {
                    covereredImage.setPixels(0,y,diameter,canvasRow,0);
                    covereredImage.setAlphas(0,y,covereredImage.width-diameter,alphas,0);
                }
            }
        }
        return covereredImage;
    }
      
}
