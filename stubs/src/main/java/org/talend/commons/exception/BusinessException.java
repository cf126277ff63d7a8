// Stand-in for the host studio: an action's preconditions do not hold.
package org.talend.commons.exception;

public class BusinessException extends Exception {
}
