// Stand-in for the host studio: a component of the job designer's palette.
package org.talend.core.model.components;

public interface IComponent {

    String getName();
}
