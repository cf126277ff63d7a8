// Stand-in for the host studio: the repository session; the user is the one running the JVM.
package org.talend.core.context;

import org.talend.core.model.properties.User;

public class RepositoryContext {

    public User getUser() {
        return () -> System.getProperty("user.name");
    }
}
