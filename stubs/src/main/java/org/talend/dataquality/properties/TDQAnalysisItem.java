// Stand-in for the host studio: the TDQAnalysisItem model object (EMF).
package org.talend.dataquality.properties;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.properties.Item;
import org.talend.dataquality.analysis.Analysis;

public interface TDQAnalysisItem extends Item {

    class Impl extends HostModel.HostObject implements TDQAnalysisItem {
    }

    default Analysis getAnalysis() {
        return (Analysis) HostModel.get(this, "analysis");
    }

    default void setAnalysis(Analysis value) {
        HostModel.set(this, "analysis", value);
    }
}
