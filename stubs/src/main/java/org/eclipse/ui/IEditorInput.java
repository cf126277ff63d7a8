// Stand-in for the host studio: what an editor opens.
package org.eclipse.ui;

public interface IEditorInput {
}
