// Stand-in for the host studio: gives the repository factory.
package org.talend.repository.model;

public interface IRepositoryService {

    IProxyRepositoryFactory getProxyRepositoryFactory();
}
