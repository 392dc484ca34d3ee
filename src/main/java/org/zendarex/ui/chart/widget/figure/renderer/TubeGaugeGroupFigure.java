/*
 * Arranges its children as gauge-and-label pairs in equal columns: each even-indexed
 * TubeGaugeFigure fills its column above a one-line strip, and the DosomeLabel that follows it
 * takes that strip. It edits the existing Rectangle constraints of an XYLayout in place, so the
 * layout and each child's constraint must already be set, and the child count must be even.
 */
package org.zendarex.ui.chart.widget.figure.renderer;

import java.util.List;

import org.zendarex.develop.plugin.draw2d.figures.DosomeLabel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Lays out child tube gauges, each followed by its label figure.
 */
public class TubeGaugeGroupFigure extends Figure implements FigureListener {

    public TubeGaugeGroupFigure() {
        addFigureListener(this);
    }

    public void figureMoved(IFigure source) {
        Rectangle rect = getClientArea();
        List list = getChildren();
        XYLayout layout = (XYLayout) getLayoutManager();
        int nCount = list.size() == 0 ? 1 : list.size();
        int marginWidth = 0;
        int nWidth = 0;
        int nMaxWidth = 75;
        Rectangle rectTemp = rect.crop(new Insets(5, 5, 5, 5));
        // nCount / 2 is the number of pairs; with fewer than two children the whole inner width is
        // used.
        if (nCount / 2 == 0) {
            nWidth = rectTemp.width;
        } else {
            nWidth = rectTemp.width / (nCount / 2);
        }

        // Columns wider than 75 px are capped, and the rest is split into equal side margins: an
        // inner width of 300 with two pairs gives 150, so the width is 75, the margin 37, and the
        // gauges start at x + 37 and x + 186.
        if (nMaxWidth < nWidth) {
            marginWidth = (nWidth - nMaxWidth) / 2;
            nWidth = nMaxWidth;

        }
        // The height of a sample string sets the height of the label strip.
        Dimension dim = FigureUtilities.getStringExtents("test", getFont());
        for (int i = 0; i < list.size(); i += 2) {
            Figure figure = (Figure) list.get(i);
            if (figure instanceof TubeGaugeFigure) {
                Rectangle rectConstraint = (Rectangle) layout.getConstraint(figure);
                rectConstraint.x = rectTemp.x + marginWidth + ((nWidth + (marginWidth * 2)) * i) / 2;
                rectConstraint.width = nWidth;
                rectConstraint.y = rectTemp.y;
                rectConstraint.height = rectTemp.height - dim.height;
            }
            figure = (Figure) list.get(i + 1);
            if (figure instanceof DosomeLabel) {
                Rectangle rectConstraint = (Rectangle) layout.getConstraint(figure);
                rectConstraint.x = rectTemp.x + ((nWidth + (marginWidth * 2)) * i) / 2;
                rectConstraint.width = nWidth + (marginWidth * 2);
                rectConstraint.y = rectTemp.y + rectTemp.height - dim.height;
                rectConstraint.height = dim.height;
            }
        }
    }


}
