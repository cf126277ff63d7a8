// Stand-in for the host studio: folders of the repository.
package org.talend.resource;

public enum EResourceConstant {
    FILEDELIMITED,
    DB_CONNECTIONS
}
