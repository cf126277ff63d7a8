// Stand-in for the host studio: the tabs component parameters are shown in.
package org.talend.core.model.process;

public enum EComponentCategory {
    BASIC,
    ADVANCED
}
