// Stand-in for the host studio: the workbench window.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {

    IWorkbenchPage getActivePage();

    Shell getShell();
}
