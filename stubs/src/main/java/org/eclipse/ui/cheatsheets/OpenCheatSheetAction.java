// Stand-in for the host studio: opens a cheat sheet; the stand-in has no cheat sheet view, so it only logs the id.
package org.eclipse.ui.cheatsheets;

import org.apache.log4j.Logger;

public class OpenCheatSheetAction {

    private final String id;

    public OpenCheatSheetAction(String id) {
        this.id = id;
    }

    public void run() {
        Logger.getLogger(OpenCheatSheetAction.class).info("cheat sheet " + id);
    }
}
