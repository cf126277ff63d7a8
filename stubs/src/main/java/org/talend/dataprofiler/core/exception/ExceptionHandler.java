// Stand-in for the host studio: reports an error of the data-quality perspective by logging it.
package org.talend.dataprofiler.core.exception;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    public static void process(Throwable e, Level level) {
        Logger.getLogger(ExceptionHandler.class).log(level, e.getMessage(), e);
    }

    public static void process(Throwable e) {
        process(e, Level.ERROR);
    }
}
