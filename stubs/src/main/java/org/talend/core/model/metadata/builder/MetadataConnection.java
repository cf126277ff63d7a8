// Stand-in for the host studio: the settings of a database connection, as a plain bean.
package org.talend.core.model.metadata.builder;

import org.talend.core.model.metadata.IMetadataConnection;

public class MetadataConnection implements IMetadataConnection {

    private String dbType;

    private String dbVersionString;

    private String serverName;

    private String username;

    private String password;

    private String port;

    private String database;

    private String fileFieldName;

    private String dataSourceName;

    private String dbRootPath;

    private String additionalParams;

    private String schema;

    private String mapping;

    private String url;

    private String driverClass;

    private String driverJarPath;

    private String contextId;

    private String warehouse;

    private String product;

    private boolean contentModel;

    private boolean supportNLS;

    private Object currentConnection;

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String value) {
        this.dbType = value;
    }

    public String getDbVersionString() {
        return dbVersionString;
    }

    public void setDbVersionString(String value) {
        this.dbVersionString = value;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String value) {
        this.serverName = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String value) {
        this.port = value;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String value) {
        this.database = value;
    }

    public String getFileFieldName() {
        return fileFieldName;
    }

    public void setFileFieldName(String value) {
        this.fileFieldName = value;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String value) {
        this.dataSourceName = value;
    }

    public String getDbRootPath() {
        return dbRootPath;
    }

    public void setDbRootPath(String value) {
        this.dbRootPath = value;
    }

    public String getAdditionalParams() {
        return additionalParams;
    }

    public void setAdditionalParams(String value) {
        this.additionalParams = value;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String value) {
        this.schema = value;
    }

    public String getMapping() {
        return mapping;
    }

    public void setMapping(String value) {
        this.mapping = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getDriverClass() {
        return driverClass;
    }

    public void setDriverClass(String value) {
        this.driverClass = value;
    }

    public String getDriverJarPath() {
        return driverJarPath;
    }

    public void setDriverJarPath(String value) {
        this.driverJarPath = value;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String value) {
        this.contextId = value;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String value) {
        this.warehouse = value;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String value) {
        this.product = value;
    }

    public boolean isContentModel() {
        return contentModel;
    }

    public void setContentModel(boolean value) {
        this.contentModel = value;
    }

    public boolean isSupportNLS() {
        return supportNLS;
    }

    public void setSupportNLS(boolean value) {
        this.supportNLS = value;
    }

    public Object getCurrentConnection() {
        return currentConnection;
    }

    public void setCurrentConnection(Object value) {
        this.currentConnection = value;
    }

}
