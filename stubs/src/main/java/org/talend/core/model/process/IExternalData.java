// Stand-in for the host studio: the data an external component (such as tMap) keeps.
package org.talend.core.model.process;

public interface IExternalData {
}
