// Stand-in for the host studio: reports an error by logging it.
package org.talend.commons.exception;

import org.apache.log4j.Logger;

public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    public static void process(Throwable e) {
        Logger.getLogger(ExceptionHandler.class).error(e.getMessage(), e);
    }
}
