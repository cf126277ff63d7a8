// Stand-in for the host studio: a repository action; run() runs doRun() on the workbench's active page.
package org.talend.repository.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public abstract class AContextualAction extends Action {

    private boolean avoidUnloadResources;

    protected abstract void doRun();

    public abstract void init(TreeViewer viewer, IStructuredSelection selection);

    @Override
    public void run() {
        // Calls doRun() directly, unlike the studio, which wraps it in a repository work unit.
        doRun();
    }

    protected IWorkbenchPage getActivePage() {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }

    protected void setAvoidUnloadResources(boolean avoidUnloadResources) {
        this.avoidUnloadResources = avoidUnloadResources;
    }
}
