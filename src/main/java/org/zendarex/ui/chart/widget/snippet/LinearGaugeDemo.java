/*
 * Shows a bordered LinearGauge filling a 600 by 400 shell, fed with a model holding three named
 * elements valued 100, 200 and 50, and runs the event loop until the shell closes.
 */
package org.zendarex.ui.chart.widget.snippet;

import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.LinearGauge;
import org.zendarex.ui.chart.widget.model.LinearGaugeDataElement;
import org.zendarex.ui.chart.widget.model.LinearGaugeModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 예제 소스를 제공한다.
 */

public class LinearGaugeDemo {

    public static void main(String[] args) {
        Display d = new Display();
        Shell shell = new Shell();
        shell.setLayout(new FillLayout());

        /* 플러그 인을 생성한다. */
        PluginInstance plugInst = PluginInstance.getInstance();
        plugInst.initialize();
        plugInst.getResourceUtils();

        /* GRAPH */
        LinearGauge gauge = new LinearGauge(shell, SWT.BORDER);

        // 데이터 모델을 설정한다.
        LinearGaugeModel gaugeModel = new LinearGaugeModel();
        // Each element uses the same text for both leading arguments; the three values sum to 350.
        LinearGaugeDataElement dtElem1 = new LinearGaugeDataElement("CPU 시간", "CPU 시간", 100.0);
        LinearGaugeDataElement dtElem2 = new LinearGaugeDataElement("Suspension 시간", "Suspension 시간", 200.0);
        LinearGaugeDataElement dtElem3 = new LinearGaugeDataElement("Not Accounted", "Not Accounted", 50.0);

        // Each element is registered under the key it reports itself, keeping the map key and the
        // element consistent.
        gaugeModel.putDataElement(dtElem1.getKey(), dtElem1);
        gaugeModel.putDataElement(dtElem2.getKey(), dtElem2);
        gaugeModel.putDataElement(dtElem3.getKey(), dtElem3);

        gauge.setModel(gaugeModel);
        // redraw asks SWT to repaint the control so it draws with the model just set.
        gauge.redraw();

        shell.setText("draw2d");
        shell.setSize(600, 400);
        shell.open();

        while (!shell.isDisposed()) {
            while (!d.readAndDispatch())
                d.sleep();
        }
    }
}
