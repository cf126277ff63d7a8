// Stand-in for the host studio: a column of a job schema.
package org.talend.core.model.metadata;

public interface IMetadataColumn {

    String getLabel();

    void setLabel(String label);

    String getOriginalDbColumnName();

    void setOriginalDbColumnName(String name);

    String getTalendType();

    void setTalendType(String type);

    String getType();

    void setType(String type);

    boolean isNullable();

    void setNullable(boolean nullable);

    Integer getLength();

    void setLength(Integer length);

    Integer getPrecision();

    void setPrecision(Integer precision);

    String getPattern();

    void setPattern(String pattern);

    IMetadataColumn clone();
}
