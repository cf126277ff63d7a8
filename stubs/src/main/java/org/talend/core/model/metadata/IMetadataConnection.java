// Stand-in for the host studio: the settings of a database connection, as a plain bean.
package org.talend.core.model.metadata;

public interface IMetadataConnection {

    String getDbType();

    void setDbType(String value);

    String getDbVersionString();

    void setDbVersionString(String value);

    String getServerName();

    void setServerName(String value);

    String getUsername();

    void setUsername(String value);

    String getPassword();

    void setPassword(String value);

    String getPort();

    void setPort(String value);

    String getDatabase();

    void setDatabase(String value);

    String getFileFieldName();

    void setFileFieldName(String value);

    String getDataSourceName();

    void setDataSourceName(String value);

    String getDbRootPath();

    void setDbRootPath(String value);

    String getAdditionalParams();

    void setAdditionalParams(String value);

    String getSchema();

    void setSchema(String value);

    String getMapping();

    void setMapping(String value);

    String getUrl();

    void setUrl(String value);

    String getDriverClass();

    void setDriverClass(String value);

    String getDriverJarPath();

    void setDriverJarPath(String value);

    String getContextId();

    void setContextId(String value);

    String getWarehouse();

    void setWarehouse(String value);

    String getProduct();

    void setProduct(String value);

    boolean isContentModel();

    void setContentModel(boolean value);

    boolean isSupportNLS();

    void setSupportNLS(boolean value);

    Object getCurrentConnection();

    void setCurrentConnection(Object value);

}
