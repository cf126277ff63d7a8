// Stand-in for the host studio: a parameter of a job element.
package org.talend.core.model.process;

import java.util.Map;

public interface IElementParameter {

    String getName();

    Object getValue();

    void setValue(Object value);

    EParameterFieldType getFieldType();

    EComponentCategory getCategory();

    boolean isShow();

    void setShow(boolean show);

    String getContext();

    Map<String, IElementParameter> getChildParameters();

    String[] getListItemsDisplayCodeName();

    void setListItemsDisplayCodeName(String[] items);

    Object[] getListItemsValue();

    void setListItemsValue(Object[] items);

    void setListItemsDisplayName(String[] items);

    void setListItemsNotShowIf(String[] items);

    void setListItemsShowIf(String[] items);
}
