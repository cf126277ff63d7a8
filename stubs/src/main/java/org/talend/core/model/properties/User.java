// Stand-in for the host studio: the user logged in to the repository.
package org.talend.core.model.properties;

public interface User {

    String getLogin();
}
