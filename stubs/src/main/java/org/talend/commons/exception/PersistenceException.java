// Stand-in for the host studio: the checked exception of repository reads and writes.
package org.talend.commons.exception;

public class PersistenceException extends Exception {

    private static final long serialVersionUID = 1L;
}
