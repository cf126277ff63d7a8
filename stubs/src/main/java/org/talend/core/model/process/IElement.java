// Stand-in for the host studio: a job element holding parameters.
package org.talend.core.model.process;

public interface IElement {

    IElementParameter getElementParameter(String name);

    String getElementName();
}
