// Stand-in for the host studio: a tMap entry: an output column and its expression.
package org.talend.designer.mapper.external.data;

public class ExternalMapperTableEntry {

    private String name;

    private String expression;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
