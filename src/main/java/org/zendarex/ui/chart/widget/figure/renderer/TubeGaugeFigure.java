/*
 * Builds a cylindrical gauge from child figures positioned by an XYLayout: a tube body, a primary
 * value fill, an optional secondary fill, a triangular pointer and one or two value labels.
 * figureMoved converts the model's value, and its secondary value when one exists, into heights
 * within the tube and sets every child's constraint. The same method chooses each label's text and
 * whether the labels sit above or below the pointer. setModel passes the shared model to the
 * drawing children, and updateFigures runs the layout once a value is present. Moving the mouse
 * shows a tooltip with the key and the primary value when the model allows it.
 */
package org.zendarex.ui.chart.widget.figure.renderer;

import java.text.DecimalFormat;

import org.zendarex.develop.plugin.draw2d.figures.DosomeLabel;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.widget.figure.base.TrianglePointerFigure;
import org.zendarex.ui.chart.widget.figure.base.TubeFigure;
import org.zendarex.ui.chart.widget.figure.base.TubeValueFigure;
import org.zendarex.ui.chart.widget.model.TubeGaugeModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class TubeGaugeFigure extends Figure implements FigureListener, MouseMotionListener {

    /**
     * Shown in the tooltip text, unlike name, which is only stored.
     */
    private String key;
    private String name;
    private TubeFigure fgTube;
    private TubeValueFigure fgTubeValue;
    /**
     * Drawn only when the model has a secondary value; its constraint is set only in that case.
     */
    private TubeValueFigure fgSecTubeValue;
    private TrianglePointerFigure fgTrianglePointer;
    private DosomeLabel fgLabel;
    /**
     * Carries the primary value's text when a secondary value exists; otherwise this class gives
     * it no text or constraint.
     */
    private DosomeLabel fgSecLabel;
    private TubeGaugeModel model;
    private ChartTooltip tooltipHelper;
    private TooltipFigure toolTip;
    /**
     * Used both to create the tooltip helper and to map mouse locations to display coordinates; it
     * stays null with the no-argument constructor, which turns tooltips off.
     */
    private Control parent;
    /**
     * Only stored and returned here; it is not added as a child of this figure.
     */
    private DosomeLabel fgExternalLabel;

    /**
     * Formats with no fraction digits and no grouping, so 42.6 becomes "43"; used for the tooltip
     * text.
     */
    private static DecimalFormat format = new DecimalFormat("##0");

    public TubeGaugeFigure(String key, String name, Control parent) {
        // this() runs first so that all children and listeners exist before the key, parent and
        // tooltip are set.
        this();
        this.key = key;
        this.setName(name);
        this.parent = parent;
        tooltipHelper = new ChartTooltip(parent);
        toolTip = new TooltipFigure("");
    }

    public TubeGaugeFigure() {
        fgTube = new TubeFigure();
        fgTubeValue = new TubeValueFigure();
        fgSecTubeValue = new TubeValueFigure();
        fgSecTubeValue.setSecondary(true);
        fgTrianglePointer = new TrianglePointerFigure();
        fgLabel = new DosomeLabel();
        fgLabel.setStrokeDraw(true);
        fgSecLabel = new DosomeLabel(true);
        fgSecLabel.setStrokeDraw(true);

        // Children paint in the order they are added, so the tube body is drawn over the primary
        // fill, and the secondary fill, pointer and labels come on top.
        add(fgTubeValue);
        add(fgTube);
        add(fgSecTubeValue);
        add(fgTrianglePointer);
        add(fgLabel);
        add(fgSecLabel);
        // The XYLayout places each child at the Rectangle that figureMoved passes to
        // setConstraint.
        setLayoutManager(new XYLayout());
        addFigureListener(this);
        addMouseMotionListener(this);
    }

    public void removeNotify() {
        // The tooltip helper is released when the figure leaves the figure tree; the no-argument
        // constructor leaves it null, hence the check.
        if (tooltipHelper != null)
            tooltipHelper.dispose();
        super.removeNotify();
    }

    public String getKey() {
        return key;
    }

    public void figureMoved(IFigure source) {
        // Insets are top, left, bottom, right, so the value fill sits two pixels inside the tube
        // at the top and sides and one pixel inside at the bottom.
        Rectangle rectTube = getClientArea().crop(new Insets(7, 4, 8, 4));
        Rectangle rectTubeValue = getClientArea().crop(new Insets(9, 6, 9, 6));
        Rectangle rectSecTubeValue = rectTubeValue.getCopy();
        Rectangle rectPointer = getClientArea();
        Rectangle rectLabel2 = new Rectangle();
        String strValue = "";
        String strValue2 = "";

        double dEllipseWidth = rectTube.width;
        // The tube's end ellipse is a third of the tube width high, capped at 25 pixels; the
        // vertical travel left for the value is the tube height minus that ellipse.
        double dEllipseHeight = rectTube.width * 0.33;
        if (25d < dEllipseHeight)
            dEllipseHeight = 25;

        double dHeight = rectTube.height - dEllipseHeight;
        double dRangeHeight = 0;

        double dRangeValue = 0;
        if (model != null) {
            if (!model.isExistSecondaryValue()) {
                dRangeValue = model.getMaxValue() - model.getMinValue();
                // The value maps linearly from [min, max] onto that travel: a tube 90 wide
                // (ellipse 29.7, capped to 25) and 125 high gives 100 px of travel, and with min
                // 0, max 200 and value 50 the fill top moves down 75 px and the fill is 25 + 25 =
                // 50 px high.
                dRangeHeight = ((dHeight / dRangeValue) * (model.getValue() - model.getMinValue()));
                rectTubeValue.y = (int) (rectTubeValue.y + dHeight - dRangeHeight);
                rectTubeValue.height = (int) (dRangeHeight + dEllipseHeight);

                // The 15 px pointer is centered vertically on the ellipse at the top of the fill,
                // 5 px below the fill top when the ellipse is 25 high.
                rectPointer.y = (int) (rectTubeValue.y + ((dEllipseHeight - 15) / 2d));
                rectPointer.height = 15;
            } else {
                dRangeValue = model.getMaxValue() - model.getMinValue();
                dRangeHeight = ((dHeight / dRangeValue) * (model.getValue() - model.getMinValue()));
                rectTubeValue.y = (int) (rectTubeValue.y + dHeight - dRangeHeight);
                rectTubeValue.height = (int) (dRangeHeight + dEllipseHeight);

                // The secondary fill uses the same mapping, and the pointer then follows the
                // secondary fill rather than the primary one.
                dRangeHeight = ((dHeight / dRangeValue) * (model.getSecondaryValue() - model.getMinValue()));
                rectSecTubeValue.y = (int) (rectSecTubeValue.y + dHeight - dRangeHeight);
                rectSecTubeValue.height = (int) (dRangeHeight + dEllipseHeight);

                rectPointer.y = (int) (rectSecTubeValue.y + ((dEllipseHeight - 15) / 2d));
                rectPointer.height = 15;
            }
        }

        // Without a model no constraints are set, and the children keep their previous placement.
        if (model == null)
            return;

        // Double.equals treats NaN as equal to NaN, so a NaN value is caught here, and both label
        // texts become "N/A".
        if (model.getValue().equals(Double.NaN)) {
            strValue = "N/A";
            strValue2 = "N/A";
        } else {
            DecimalFormat format = new DecimalFormat("##0");
            if (model.isPercentage()) {
                strValue = format.format(model.getValue()) + "%";
            } else
                strValue = format.format(model.getValue());

            if (model.isExistSecondaryValue()) {
                if (model.isPercentage()) {
                    strValue2 = format.format(model.getSecondaryValue()) + "%";
                } else
                    strValue2 = format.format(model.getSecondaryValue());
            }

        }

        // With a secondary value, both label rectangles are sized from the secondary value's text.
        Dimension dimText = FigureUtilities.getTextExtents(strValue, getFont());
        if (model.isExistSecondaryValue())
            dimText = FigureUtilities.getTextExtents(strValue2, getFont());
        Rectangle rectLabel = rectPointer.getCopy();
        // The label is centered horizontally over the tube and vertically on the pointer before
        // being moved above or below it.
        rectLabel.x = rectTube.x + (rectTube.width - (dimText.width)) / 2;

        rectLabel.y = rectLabel.y + (rectLabel.height - dimText.height) / 2;
        rectLabel.width = dimText.width;
        rectLabel.height = dimText.height;

        if (!model.isExistSecondaryValue()) {
            // The label goes below the pointer when value exceeds the middle of the range, and above
            // it otherwise.
            if ((model.getMinValue() + (model.getMaxValue() - model.getMinValue()) / 2d) < model.getValue()) {
                rectLabel.y = rectLabel.y + rectPointer.height;
            } else {
                rectLabel.y = rectLabel.y - rectPointer.height;
            }
        } else {
            // With a secondary value, the same midpoint test still uses the primary value: with
            // min 0 and max 200, a value of 150 puts the lower label below the pointer, and a
            // value of 100 or less puts it above; the other label always sits one label height
            // plus 3 px higher.
            if ((model.getMinValue() + (model.getMaxValue() - model.getMinValue()) / 2d) < model.getValue()) {
                rectLabel.y = rectLabel.y + rectLabel.height + rectPointer.height;
                rectLabel2 = rectLabel.getCopy();
                rectLabel2.y = rectLabel2.y - (rectLabel.height) - 3;

            } else {
                rectLabel.y = rectLabel.y - rectPointer.height;
                rectLabel2 = rectLabel.getCopy();
                rectLabel2.y = rectLabel2.y - (rectLabel.height) - 3;
            }
        }

        if (!model.isExistSecondaryValue()) {
            fgLabel.setText(strValue);
        } else {
            // fgLabel takes the secondary text and goes into the upper rectangle, while fgSecLabel
            // takes the primary text and goes into the lower one.
            fgLabel.setText(strValue2);
            fgSecLabel.setText(strValue);
        }

        setConstraint(fgTube, rectTube);

        setConstraint(fgTubeValue, rectTubeValue);
        if (model != null && model.isExistSecondaryValue())
            setConstraint(fgSecTubeValue, rectSecTubeValue);
        if (!model.isExistSecondaryValue()) {
            setConstraint(fgTrianglePointer, rectPointer);
            setConstraint(fgLabel, rectLabel);
        } else {
            setConstraint(fgTrianglePointer, rectPointer);
            setConstraint(fgLabel, rectLabel2);
            setConstraint(fgSecLabel, rectLabel);
        }

    }

    /**
     * Layout runs only once both the model and its value exist.
     */
    private void initialize() {
        if (model == null) return;
        if (model.getValue() != null) {
            figureMoved(this);
        }
    }

    public void updateFigures() {
        // Refreshes the layout after the model or its values change; setModel alone does not lay
        // out the children.
        initialize();
    }

    /**
     * @see org.eclipse.draw2d.Figure#getMinimumSize(int, int)
     */
    public Dimension getMinimumSize(int wHint, int hHint) {
        // The result is cached in draw2d's minSize field until the figure is invalidated; it is at
        // least 35 x 50 plus insets and grows to cover the layout's minimum.
        if (minSize != null)
            return minSize;
        minSize = new Dimension();
        if (getLayoutManager() != null)
            minSize.setSize(getLayoutManager().getMinimumSize(this, wHint, hHint));
        Dimension dimSize = new Dimension(35, 50);
        Insets insets = getInsets();
        dimSize.expand(insets.getWidth(), insets.getHeight());
        minSize.union(dimSize);
        return minSize;
    }

    /**
     * @see org.eclipse.draw2d.Figure#getPreferredSize(int, int)
     */
    public Dimension getPreferredSize(int wHint, int hHint) {
        // Cached in the same way, starting from the same 35 x 50 base plus insets and widened to
        // the layout's preferred size.
        if (prefSize == null) {

            prefSize = new Dimension(35, 50);
            Insets insets = getInsets();
            prefSize.expand(insets.getWidth(), insets.getHeight());
            if (getLayoutManager() != null)
                prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
        }

        // A smaller width hint narrows the result, but never below the minimum width: with a
        // preferred width of 60, a hint of 20 and a minimum of 35, the width returned is 35.
        if (wHint >= 0 && wHint < prefSize.width) {
            Dimension minSize = getMinimumSize(wHint, hHint);
            Dimension result = prefSize.getCopy();
            result.width = Math.min(result.width, wHint);
            result.width = Math.max(minSize.width, result.width);
            return result;
        }
        return prefSize;
    }

    protected boolean useLocalCoordinates() {
        return true;
    }

    /**
     * Returns the model.
     *
     * @return TubeGaugeModel
     */
    public TubeGaugeModel getModel() {
        return model;
    }

    /**
     * Sets the model.
     *
     * @param model The model to set
     */
    public void setModel(TubeGaugeModel model) {
        // The labels don't receive the model; figureMoved sets their text. No layout happens here,
        // so updateFigures has to follow.
        this.model = model;
        fgTube.setModel(model);
        fgTubeValue.setModel(model);
        fgSecTubeValue.setModel(model);
        fgTrianglePointer.setModel(model);
    }

    /**
     * Returns border color.
     *
     * @return Color
     */
    public Color getTubeBorderColor() {
        return fgTube.getBorderColor();
    }

    /**
     * Sets border color.
     *
     * @param color The color to set
     */
    public void setTubeBorderColor(Color color) {
        fgTube.setBorderColor(color);
    }

    /**
     * Returns tube value border color.
     *
     * @return Color
     */
    public Color getTubeValueBorderColor() {
        return fgTubeValue.getBorderColor();
    }

    /**
     * Sets tube value border color.
     *
     * @param color The color to set
     */
    public void setTubeValueBorderColor(Color color) {
        fgTubeValue.setBorderColor(color);
    }

    /**
     * Returns tube value fill start color.
     *
     * @return Color
     */
    public Color getTubeValueFillStartColor() {
        return fgTubeValue.getFillStartColor();
    }

    /**
     * Sets tube value fill start color.
     *
     * @param color The color to set
     */
    public void setTubeValueFillStartColor(Color color) {
        fgTubeValue.setFillStartColor(color);
    }

    /**
     * Returns tube value fill end color.
     *
     * @return Color
     */
    public Color getTubeValueFillEndColor() {
        return fgTubeValue.getFillEndColor();
    }

    /**
     * Sets tube value fill end color.
     *
     * @param color The color to set
     */
    public void setTubeValueFillEndColor(Color color) {
        fgTubeValue.setFillEndColor(color);
    }

    /**
     * Returns pointer border color.
     *
     * @return Color
     */
    public Color getPointerBorderColor() {
        return fgTrianglePointer.getBorderColor();
    }

    /**
     * Sets pointer border color.
     *
     * @param color The color to set
     */
    public void setPointerBorderColor(Color color) {
        fgTrianglePointer.setBorderColor(color);
    }

    /**
     * Returns pointer fill start color.
     *
     * @return Color
     */
    public Color getPointerFillStartColor() {
        return fgTrianglePointer.getFillStartColor();
    }

    /**
     * Sets pointer fill start color.
     *
     * @param color The color to set
     */
    public void setPointerFillStartColor(Color color) {
        fgTrianglePointer.setFillStartColor(color);
    }

    /**
     * Returns pointer fill end color.
     *
     * @return Color
     */
    public Color getPointerFillEndColor() {
        return fgTrianglePointer.getFillEndColor();
    }

    /**
     * Sets pointer fill end color.
     *
     * @param color The color to set
     */
    public void setPointerFillEndColor(Color color) {
        fgTrianglePointer.setFillEndColor(color);
    }

    /**
     * Returns pointer direction
     *
     * @return short
     */
    public short getPointerDirection() {
        return fgTrianglePointer.getDirection();
    }

    /**
     * Sets pointer direction.
     *
     * @param nDirection the pointer direction
     */
    public void setPointerDirection(short nDirection) {
        fgTrianglePointer.setDirection(nDirection);
    }
    public void mouseDragged(MouseEvent me) {
    }

    /**
     * (non-Javadoc)
     *
     * @see org.eclipse.draw2d.MouseMotionListener#mouseEntered(org.eclipse.draw2d.MouseEvent)
     */
    public void mouseEntered(MouseEvent me) {
    }

    /**
     * (non-Javadoc)
     *
     * @see org.eclipse.draw2d.MouseMotionListener#mouseExited(org.eclipse.draw2d.MouseEvent)
     */
    public void mouseExited(MouseEvent me) {
        if (tooltipHelper != null)
            tooltipHelper.hideTooltip();
    }

    /**
     * (non-Javadoc)
     *
     * @see org.eclipse.draw2d.MouseMotionListener#mouseHover(org.eclipse.draw2d.MouseEvent)
     */
    public void mouseHover(MouseEvent me) {
    }

    /**
     * (non-Javadoc)
     *
     * @see org.eclipse.draw2d.MouseMotionListener#mouseMoved(org.eclipse.draw2d.MouseEvent)
     */
    public void mouseMoved(MouseEvent me) {
        String strToolTip;
        // Tooltips need the parent from the keyed constructor and a model that allows them; the
        // model is dereferenced once parent and helper exist, so it must be set before the mouse
        // moves over such a figure.
        if (parent != null && tooltipHelper != null && model.isShowToolTip()) {
            // The location is mapped from the parent control's coordinates to display coordinates.
            Point newPt = Display.getDefault().map(parent, null, me.getLocation().getSWTPoint());

            if (model.isPercentage()) {
                // Only the key and the primary value are shown, never the secondary value.
                strToolTip =
                        " " + this.key + " \n" +
                                " " + format.format(this.model.getValue()) + " % ";
            } else {
                strToolTip =
                        " " + this.key + " \n" +
                                " " + format.format(this.model.getValue());
            }

            toolTip.setText(strToolTip);
            Dimension dim = FigureUtilities.getTextExtents(strToolTip, getFont());
            // The tooltip is raised by twice the measured height of its text, which keeps it above
            // the cursor.
            tooltipHelper.replaceTooltip(this, toolTip, newPt.x, newPt.y - (dim.height * 2));
        }
    }

    /**
     * Sets tube name
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns tube name.
     *
     * @return String
     */
    public String getName() {
        return this.name;
    }

    public void setExternalLabelFigure(DosomeLabel fgExternalLabel) {
        this.fgExternalLabel = fgExternalLabel;

    }

    public DosomeLabel getExternalLabelFigure() {

        return fgExternalLabel;
    }

}
