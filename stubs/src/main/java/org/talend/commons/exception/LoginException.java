// Stand-in for the host studio: the repository refused the user.
package org.talend.commons.exception;

public class LoginException extends Exception {
}
