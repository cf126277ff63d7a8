// Stand-in for the host studio: the TCK component service; its JDBC type is labelled "JDBC".
package org.talend.core.service;

public interface ITCKUIService {

    static ITCKUIService get() {
        return () -> () -> "JDBC";
    }

    TckJdbcType getTCKJDBCType();

    interface TckJdbcType {

        String getLabel();
    }
}
