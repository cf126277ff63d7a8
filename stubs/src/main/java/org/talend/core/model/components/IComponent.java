// Stand-in for the host studio: a job component.
package org.talend.core.model.components;

public interface IComponent {

    String getName();
}
