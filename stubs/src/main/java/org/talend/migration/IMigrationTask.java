// Stand-in for the host studio: a migration task run on repository items, ordered by date.
package org.talend.migration;

import java.util.Date;

import org.talend.core.model.properties.Item;

public interface IMigrationTask {

    enum ExecutionResult {
        SUCCESS_NO_ALERT, NOTHING_TO_DO, FAILURE
    }

    Date getOrder();

    ExecutionResult execute(Item item);
}
