// Stand-in for the host studio: a job item opened for design; saving stores the job file model into the item.
package org.talend.designer.core.ui.editor;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.repository.model.IRepositoryNode;

public class ProcessEditorInput implements IEditorInput {

    private final ProcessItem item;

    private final Process process;

    private IRepositoryNode repositoryNode;

    // The job is loaded from the item's job file model.
    public ProcessEditorInput(ProcessItem item, boolean load) throws PersistenceException {
        this.item = item;
        this.process = new Process(item.getProperty());
        if (load && item.getProcess() != null) {
            process.loadXmlFile(item.getProcess());
        }
    }

    public Process getLoadedProcess() {
        return process;
    }

    public void setRepositoryNode(IRepositoryNode repositoryNode) {
        this.repositoryNode = repositoryNode;
    }

    public Item getItem() {
        return item;
    }

    public void saveProcess(IProgressMonitor monitor, IPath path) {
        item.setProcess(process.saveXmlFile());
        try {
            ProxyRepositoryFactory.getInstance().save(item);
        } catch (PersistenceException e) {
            Logger.getLogger(ProcessEditorInput.class).error(e.getMessage(), e);
        }
    }
}
