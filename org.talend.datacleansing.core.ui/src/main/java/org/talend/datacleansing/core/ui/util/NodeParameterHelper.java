package org.talend.datacleansing.core.ui.util;

import org.apache.commons.lang3.StringUtils;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.param.EConnectionParameterName;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.dq.helper.ContextHelper;

/**
 * Fills the parameters of job nodes. A parameter the node does not have is skipped.
 */
public final class NodeParameterHelper {

    private NodeParameterHelper() {
    }

    /**
     * Stores the value as it is, for values that are already Java expressions.
     */
    public static void fillNode(Node node, String paramName, Object value) {
        IElementParameter param = node.getElementParameter(paramName);
        if (param != null) {
            param.setValue(value);
        }
    }

    /**
     * Stores the text as a Java string literal.
     */
    public static void fillTextNode(Node node, String paramName, String value) {
        fillTextNode(node, paramName, value, false);
    }

    /**
     * With mayBeContext, a value naming a context variable ("context.host") is stored as it is, since it is an
     * expression; every other value is stored as a Java string literal.
     */
    public static void fillTextNode(Node node, String paramName, String value, boolean mayBeContext) {
        boolean asIs = mayBeContext && ContextHelper.isContextVar(value);
        fillNode(node, paramName, asIs ? value : TalendQuoteUtils.addQuotes(StringUtils.defaultString(value)));
    }

    public static void fillCheckNode(Node node, String paramName, boolean value) {
        fillNode(node, paramName, value);
    }

    /**
     * Fills the connection parameters of a database node. In context mode the connection's values may be context
     * variables.
     */
    public static void fillDBNode(Node node, IMetadataConnection connection, boolean contextMode) {
        fillTextNode(node, "HOST", connection.getServerName(), contextMode); //$NON-NLS-1$
        fillTextNode(node, "PORT", connection.getPort(), contextMode); //$NON-NLS-1$
        fillTextNode(node, "DBNAME", connection.getDatabase(), contextMode); //$NON-NLS-1$
        fillTextNode(node, "SCHEMA_DB", connection.getSchema(), contextMode); //$NON-NLS-1$
        fillTextNode(node, "USER", connection.getUsername(), contextMode); //$NON-NLS-1$
        fillTextNode(node, "PASS", connection.getPassword(), contextMode); //$NON-NLS-1$
    }

    /**
     * Like fillDBNode, with the Snowflake warehouse.
     */
    public static void fillSnowflakeNode(Node node, IMetadataConnection connection, boolean contextMode) {
        fillDBNode(node, connection, contextMode);
        fillTextNode(node, "WAREHOUSE", connection.getWarehouse(), contextMode); //$NON-NLS-1$
    }

    /**
     * Fills the generic (TCOMP) property named by the connection parameter. The value is already a Java expression, so
     * it is stored as it is whether or not the job is in context mode.
     */
    public static void fillJdbcNodeGenericValue(Node node, EConnectionParameterName param, String value,
            boolean contextMode) {
        fillNode(node, param.getDisplayName(), value);
    }
}
