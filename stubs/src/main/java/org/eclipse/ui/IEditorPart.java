// Stand-in for the host studio: an open editor.
package org.eclipse.ui;

public interface IEditorPart {
}
