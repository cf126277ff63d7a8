// Stand-in for the host studio: the kinds of repository items.
package org.talend.core.model.repository;

public class ERepositoryObjectType {

    public static final ERepositoryObjectType PROCESS = new ERepositoryObjectType();

    public static final ERepositoryObjectType PROCESS_MR = new ERepositoryObjectType();

    public static final ERepositoryObjectType PROCESS_STORM = new ERepositoryObjectType();
}
