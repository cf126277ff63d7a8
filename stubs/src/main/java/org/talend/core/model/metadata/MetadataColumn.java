// Stand-in for the host studio: a column of a job schema.
package org.talend.core.model.metadata;

public class MetadataColumn implements IMetadataColumn, Cloneable {

    private String label;

    private String originalDbColumnName;

    private String talendType;

    private String type;

    private boolean nullable;

    private Integer length;

    private Integer precision;

    private String pattern;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOriginalDbColumnName() {
        return originalDbColumnName;
    }

    public void setOriginalDbColumnName(String name) {
        this.originalDbColumnName = name;
    }

    public String getTalendType() {
        return talendType;
    }

    public void setTalendType(String type) {
        this.talendType = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getPrecision() {
        return precision;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public IMetadataColumn clone() {
        try {
            return (IMetadataColumn) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
