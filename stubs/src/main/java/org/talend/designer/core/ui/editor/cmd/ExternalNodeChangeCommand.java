// Stand-in for the host studio: applies a tMap's edited data to its node: the entries of its output table, and the
// output tables' schemas, passed on downstream.
package org.talend.designer.core.ui.editor.cmd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.talend.core.model.components.IODataComponent;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IExternalNode;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.mapper.external.data.ExternalMapperData;
import org.talend.designer.mapper.external.data.ExternalMapperTableEntry;

public class ExternalNodeChangeCommand extends Command {

    private final Node node;

    private final IExternalNode externalNode;

    public ExternalNodeChangeCommand(Node node, IExternalNode externalNode) {
        this.node = node;
        this.externalNode = externalNode;
    }

    // The host studio then skips the checks made when a user edits a map; the stand-in makes none.
    public void setForTemlate(boolean forTemplate) {
    }

    @Override
    public void execute() {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        ExternalMapperData data = (ExternalMapperData) externalNode.getExternalData();
        for (ExternalMapperTableEntry entry : data.getOutputTables().get(0).getMetadataTableEntries()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("NAME", entry.getName());
            row.put("EXPRESSION", entry.getExpression());
            rows.add(row);
        }
        node.getElementParameter("MAPPING").setValue(rows);
        List<IODataComponent> outputs = externalNode.getIODataComponents().getOuputs();
        for (int i = 0; i < outputs.size(); i++) {
            IConnection link = node.getOutgoingConnections().get(i);
            link.getMetadataTable().setListColumns(outputs.get(i).getTable().clone().getListColumns());
            ChangeMetadataCommand.propagate(link);
        }
    }
}
