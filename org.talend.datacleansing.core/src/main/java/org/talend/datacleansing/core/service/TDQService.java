package org.talend.datacleansing.core.service;

/**
 * Base of the data-quality services this plug-in gives the host studio.
 */
public abstract class TDQService {
}
