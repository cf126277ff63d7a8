package org.talend.datacleansing.core.service;

import org.talend.core.ITDQRuleService;

/**
 * The data-quality rule service handed to the rule indicator job action.
 */
public class TDQRuleService extends TDQService implements ITDQRuleService {
}
