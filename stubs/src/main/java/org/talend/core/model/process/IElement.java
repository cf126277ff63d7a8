// Stand-in for the host studio: an element of a job (node, connection...) holding parameters.
package org.talend.core.model.process;

public interface IElement {

    IElementParameter getElementParameter(String name);

    String getElementName();
}
