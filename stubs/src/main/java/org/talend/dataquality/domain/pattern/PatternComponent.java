// Stand-in for the host studio: the PatternComponent model object (EMF).
package org.talend.dataquality.domain.pattern;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface PatternComponent extends EObject {

    class Impl extends HostModel.HostObject implements PatternComponent {
    }
}
