/*
 * String keys for the dynamic job builder; getConstData in DynamicInputNodeHelper reads
 * BUILDER_DATA_FILENAME as an element parameter name on a created input node.
 */
package org.talend.datacleansing.core.ui.jobs;

public interface IDynamicJobConst {

    public static final String BUILDER_DATA_FILENAME = "FILENAME"; //$NON-NLS-1$

    public static final String BUILDER_DATA_OUTPUT = "OUTPUT"; //$NON-NLS-1$

    public static final String JOIN_KEY_PARAM = "JOIN_KEY"; //$NON-NLS-1$

    public static final String BLOCKING_KEY_PARAM = "BLOCKING_DEFINITION"; //$NON-NLS-1$

    public static final String BUILDER_LOOKUP_FILENAME = "LOOKUP_FILENAME"; //$NON-NLS-1$

    public static final String ALLMATCHES_PARAM = "ALL_MATCHES"; //$NON-NLS-1$

    public static final String ALGO_PARAM = "ALGO"; //$NON-NLS-1$

}
