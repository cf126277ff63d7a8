// Stand-in for the host studio: the ColumnSetMultiValueIndicator model object (EMF).
package org.talend.dataquality.indicators.columnset;

import org.eclipse.emf.common.util.EList;
import org.talend.commons.emf.HostModel;
import org.talend.dataquality.indicators.Indicator;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface ColumnSetMultiValueIndicator extends Indicator {

    class Impl extends HostModel.HostObject implements ColumnSetMultiValueIndicator {
    }

    default EList<ModelElement> getAnalyzedColumns() {
        return HostModel.list(this, "analyzedColumns");
    }
}
