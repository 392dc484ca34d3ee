/*
 * Shared chart constants: bit flags for which chart parts are drawn, small integer codes for value
 * types, legend placement, series types, axes and line symbols, string keys for colours, image
 * resource paths, layout sizes, and three arrays that give ordered lists of colour keys and
 * symbols to pick from by index. The interface holds values only; it extends IExported and
 * declares no methods.
 */
package org.zendarex.ui.chart.common.misc;

import org.zendarex.base.interfaces.IExported;

public interface IChartConstants
	extends IExported 
{
	/**
	 * Style flags are distinct powers of two (1, 2, 4, 8, 16), so they combine with bitwise OR and
	 * are tested with AND; for example STYLE_MAIN_TITLE | STYLE_LEGEND is 0x0011, and 0x0011 &
	 * STYLE_X_TITLE is 0. A new style flag needs a bit not yet taken, such as 0x0020, or it would
	 * read as one of these.
	 */
	public static final int STYLE_MAIN_TITLE = 0x0001;
	public static final int STYLE_Y_LEFT_TITLE = 0x0002;
	public static final int STYLE_Y_RIGHT_TITLE = 0x0004;
	public static final int STYLE_X_TITLE = 0x0008;
	public static final int STYLE_LEGEND = 0x0010;
	
	public static final int DISP_RANGE = 300;
	
	/**
	 * Value type codes: 0 for plain numbers and 1 for date-time values.
	 */
	public static final int VALUE_TYPE_NUMBER = 0;
	public static final int VALUE_TYPE_DATETIME = 1;
	
	/**
	 * Smallest width and height given to a title area.
	 */
	public static final short TITLE_MIN_WIDTH = 20;
	public static final short TITLE_MIN_HEIGHT = 20;
	
	/**
	 * Legend positions use 0 to 3 and alignments use 4 to 6, so the two sets never share a value
	 * and a short from one set cannot be mistaken for one from the other.
	 */
	public static final short LEGEND_POS_TOP = 0;
	public static final short LEGEND_POS_BOTTOM = 1;
	public static final short LEGEND_POS_LEFT = 2;
	public static final short LEGEND_POS_RIGHT = 3;

	public static final short LEGEND_ALIGN_BEGIN = 4;
	public static final short LEGEND_ALIGN_CENTER = 5;
	public static final short LEGEND_ALIGN_END = 6;

	public static final short LEGEND_MIN_WIDTH = 80;
	public static final short LEGEND_MIN_HEIGHT = 15;

	public static final short LEGEND_IMAGE_WIDTH = 10;
	public static final short LEGEND_IMAGE_HEIGHT = 7;
	
	/**
	 * Series types: -1 marks an unknown type, and the known types run from 0 to 6 with no gaps.
	 */
	public static final short SERIES_TYPE_UNKNOWN = -1;
	public static final short SERIES_TYPE_LINE = 0;
	public static final short SERIES_TYPE_SOLID_BAR = 1;
	public static final short SERIES_TYPE_STACKED_BAR = 2;
	public static final short SERIES_TYPE_STACKED_AREA = 3;
	public static final short SERIES_TYPE_AREA = 4;
	public static final short SERIES_TYPE_PIE = 5;
	public static final short SERIES_TYPE_CYLINDER = 6;
	
	/**
	 * Codes choosing the primary (0) or secondary (1) Y axis.
	 */
	public static final short AXIS_Y_PRIMARY = 0;
	public static final short AXIS_Y_SECONDARY = 1;

	/**
	 * These are lookup keys, not colour values: each string is the constant's own name, so the key
	 * text and the identifier match.
	 */
	public static final String CHART_AXIS_COLOR = "CHART_AXIS_COLOR"; 
	public static final String CHART_AREA_COLOR = "CHART_AREA_COLOR"; 
	public static final String CHART_AREA_OUTLINE_COLOR = "CHART_AREA_OUTLINE_COLOR";        				
	public static final String CHART_GRID_COLOR = "CHART_GRID_COLOR";  						
	public static final String CHART_BAND_COLOR = "CHART_BAND_COLOR";   		
	
	public static final String COLOR_RED = "COLOR_RED";   
	public static final String COLOR_LIGHT_GREEN = "COLOR_LIGHT_GREEN"; 
	public static final String COLOR_VIOLET = "COLOR_VIOLET";   
	public static final String COLOR_LIGHT_BLUE = "COLOR_LIGHT_BLUE";   
	public static final String COLOR_ORANGE = "COLOR_ORANGE";   
	public static final String COLOR_GREEN = "COLOR_GREEN";   
	public static final String COLOR_BLUE = "COLOR_BLUE";   
	public static final String COLOR_GRAY = "COLOR_GRAY";   
	
	/**
	 * PIE_CHART_COLOR is a separate key and is not part of pieColorArray below, which holds only
	 * the numbered keys 1 to 16.
	 */
	public static final String PIE_CHART_COLOR = "PIE_CHART_COLOR";
	public static final String PIE_CHART_COLOR_1 = "PIE_CHART_COLOR_1";
	public static final String PIE_CHART_COLOR_2 = "PIE_CHART_COLOR_2";
	public static final String PIE_CHART_COLOR_3 = "PIE_CHART_COLOR_3";
	public static final String PIE_CHART_COLOR_4 = "PIE_CHART_COLOR_4";
	public static final String PIE_CHART_COLOR_5 = "PIE_CHART_COLOR_5";
	public static final String PIE_CHART_COLOR_6 = "PIE_CHART_COLOR_6";
	public static final String PIE_CHART_COLOR_7 = "PIE_CHART_COLOR_7";
	public static final String PIE_CHART_COLOR_8 = "PIE_CHART_COLOR_8";
	public static final String PIE_CHART_COLOR_9 = "PIE_CHART_COLOR_9";
	public static final String PIE_CHART_COLOR_10 = "PIE_CHART_COLOR_10";
	public static final String PIE_CHART_COLOR_11 = "PIE_CHART_COLOR_11";
	public static final String PIE_CHART_COLOR_12 = "PIE_CHART_COLOR_12";
	public static final String PIE_CHART_COLOR_13 = "PIE_CHART_COLOR_13";
	public static final String PIE_CHART_COLOR_14 = "PIE_CHART_COLOR_14";
	public static final String PIE_CHART_COLOR_15 = "PIE_CHART_COLOR_15";
	public static final String PIE_CHART_COLOR_16 = "PIE_CHART_COLOR_16";
	
	/**
	 * Relative resource paths under images/, with a full and a half variant for each of red,
	 * yellow and blue.
	 */
	public static final String IMAGE_HITRATIO_RED = "images/HitRatio_Red.png";
	public static final String IMAGE_HITRATIO_YELLOW = "images/HitRatio_Yellow.png";
	public static final String IMAGE_HITRATIO_BLUE = "images/HitRatio_Blue.png";
	public static final String IMAGE_HITRATIO_RED_HALF = "images/HitRatio_Red_Half.png";
	public static final String IMAGE_HITRATIO_YELLOW_HALF = "images/HitRatio_Yellow_Half.png";
	public static final String IMAGE_HITRATIO_BLUE_HALF = "images/HitRatio_Blue_Half.png";
		
	/**
	 * Line symbols: -1 means no symbol, and 0 to 7 name the drawn shapes with no gaps, which lets
	 * lineSymArray below list them with index equal to value.
	 */
	public static final short LINE_SYMBOL_NONE = -1;
	public static final short LINE_SYMBOL_TRIANGLE = 0;
	public static final short LINE_SYMBOL_CIRCLE = 1;
	public static final short LINE_SYMBOL_CROSS_X = 2;
	public static final short LINE_SYMBOL_RECTANGLE = 3;
	public static final short LINE_SYMBOL_INVERTED_TRIANGLE = 4;
	public static final short LINE_SYMBOL_DIAMOND = 5;
	public static final short LINE_SYMBOL_CROSS = 6;
	public static final short LINE_SYMBOL_DOUBLE_CIRCLE = 7;
	
	/**
	 * Margins and gaps, in the same units as the other sizes here, used around drawn content.
	 */
	public static final int DRAW_MARGIN_WIDTH = 2;
	public static final int DRAW_MARGIN_HEIGHT = 2;
	public static final int CHART_GAP_HEIGHT = 5;
	public static final int CHART_GAP_WIDTH = 5;
	public static final short CHART_AREA_OUTLINE_BORDER_WIDTH = 2;
	
	/**
	 * With a spacing of 1 and the bar limit of 25, one bar and its gap take at most 25 + 1 = 26
	 * units.
	 */
	public static final short BAR_HORIZONTAL_SPACING = 1;
	public static final short BAR_WIDTH_MAX = 25;	//the max width of bar, not include the spacing
			
	/**
	 * Linear gauge flags take bits 1, 2, 4 and 8; the FLAT/3D pair and the
	 * MULTI_SECTION/TWO_SECTION pair use separate bits, so one value from each pair can be ORed
	 * into one short, e.g. LINEAR_GAUGE_3D | LINEAR_GAUGE_TWO_SECTION is 2 | 8 = 10.
	 */
	public static final short LINEAR_GAUGE_FLAT = 1 << 0;
	public static final short LINEAR_GAUGE_3D = 1 << 1;
	
	public static final short LINEAR_GAUGE_MULTI_SECTION = 1 << 2;
	public static final short LINEAR_GAUGE_TWO_SECTION = 1 << 3;
	
	/**
	 * The eight COLOR_ keys in a fixed order that differs from their declaration order: index 0 is
	 * COLOR_BLUE, 1 is COLOR_ORANGE, and 7 is COLOR_GRAY. The length is 8, so an index of 8 or
	 * more is out of bounds.
	 */
	public final static String[] colorArray = {
		IChartConstants.COLOR_BLUE,
	    IChartConstants.COLOR_ORANGE,
	    IChartConstants.COLOR_VIOLET,
	    IChartConstants.COLOR_LIGHT_BLUE,
	    IChartConstants.COLOR_LIGHT_GREEN,
	    IChartConstants.COLOR_RED,
	    IChartConstants.COLOR_GREEN,
		IChartConstants.COLOR_GRAY
	};	
	
	/**
	 * Holds the eight drawn symbols in value order and leaves out LINE_SYMBOL_NONE, so
	 * lineSymArray[i] equals i for i from 0 to 7; for instance lineSymArray[3] is
	 * LINE_SYMBOL_RECTANGLE, value 3.
	 */
	public final static short[] lineSymArray = { 
			LINE_SYMBOL_TRIANGLE, LINE_SYMBOL_CIRCLE, 
		    LINE_SYMBOL_CROSS_X, LINE_SYMBOL_RECTANGLE, LINE_SYMBOL_INVERTED_TRIANGLE, LINE_SYMBOL_DIAMOND,
		    LINE_SYMBOL_CROSS, LINE_SYMBOL_DOUBLE_CIRCLE
		};
	
	/**
	 * Holds the sixteen numbered pie keys in order, so index i gives PIE_CHART_COLOR_(i+1): index
	 * 0 is PIE_CHART_COLOR_1 and index 15 is PIE_CHART_COLOR_16.
	 */
	public final static String[] pieColorArray = {
		PIE_CHART_COLOR_1,
		PIE_CHART_COLOR_2,
		PIE_CHART_COLOR_3,
		PIE_CHART_COLOR_4,
		PIE_CHART_COLOR_5,
		PIE_CHART_COLOR_6,
		PIE_CHART_COLOR_7,
		PIE_CHART_COLOR_8,
		PIE_CHART_COLOR_9,
		PIE_CHART_COLOR_10,
		PIE_CHART_COLOR_11,
		PIE_CHART_COLOR_12,
		PIE_CHART_COLOR_13,
		PIE_CHART_COLOR_14,
		PIE_CHART_COLOR_15,
		PIE_CHART_COLOR_16
	};
	
	/**
	 * Size limits for ellipse drawing: a width cap of 70 and a height floor of 16.
	 */
	public static final int CHART_ELLIPSE_MAX_WIDTH = 70;
	public static final int CHART_ELLIPSE_MIN_HEIGHT = 16;

	/**
	 * Cylinder keys come as one background key, one unnumbered set of top, bottom, gradient fore
	 * and gradient back keys, and twelve numbered sets of the same four keys, numbered 1 through
	 * 12.
	 */
	public static final String CYLINDER_CHART_COLOR_BACKGROUND = "CYLINDER_CHART_COLOR_BACKGROUND";
	public static final String CYLINDER_CHART_COLOR_TOP = "CYLINDER_CHART_COLOR_TOP";
	public static final String CYLINDER_CHART_COLOR_BOTTOM = "CYLINDER_CHART_COLOR_BOTTOM";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE = "CYLINDER_CHART_COLOR_GRADIENT_FORE";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK = "CYLINDER_CHART_COLOR_GRADIENT_BACK";
	public static final String CYLINDER_CHART_COLOR_TOP_1 = "CYLINDER_CHART_COLOR_TOP_1";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_1 = "CYLINDER_CHART_COLOR_BOTTOM_1";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_1 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_1";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_1 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_1";
	public static final String CYLINDER_CHART_COLOR_TOP_2 = "CYLINDER_CHART_COLOR_TOP_2";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_2 = "CYLINDER_CHART_COLOR_BOTTOM_2";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_2 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_2";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_2 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_2";
	public static final String CYLINDER_CHART_COLOR_TOP_3 = "CYLINDER_CHART_COLOR_TOP_3";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_3 = "CYLINDER_CHART_COLOR_BOTTOM_3";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_3 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_3";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_3 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_3";
	public static final String CYLINDER_CHART_COLOR_TOP_4 = "CYLINDER_CHART_COLOR_TOP_4";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_4 = "CYLINDER_CHART_COLOR_BOTTOM_4";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_4 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_4";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_4 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_4";
	public static final String CYLINDER_CHART_COLOR_TOP_5 = "CYLINDER_CHART_COLOR_TOP_5";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_5 = "CYLINDER_CHART_COLOR_BOTTOM_5";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_5 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_5";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_5 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_5";
	public static final String CYLINDER_CHART_COLOR_TOP_6 = "CYLINDER_CHART_COLOR_TOP_6";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_6 = "CYLINDER_CHART_COLOR_BOTTOM_6";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_6 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_6";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_6 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_6";
	public static final String CYLINDER_CHART_COLOR_TOP_7 = "CYLINDER_CHART_COLOR_TOP_7";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_7 = "CYLINDER_CHART_COLOR_BOTTOM_7";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_7 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_7";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_7 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_7";
	public static final String CYLINDER_CHART_COLOR_TOP_8 = "CYLINDER_CHART_COLOR_TOP_8";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_8 = "CYLINDER_CHART_COLOR_BOTTOM_8";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_8 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_8";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_8 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_8";
	public static final String CYLINDER_CHART_COLOR_TOP_9 = "CYLINDER_CHART_COLOR_TOP_9";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_9 = "CYLINDER_CHART_COLOR_BOTTOM_9";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_9 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_9";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_9 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_9";
	public static final String CYLINDER_CHART_COLOR_TOP_10 = "CYLINDER_CHART_COLOR_TOP_10";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_10 = "CYLINDER_CHART_COLOR_BOTTOM_10";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_10 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_10";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_10 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_10";
	public static final String CYLINDER_CHART_COLOR_TOP_11 = "CYLINDER_CHART_COLOR_TOP_11";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_11 = "CYLINDER_CHART_COLOR_BOTTOM_11";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_11 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_11";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_11 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_11";
	public static final String CYLINDER_CHART_COLOR_TOP_12 = "CYLINDER_CHART_COLOR_TOP_12";
	public static final String CYLINDER_CHART_COLOR_BOTTOM_12 = "CYLINDER_CHART_COLOR_BOTTOM_12";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_FORE_12 = "CYLINDER_CHART_COLOR_GRADIENT_FORE_12";
	public static final String CYLINDER_CHART_COLOR_GRADIENT_BACK_12 = "CYLINDER_CHART_COLOR_GRADIENT_BACK_12";
	
}
