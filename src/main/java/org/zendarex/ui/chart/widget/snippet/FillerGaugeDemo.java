/*
 * Builds a draw2d figure canvas in a shell. Inside it is a scroll pane whose viewport tracks both
 * dimensions, holding a base figure laid out as a two-column grid. Two FillerGauge figures sit
 * side by side on that grid, one at 100 of 100 and one at 50 of 100, each with its own five blend
 * colours. The SWT event loop runs until the shell is disposed.
 */
package org.zendarex.ui.chart.widget.snippet;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.FillerGauge;
import org.zendarex.ui.chart.widget.model.FillerGaugeModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 예제 소스를 제공한다.
 */

public class FillerGaugeDemo {

    public static void main(String[] args) {
        Display d = new Display();
        Shell shell = new Shell();
        FillLayout fillLayout = new FillLayout();
        shell.setLayout(fillLayout);

        /* 플러그 인을 생성한다. */
        PluginInstance plugInst = PluginInstance.getInstance();
        plugInst.initialize();
        ColorFactory.getInstance();

        FigureCanvas fgCanvas = new FigureCanvas(shell);
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.getViewport().setContentsTracksWidth(true);
        scrollPane.getViewport().setContentsTracksHeight(true);
        fgCanvas.setContents(scrollPane);
        // Two equal-width columns, so the two gauges split the single row half and half; zero
        // vertical spacing removes the gap between rows.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.verticalSpacing = 0;
        Figure fgBase = new Figure();
        // A zero preferred size keeps the base figure from requesting space of its own, leaving
        // its size to the viewport's tracking flags set above.
        fgBase.setPreferredSize(0, 0);
        fgBase.setLayoutManager(gridLayout);
        scrollPane.setContents(fgBase);

        FillerGauge gaugeFiller1 = new FillerGauge(50);
        FillerGaugeModel model_1 = new FillerGaugeModel();
        model_1.setTitle("test");
        model_1.setTextOverFigure("test over");
        model_1.setValue(100.0);
        model_1.setTotalValue(100.0);
        // The gauge fills its cell horizontally, sits at the top, and grabs spare width but not
        // spare height.
        fgBase.add(gaugeFiller1, new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        gaugeFiller1.setModel(model_1);
        // Five colours given as RGB components; the second gauge passes a blue set in the same
        // slot order.
        gaugeFiller1.setBlendColor(new Color(null, 240, 240, 240), new Color(null, 255, 255, 255), new Color(null,
            240, 240, 240), new Color(null, 200, 200, 200), new Color(null, 0, 0, 0));

        FillerGauge gaugeFiller2 = new FillerGauge(50);
        FillerGaugeModel model_2 = new FillerGaugeModel();
        model_2.setTitle("test 2");
        model_2.setTextOverFigure("test over");
        model_2.setValue(50.0);
        model_2.setTotalValue(100.0);
        fgBase.add(gaugeFiller2, new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        gaugeFiller2.setModel(model_2);
        gaugeFiller2.setBlendColor(new Color(null, 158, 208, 245), new Color(null, 255, 255, 255), new Color(null,
            158, 208, 245), new Color(null, 49, 116, 195), new Color(null, 0, 0, 0));

        shell.setText("Filler Gauge Demo");
        shell.setSize(600, 400);
        shell.open();

        while (!shell.isDisposed()) {
            // readAndDispatch returns false when no event is pending, so the thread sleeps until
            // the next one arrives instead of spinning.
            while (!d.readAndDispatch())
                d.sleep();
        }
    }
}
