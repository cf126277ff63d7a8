// Stand-in for the host studio: reads an analysis's data filter and context group.
package org.talend.dataquality.helpers;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.indicators.Indicator;

public final class AnalysisHelper {

    private AnalysisHelper() {
    }

    public static String getStringDataFilter(Analysis analysis) {
        return (String) HostModel.get(analysis, "dataFilter");
    }

    public static String getContextGroupName(Analysis analysis) {
        return (String) HostModel.get(analysis, "contextGroupName");
    }

    public static Analysis getAnalysis(Indicator indicator) {
        EObject o = indicator;
        while (o != null && !(o instanceof Analysis)) {
            o = o.eContainer();
        }
        return (Analysis) o;
    }
}
