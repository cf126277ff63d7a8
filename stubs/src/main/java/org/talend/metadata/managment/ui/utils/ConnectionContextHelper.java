// Stand-in for the host studio: the prompts confirming the context a job runs with; the stand-in confirms without asking.
package org.talend.metadata.managment.ui.utils;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.process.IContext;

public final class ConnectionContextHelper {

    private ConnectionContextHelper() {
    }

    public static boolean promptConfirmLauchIterateContexts(Shell shell, List<IContext> contexts, IContext selectContext) {
        return true;
    }

    public static boolean promptConfirmLauch(Shell shell, IContext context) {
        return true;
    }
}
