/*
 * Places a TubeGaugeFigure directly as the contents of a draw2d canvas inside a shell with
 * 50-pixel margins. The figure's tube, value area and pointer are coloured from colour-factory
 * keys, and it is bound to a model ranging 0 to 100 at value 100 with a percent unit. The plugin,
 * colour and font factories are obtained before any figure is built, and the event loop runs until
 * the shell is disposed.
 */
package org.zendarex.ui.chart.widget.snippet;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.factory.font.FontFactory;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.figure.renderer.TubeGaugeFigure;
import org.zendarex.ui.chart.widget.model.TubeGaugeModel;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 예제 소스를 제공한다.
 */

public class TubeGagueDemo {

    public static void main(String[] args) {
        Display d = new Display();
        Shell shell = new Shell();
        FillLayout fillLayout = new FillLayout();
        // The margins leave the canvas at most 50 pixels wide inside the 150-pixel shell, giving
        // the tube a narrow, tall area.
        fillLayout.marginWidth = 50;
        fillLayout.marginHeight = 50;
        shell.setLayout(fillLayout);

        /* 플러그 인을 생성한다. */
        PluginInstance plugInst = PluginInstance.getInstance();
        plugInst.initialize();
        ColorFactory colorFactory = ColorFactory.getInstance();
        FontFactory.getInstance();

        FigureCanvas fgCanvas = new FigureCanvas(shell);

        TubeGaugeFigure fgTubeGauge = new TubeGaugeFigure();
        fgCanvas.setContents(fgTubeGauge);
        fgTubeGauge.setTubeBorderColor(colorFactory.getColor("ColorTubeGaugeBorder"));
        // The outer tube border and the value border share one colour key.
        fgTubeGauge.setTubeValueBorderColor(colorFactory.getColor("ColorTubeGaugeBorder"));
        fgTubeGauge.setTubeValueFillStartColor(colorFactory.getColor("ColorTubeGaugeFillStartBlue"));
        fgTubeGauge.setTubeValueFillEndColor(colorFactory.getColor("ColorTubeGaugeFillEndBlue"));
        fgTubeGauge.setPointerBorderColor(colorFactory.getColor("ColorTubeGaugePointerBorder"));
        fgTubeGauge.setPointerFillStartColor(colorFactory.getColor("ColorTubeGaugePointerFillStart"));
        // Both ends of the pointer fill use the start colour key.
        fgTubeGauge.setPointerFillEndColor(colorFactory.getColor("ColorTubeGaugePointerFillStart"));

        TubeGaugeModel model = new TubeGaugeModel();
        model.setMinValue(0.0);
        model.setMaxValue(100.0);
        model.setUnitText("%");
        // The value equals the maximum of the 0 to 100 range.
        model.setValue(100.0);
        fgTubeGauge.setModel(model);

        shell.setText("Tube Gauge Demo");
        shell.setSize(150, 400);
        shell.open();

        while (!shell.isDisposed()) {
            while (!d.readAndDispatch())
                d.sleep();
        }
    }
}
