// Stand-in for the host studio: the AnalysisResult model object (EMF).
package org.talend.dataquality.analysis;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;
import org.talend.dataquality.indicators.Indicator;

public interface AnalysisResult extends EObject {

    class Impl extends HostModel.HostObject implements AnalysisResult {
    }

    default EList<Indicator> getIndicators() {
        return HostModel.list(this, "indicators");
    }
}
