// Stand-in for the host studio: a parameter of a job element; values are kept as given.
package org.talend.designer.core.model.components;

import java.util.LinkedHashMap;
import java.util.Map;

import org.talend.core.model.process.EComponentCategory;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElement;
import org.talend.core.model.process.IElementParameter;

public class ElementParameter implements IElementParameter {

    private String name;

    private Object value;

    private EParameterFieldType fieldType = EParameterFieldType.TEXT;

    private EComponentCategory category = EComponentCategory.BASIC;

    private boolean show = true;

    private String context;

    private final Map<String, IElementParameter> childParameters = new LinkedHashMap<String, IElementParameter>();

    private String[] listItemsDisplayCodeName = new String[0];

    private String[] listItemsDisplayName = new String[0];

    private String[] listItemsNotShowIf = new String[0];

    private String[] listItemsShowIf = new String[0];

    private Object[] listItemsValue = new Object[0];

    /**
     * The element argument is ignored in this stub. The studio's ElementParameter keeps it as the
     * element the parameter belongs to.
     */
    public ElementParameter(IElement element) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public EParameterFieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(EParameterFieldType fieldType) {
        this.fieldType = fieldType;
    }

    public EComponentCategory getCategory() {
        return category;
    }

    public void setCategory(EComponentCategory category) {
        this.category = category;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Map<String, IElementParameter> getChildParameters() {
        return childParameters;
    }

    void addChild(String childName, Object childValue) {
        ElementParameter child = new ElementParameter(null);
        child.setName(childName);
        child.setValue(childValue);
        childParameters.put(childName, child);
    }

    public String[] getListItemsDisplayCodeName() {
        return listItemsDisplayCodeName;
    }

    public void setListItemsDisplayCodeName(String[] items) {
        this.listItemsDisplayCodeName = items;
    }

    public Object[] getListItemsValue() {
        return listItemsValue;
    }

    public void setListItemsValue(Object[] items) {
        this.listItemsValue = items;
    }

    /**
     * Display names and the show-if and not-show-if arrays are stored but never read back in this
     * stub, whereas the studio's ElementParameter has getters for them.
     */
    public void setListItemsDisplayName(String[] items) {
        this.listItemsDisplayName = items;
    }

    public void setListItemsNotShowIf(String[] items) {
        this.listItemsNotShowIf = items;
    }

    public void setListItemsShowIf(String[] items) {
        this.listItemsShowIf = items;
    }
}
