// Stand-in for the host studio: a unit of repository work, run at once by the repository factory.
package org.talend.repository;

import org.talend.commons.exception.LoginException;
import org.talend.commons.exception.PersistenceException;

public abstract class RepositoryWorkUnit<T> {

    private final String name;

    private boolean avoidUnloadResources;

    public RepositoryWorkUnit(String name, Object unitCaller) {
        this.name = name;
    }

    protected abstract void run() throws LoginException, PersistenceException;

    public void executeRun() throws LoginException, PersistenceException {
        run();
    }

    public void setAvoidUnloadResources(boolean avoidUnloadResources) {
        this.avoidUnloadResources = avoidUnloadResources;
    }
}
