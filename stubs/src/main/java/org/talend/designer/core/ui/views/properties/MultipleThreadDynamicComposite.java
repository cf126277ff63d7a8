// Stand-in for the host studio: the property sheet of a node: a field for each shown parameter of the category, whose
// edits go straight into the parameter; a table parameter gets a line of combos a row, offering the incoming columns.
package org.talend.designer.core.ui.views.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.EComponentCategory;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IElementParameter;
import org.talend.designer.core.ui.editor.nodes.Node;

public class MultipleThreadDynamicComposite extends Composite {

    private final List<String> columns = new ArrayList<String>();

    public MultipleThreadDynamicComposite(Composite parent, int style, EComponentCategory section, Node element,
            boolean isCompactView) {
        super(parent, style);
        setLayout(new GridLayout(2, false));
        for (IConnection link : element.getIncomingConnections()) {
            for (IMetadataColumn column : link.getMetadataTable().getListColumns()) {
                columns.add(column.getLabel());
            }
        }
        for (IElementParameter param : element.getElementParameters()) {
            if (!param.isShow() || param.getCategory() != section) {
                continue;
            }
            new Label(this, SWT.NONE).setText(param.getName());
            Object value = param.getValue();
            switch (param.getFieldType()) {
            case CHECK:
                Button check = new Button(this, SWT.CHECK);
                check.setSelection(Boolean.TRUE.equals(value));
                check.addListener(SWT.Selection, e -> param.setValue(check.getSelection()));
                break;
            case TABLE:
                table(param);
                break;
            case SCHEMA_TYPE:
                List<String> labels = new ArrayList<String>();
                ((IMetadataTable) value).getListColumns().forEach(c -> labels.add(c.getLabel()));
                Label schema = new Label(this, SWT.WRAP);
                schema.setText(String.join(", ", labels));
                GridData wrap = new GridData(GridData.FILL_HORIZONTAL);
                wrap.widthHint = 500;
                schema.setLayoutData(wrap);
                break;
            // Every other field type gets a plain text box here, a closed list included, where the
            // studio's sheet uses a widget fitting each type.
            default:
                Text text = new Text(this, SWT.BORDER);
                text.setText(value == null ? "" : value.toString());
                text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                text.addListener(SWT.Modify, e -> param.setValue(text.getText()));
            }
        }
    }

    // A header of the column codes and a "+" button adding a row, then the rows.
    @SuppressWarnings("unchecked")
    private void table(IElementParameter param) {
        String[] codes = param.getListItemsDisplayCodeName();
        Composite rows = new Composite(this, SWT.NONE);
        rows.setLayout(new GridLayout(codes.length + 1, false));
        for (String code : codes) {
            new Label(rows, SWT.NONE).setText(code);
        }
        List<Map<String, Object>> value = (List<Map<String, Object>>) param.getValue();
        Button add = new Button(rows, SWT.PUSH);
        add.setText("+");
        add.addListener(SWT.Selection, e -> {
            Map<String, Object> row = new HashMap<String, Object>();
            for (String code : codes) {
                row.put(code, "");
            }
            value.add(row);
            row(rows, codes, row);
            Shell shell = getShell();
            Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            shell.setSize(Math.max(size.x, shell.getSize().x), Math.max(size.y, shell.getSize().y));
            shell.layout(true, true);
        });
        for (Map<String, Object> row : value) {
            row(rows, codes, row);
        }
    }

    private void row(Composite rows, String[] codes, Map<String, Object> row) {
        for (String code : codes) {
            Combo cell = new Combo(rows, SWT.DROP_DOWN);
            cell.setItems(columns.toArray(new String[0]));
            cell.setText(String.valueOf(row.get(code)));
            cell.addListener(SWT.Modify, e -> row.put(code, cell.getText()));
        }
        new Label(rows, SWT.NONE);
    }
}
