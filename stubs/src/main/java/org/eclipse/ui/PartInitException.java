// Stand-in for the host studio: an editor could not be opened.
package org.eclipse.ui;

public class PartInitException extends Exception {

    public PartInitException(String message) {
        super(message);
    }
}
