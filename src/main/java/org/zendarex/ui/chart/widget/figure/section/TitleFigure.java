package org.zendarex.ui.chart.widget.figure.section;

import org.eclipse.draw2d.Figure;

/**
 * Main title figure
 *
 */

public class TitleFigure extends Figure {
}
