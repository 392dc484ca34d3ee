/*
 * Opens a 600 by 400 shell whose only child is a bordered DivideBarGauge given a freshly created
 * model, then runs the SWT event loop until the shell is closed. The plugin instance is
 * initialised before the gauge is built.
 */
package org.zendarex.ui.chart.widget.snippet;

import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.DivideBarGauge;
import org.zendarex.ui.chart.widget.model.DivideBarGaugeModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 예제 소스를 제공한다.
 */

public class DivideBarGaugeDemo {

    public static void main(String[] args) {
        Display d = new Display();
        Shell shell = new Shell();
        shell.setLayout(new FillLayout());

        /* 플러그 인을 생성한다. */
        PluginInstance plugInst = PluginInstance.getInstance();
        plugInst.initialize();

        /* GRAPH */
        DivideBarGauge gauge = new DivideBarGauge(shell, SWT.BORDER);

        // 데이터 모델을 설정한다.
        DivideBarGaugeModel model = new DivideBarGaugeModel();
        // The model is attached with no values set, so the gauge shows whatever its defaults
        // produce.
        gauge.setModel(model);

        shell.setText("draw2d");
        shell.setSize(600, 400);
        shell.open();

        while (!shell.isDisposed()) {
            while (!d.readAndDispatch())
                d.sleep();
        }
    }
}
