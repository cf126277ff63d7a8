// Stand-in for the host studio: a node of the repository tree.
package org.talend.repository.model;

public interface IRepositoryNode {

    enum EProperties {
        LABEL
    }
}
