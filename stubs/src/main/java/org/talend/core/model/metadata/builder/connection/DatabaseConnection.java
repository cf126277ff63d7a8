// Stand-in for the host studio: the DatabaseConnection model object (EMF).
package org.talend.core.model.metadata.builder.connection;

import org.eclipse.emf.common.util.EList;
import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.Package;

public interface DatabaseConnection extends Connection {

    class Impl extends HostModel.HostObject implements DatabaseConnection {
    }

    default String getServerName() {
        return (String) HostModel.get(this, "serverName");
    }

    default void setServerName(String value) {
        HostModel.set(this, "serverName", value);
    }

    default String getPort() {
        return (String) HostModel.get(this, "port");
    }

    default void setPort(String value) {
        HostModel.set(this, "port", value);
    }

    default String getUsername() {
        return (String) HostModel.get(this, "username");
    }

    default void setUsername(String value) {
        HostModel.set(this, "username", value);
    }

    default String getRawPassword() {
        return (String) HostModel.get(this, "rawPassword");
    }

    default void setRawPassword(String value) {
        HostModel.set(this, "rawPassword", value);
    }

    default String getDriverClass() {
        return (String) HostModel.get(this, "driverClass");
    }

    default void setDriverClass(String value) {
        HostModel.set(this, "driverClass", value);
    }

    default String getDbVersionString() {
        return (String) HostModel.get(this, "dbVersionString");
    }

    default void setDbVersionString(String value) {
        HostModel.set(this, "dbVersionString", value);
    }

    default boolean isContextMode() {
        return (Boolean) HostModel.get(this, "contextMode");
    }

    default void setContextMode(boolean value) {
        HostModel.set(this, "contextMode", value);
    }

    default String getContextId() {
        return (String) HostModel.get(this, "contextId");
    }

    default void setContextId(String value) {
        HostModel.set(this, "contextId", value);
    }

    default String getSID() {
        return (String) HostModel.get(this, "SID");
    }

    default void setSID(String value) {
        HostModel.set(this, "SID", value);
    }

    default String getDatabaseType() {
        return (String) HostModel.get(this, "databaseType");
    }

    default void setDatabaseType(String value) {
        HostModel.set(this, "databaseType", value);
    }

    default String getURL() {
        return (String) HostModel.get(this, "URL");
    }

    default void setURL(String value) {
        HostModel.set(this, "URL", value);
    }

    default String getDriverJarPath() {
        return (String) HostModel.get(this, "driverJarPath");
    }

    default void setDriverJarPath(String value) {
        HostModel.set(this, "driverJarPath", value);
    }

    default String getUiSchema() {
        return (String) HostModel.get(this, "uiSchema");
    }

    default void setUiSchema(String value) {
        HostModel.set(this, "uiSchema", value);
    }

    default EList<Package> getDataPackage() {
        return HostModel.list(this, "dataPackage");
    }
}
