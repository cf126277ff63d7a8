// Stand-in for the host studio: the workbench page holding the editors.
package org.eclipse.ui;

public interface IWorkbenchPage {

    IEditorPart openEditor(IEditorInput input, String editorId, boolean activate) throws PartInitException;

    IEditorPart getActiveEditor();
}
