// Stand-in for the host studio: a repository read or write failed.
package org.talend.commons.exception;

public class PersistenceException extends Exception {

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
