// Stand-in for the host studio: the data-quality rule service type.
package org.talend.core;

public interface ITDQRuleService {
}
