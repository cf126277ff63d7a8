// Stand-in for the host studio: the cheat sheet running an action.
package org.eclipse.ui.cheatsheets;

public interface ICheatSheetManager {

    String getCheatSheetID();
}
