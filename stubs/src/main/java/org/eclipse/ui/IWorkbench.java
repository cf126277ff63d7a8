// Stand-in for the host studio: the workbench.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;

public interface IWorkbench {

    IWorkbenchWindow getActiveWorkbenchWindow();

    Display getDisplay();
}
