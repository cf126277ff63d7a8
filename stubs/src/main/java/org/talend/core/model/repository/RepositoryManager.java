// Stand-in for the host studio: there is no repository view to refresh.
package org.talend.core.model.repository;

public final class RepositoryManager {

    private RepositoryManager() {
    }

    public static void refreshCreatedNode(ERepositoryObjectType type) {
    }
}
