// Stand-in for the host studio: the stand-in has no routines, so new jobs depend on none.
package org.talend.core.model.routines;

import java.util.ArrayList;
import java.util.List;

import org.talend.designer.core.model.utils.emf.talendfile.RoutinesParameterType;

public final class RoutinesUtil {

    private RoutinesUtil() {
    }

    public static List<RoutinesParameterType> createDependenciesInPreference() {
        return new ArrayList<RoutinesParameterType>();
    }
}
