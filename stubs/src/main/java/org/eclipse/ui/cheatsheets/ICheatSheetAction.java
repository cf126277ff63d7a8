// Stand-in for the host studio: an action a cheat sheet step runs.
package org.eclipse.ui.cheatsheets;

public interface ICheatSheetAction {

    void run(String[] params, ICheatSheetManager manager);
}
