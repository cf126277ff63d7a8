// Stand-in for the host studio: running a job failed.
package org.talend.designer.runprocess;

public class ProcessorException extends Exception {

    public ProcessorException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
