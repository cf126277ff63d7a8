// Stand-in for the host studio: the service that generates report documents in command mode.
package org.talend.core;

public interface ITDQReportService {

    void executeReport(String names, String pathes, String contextName) throws Exception;
}
