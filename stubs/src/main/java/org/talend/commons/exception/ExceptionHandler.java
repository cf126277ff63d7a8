// Stand-in for the host studio: reports an exception in the log; never throws.
package org.talend.commons.exception;

import org.apache.log4j.Logger;

public final class ExceptionHandler {

    private static final Logger LOG = Logger.getLogger(ExceptionHandler.class);

    private ExceptionHandler() {
    }

    public static void process(Throwable e) {
        LOG.error(e.getMessage(), e);
    }
}
