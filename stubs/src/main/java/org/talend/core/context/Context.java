// Stand-in for the host studio: the session context; "repositoryContext" holds the logged-in user.
package org.talend.core.context;

public class Context {

    private final RepositoryContext repositoryContext = new RepositoryContext();

    public Object getProperty(String key) {
        return "repositoryContext".equals(key) ? repositoryContext : null;
    }
}
