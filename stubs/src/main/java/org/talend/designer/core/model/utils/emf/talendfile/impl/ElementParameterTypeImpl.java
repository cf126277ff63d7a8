// Stand-in for the host studio: the implementation class of job file element parameters.
package org.talend.designer.core.model.utils.emf.talendfile.impl;

import org.talend.commons.emf.HostModel;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;

public class ElementParameterTypeImpl extends HostModel.HostObject implements ElementParameterType {
}
