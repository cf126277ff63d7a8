package org.talend.datacleansing.core.ui.jobs.dynamic.ui;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.talend.core.model.process.EComponentCategory;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.views.properties.MultipleThreadDynamicComposite;

/**
 * Wizard page that shows the property editor of one job node. The subclass picks the node from the
 * builder.
 */
public abstract class ANodePropertyPage extends WizardPage {
    /**
     * The current node.
     */
    protected Node node;

    protected DynamicJobBuilder builder;

    /**
     * The provider bundle name.
     */
    public static final String LOCAL_PROV_BUNDLE_NAME = "org.talend.designer.components.localprovider";

    /**
     * DQ bundle name.
     */
    public static final String DQ_PROV_BUNDLE_NAME = "org.talend.designer.components.tdqprovider";

    /**
     * Bundle name of big data components.
     */
    public static final String BIG_DATA_BUNDLE_NAME = "org.talend.designer.components.bigdata";

    /**
     * The constructor.
     * 
     * @param pageName
     */
    public ANodePropertyPage(String pageName, DynamicJobBuilder builder) {
        super(pageName);
        this.builder = builder;
        // initNode runs inside this constructor, before any subclass field initializers. Overrides
        // must rely only on the builder argument.
        this.node = initNode(builder);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets .Composite)
     */
    @Override
    public void createControl(Composite parent) {
        // When initNode found no node, the page gets no control.
        if (node != null) {
            setControl(createPropertyComposite(parent, node));
        }
    }

    /**
     * Create the property composite based on the node provided.
     * 
     * @param parent
     *            the parent composite.
     * @param theNode
     *            node to be displayed.
     * @return the composite for display.
     */
    protected Composite createPropertyComposite(Composite parent, Node theNode) {
        // The basic category is the default view of the node's properties.
        return createPropertyComposite(parent, theNode, EComponentCategory.BASIC);
    }

    /**
     * Create the property composite based on the node provided.
     * 
     * @param parent
     *            the parent composite.
     * @param theNode
     *            node to be displayed.
     * @return the composite for display.
     */
    protected Composite createPropertyComposite(Composite parent, Node theNode, EComponentCategory category) {
        // The wrapper composite fills its parent in both directions, so callers can dispose and
        // replace the whole editor as one unit.
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayout(new GridLayout());
        comp.setLayoutData(new GridData(GridData.FILL_BOTH));
        MultipleThreadDynamicComposite dc = new MultipleThreadDynamicComposite(comp,
                SWT.H_SCROLL | SWT.V_SCROLL | SWT.NO_FOCUS, category, theNode, false);
        dc.setLayoutData(new GridData(GridData.FILL_BOTH));
        return comp;
    }

    protected Node getNode() {
        return node;
    }

    /**
     * Initialize the node to be displayed.
     * 
     * @return the node to be displayed in wizard.
     */
    protected abstract Node initNode(DynamicJobBuilder builder);
}
