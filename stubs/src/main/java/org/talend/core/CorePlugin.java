// Stand-in for the host studio: the core plug-in, giving the session context.
package org.talend.core;

import org.talend.core.context.Context;

public final class CorePlugin {

    private static final Context CONTEXT = new Context();

    private CorePlugin() {
    }

    public static Context getContext() {
        return CONTEXT;
    }
}
