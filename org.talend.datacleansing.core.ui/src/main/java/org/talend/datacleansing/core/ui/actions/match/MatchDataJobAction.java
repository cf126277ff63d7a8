/*
 * Drives a multi-step construction of a "MatchData" job, where each call to run acts on the
 * current step. The first two steps add the main delimited input and a lookup input to a shared
 * builder and fill the tags of a descriptive note. Steps without their own branch open a
 * MatchDataWziard page over the same builder, and the finish step runs the process. Because the
 * builder is created only in STEP_1, that step must run before any other.
 */
package org.talend.datacleansing.core.ui.actions.match;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.param.ERepositoryCategoryType;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElementParameter;
import org.talend.datacleansing.core.ui.jobs.dynamic.ADynamicJobAction;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicInputNodeHelper;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.designer.core.model.components.EParameterName;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.runprocess.ui.actions.RunProcessAction;

public class MatchDataJobAction extends ADynamicJobAction {

    /**
     * Static, so every instance of this action works on the builder created by the latest STEP_1.
     */
    static DynamicJobBuilder builder;

    @Override
    public void run() {
        // STEP_1 replaces any earlier builder, which discards work from a previous run of the
        // sequence.
        if (getJobStep() == EDynamicJobStep.STEP_1) {
            // init builder.
            builder = new DynamicJobBuilder("MatchData", true);//$NON-NLS-1$

            String preText = "It compares records from the file <filename> to the reference data in <lookup name> and\n sends the possible duplicate records in <output>";//$NON-NLS-1$
            builder.addNote(new Dimension(1800, 200), new Point(50, 0), preText);
            DynamicInputNodeHelper helper = new DynamicInputNodeHelper(builder, ERepositoryCategoryType.DELIMITED);
            helper.setLocation(new Point(100, 400));
            helper.setNodeIndex("1");
            Node node = helper.addInputNode();
            if (node != null) {
                // On success the "<filename>" tag in the note is replaced with the helper's
                // constant data; only failure calls notifyResult in this step.
                builder.replaceNoteTag(helper.getConstData(), "<filename>");
            } else {// failed
                notifyResult(false);
            }

        } else if (getJobStep() == EDynamicJobStep.STEP_2) {

            // The lookup input may come from either a delimited file or a database repository
            // entry.
            DynamicInputNodeHelper helper = new DynamicInputNodeHelper(builder, ERepositoryCategoryType.DELIMITED,
                    ERepositoryCategoryType.DATABASE);
            helper.setLocation(new Point(400, 150));
            helper.setNodeIndex("2");
            Node node = helper.addInputNode();
            if (node != null) {
                List<IMetadataColumn> listColumns = node.getMetadataList().get(0).getListColumns();
                for (IMetadataColumn column : listColumns) {
                    // Each lookup column gets the prefix "ref_", e.g. "name" becomes "ref_name",
                    // so its labels differ from the same names in the main input.
                    String refLabel = "ref_" + column.getLabel();
                    column.setLabel(refLabel);
                }
                // reset the schema type of the lookup input to built-in mode.
                IElementParameter schemaParam = node.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);
                // The schema type is changed only when the node has a SCHEMA_TYPE field.
                if (schemaParam != null) {
                    ((IElementParameter) schemaParam.getChildParameters().get(EParameterName.SCHEMA_TYPE.getName()))
                            .setValue("BUILT_IN");
                }

                builder.replaceNoteTag(helper.getConstData(), "<lookup name>");
            } else {// failed
                notifyResult(false);
            }

        } else if (getJobStep() == EDynamicJobStep.STEP_FINISH) {
            new RunProcessAction().run();

        } else { // do the wizard;
            // Every step other than STEP_1, STEP_2 and STEP_FINISH is handled by the wizard, and
            // the dialog's OK result becomes the step result.
            IWizard wizard = new MatchDataWziard(builder, getJobStep(), getCheatSheetId());
            WizardDialog dialog = new WizardDialog(null, wizard);
            dialog.setPageSize(600, 400);
            boolean res = (dialog.open() == Dialog.OK);
            notifyResult(res);
        }
    }
}
