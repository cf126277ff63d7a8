// Stand-in for the host studio: a parameter of a job element, with its value and list items.
package org.talend.core.model.process;

public interface IElementParameter {

    Object getValue();

    void setValue(Object value);

    void setListItemsDisplayCodeName(String[] items);

    void setListItemsValue(Object[] items);

    void setListItemsDisplayName(String[] items);

    void setListItemsNotShowIf(String[] items);

    void setListItemsShowIf(String[] items);
}
