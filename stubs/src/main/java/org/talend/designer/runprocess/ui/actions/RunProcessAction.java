// Stand-in for the host studio: runs the job of the active editor; not done by the stand-in yet.
package org.talend.designer.runprocess.ui.actions;

public class RunProcessAction {

    public void run() {
    }
}
