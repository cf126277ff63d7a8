// Stand-in for the host studio: the service of data-quality rules.
package org.talend.core;

public interface ITDQRuleService {
}
