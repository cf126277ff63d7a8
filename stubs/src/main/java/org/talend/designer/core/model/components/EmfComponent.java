// Stand-in for the host studio: a component of the registry, with the connectors, parameters and columns of its line.
package org.talend.designer.core.model.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.talend.core.model.components.IComponent;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataColumn;
import org.talend.core.model.process.EComponentCategory;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElement;
import org.talend.core.model.process.IElementParameter;

/**
 * Builds one component from the whitespace-separated tokens of a single registry line: tokens
 * starting with > become connector names, tokens starting with # become name:type columns, and the
 * rest become parameter specs. The studio's EmfComponent instead loads a component from its XML
 * descriptor file.
 */
public class EmfComponent implements IComponent {

    private final String name;

    private final String bundle;

    private final List<String> connectors = new ArrayList<String>();

    private final List<String> parameters = new ArrayList<String>();

    private final List<String> columns = new ArrayList<String>();

    EmfComponent(String name, String bundle, List<String> tokens) {
        this.name = name;
        this.bundle = bundle;
        for (String token : tokens) {
            if (token.startsWith(">")) {
                connectors.add(token.substring(1));
            } else if (token.startsWith("#")) {
                columns.add(token.substring(1));
            } else {
                parameters.add(token);
            }
        }
        if (connectors.isEmpty()) {
            connectors.add("FLOW");
        }
    }

    public String getName() {
        return name;
    }

    public String getSourceBundleName() {
        return bundle;
    }

    public List<String> getConnectorNames() {
        return connectors;
    }

    public List<IMetadataColumn> createColumns() {
        List<IMetadataColumn> result = new ArrayList<IMetadataColumn>();
        for (String column : columns) {
            String[] parts = column.split(":");
            IMetadataColumn c = new MetadataColumn();
            c.setLabel(parts[0]);
            c.setOriginalDbColumnName(parts[0]);
            c.setTalendType(parts[1]);
            c.setNullable(true);
            result.add(c);
        }
        return result;
    }

    // The parameters of a new node; a SCHEMA_TYPE parameter's value is the node's main table.
    public List<IElementParameter> createParameters(IElement element, IMetadataTable mainTable) {
        List<IElementParameter> result = new ArrayList<IElementParameter>();
        for (String spec : parameters) {
            ElementParameter p = new ElementParameter(element);
            p.setShow(!spec.startsWith("~"));
            p.setCategory(spec.startsWith("^") ? EComponentCategory.ADVANCED : EComponentCategory.BASIC);
            String[] parts = spec.replaceFirst("^[~^]", "").split(":", 3);
            String value = parts.length > 2 ? parts[2] : null;
            p.setName(parts[0]);
            p.setFieldType(EParameterFieldType.valueOf(parts[1]));
            p.setValue(value);
            switch (p.getFieldType()) {
            case CHECK:
                p.setValue(Boolean.valueOf(value));
                break;
            case TABLE:
                p.setValue(new ArrayList<Object>());
                String[] codes = value == null ? new String[0] : value.split(",");
                p.setListItemsDisplayCodeName(codes);
                Object[] items = new Object[codes.length];
                for (int i = 0; i < codes.length; i++) {
                    ElementParameter item = new ElementParameter(element);
                    item.setName(codes[i]);
                    items[i] = item;
                }
                p.setListItemsValue(items);
                break;
            case SCHEMA_TYPE:
                p.setValue(mainTable);
                p.setContext(mainTable.getAttachedConnector());
                p.addChild(EParameterName.SCHEMA_TYPE.getName(), "BUILT_IN");
                p.addChild(EParameterName.REPOSITORY_SCHEMA_TYPE.getName(), "");
                break;
            case PROPERTY_TYPE:
                p.setValue("BUILT_IN");
                p.addChild(EParameterName.PROPERTY_TYPE.getName(), "BUILT_IN");
                p.addChild(EParameterName.REPOSITORY_PROPERTY_TYPE.getName(), "");
                break;
            default:
                break;
            }
            result.add(p);
        }
        return result;
    }

    static List<String> tokens(String line) {
        return new ArrayList<String>(Arrays.asList(line.trim().split("\\s+")));
    }
}
