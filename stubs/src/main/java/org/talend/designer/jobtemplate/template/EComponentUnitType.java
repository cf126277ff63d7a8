// Stand-in for the host studio: the roles of template units.
package org.talend.designer.jobtemplate.template;

public enum EComponentUnitType {
    SOURCE
}
