/*
 * Creates a new job item in the repository and fills it from a named job template. doRun checks
 * parameters, then builds the Property and ProcessItem and stores the empty item. It then opens
 * the item in the designer editor, or loads its process without UI, and finally adds the
 * template's note, nodes and connections. All creation commands are collected into one
 * CompoundCommand and executed together, after which subclasses set parameters and the process is
 * checked and saved. The map from unit id to node container and the node list are filled while
 * building nodes, read while building connections, and exposed to subclasses.
 */
package org.talend.datacleansing.core.ui.jobs.template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.cheatsheets.ICheatSheetAction;
import org.eclipse.ui.cheatsheets.ICheatSheetManager;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.exception.LoginException;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.CorePlugin;
import org.talend.core.context.RepositoryContext;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.process.IContextManager;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.Property;
import org.talend.core.model.relationship.RelationshipItemBuilder;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.RepositoryManager;
import org.talend.core.model.routines.RoutinesUtil;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.dataprofiler.core.ImageLib;
import org.talend.dataprofiler.core.exception.ExceptionHandler;
import org.talend.dataprofiler.core.ui.action.CheatSheetActionHelper;
import org.talend.dataprofiler.core.ui.utils.WorkbenchUtils;
import org.talend.designer.core.DesignerPlugin;
import org.talend.designer.core.model.utils.emf.talendfile.ParametersType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFileFactory;
import org.talend.designer.core.ui.MultiPageTalendEditor;
import org.talend.designer.core.ui.editor.ProcessEditorInput;
import org.talend.designer.core.ui.editor.TalendEditor;
import org.talend.designer.core.ui.editor.cmd.ConnectionCreateCommand;
import org.talend.designer.core.ui.editor.cmd.CreateNodeContainerCommand;
import org.talend.designer.core.ui.editor.cmd.CreateNoteCommand;
import org.talend.designer.core.ui.editor.nodecontainer.NodeContainer;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.notes.Note;
import org.talend.designer.core.ui.editor.process.JobTemplateViewsAndProcessUtil;
import org.talend.designer.jobtemplate.template.ComponentNameFilter;
import org.talend.designer.jobtemplate.template.ComponentUnit;
import org.talend.designer.jobtemplate.template.EComponentUnitType;
import org.talend.designer.jobtemplate.template.IComponentUnit;
import org.talend.designer.jobtemplate.template.IJobTemplate;
import org.talend.designer.jobtemplate.template.JobTemplateConnectionManager;
import org.talend.designer.jobtemplate.template.exceptions.TemplateException;
import org.talend.repository.RepositoryWorkUnit;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.ui.actions.AContextualAction;

public abstract class AJobAction extends AContextualAction implements ICheatSheetAction {

    private static Logger log = Logger.getLogger(AJobAction.class);

    /**
     * Keyed by template unit id; buildConnections resolves both ends of each connection here, so
     * buildNode must fill it first.
     */
    private Map<String, NodeContainer> connectionList = new HashMap<String, NodeContainer>();

    /**
     * Holds nodes in template unit order, including units of any type.
     */
    private List<Node> componentNodeList = new ArrayList<Node>();

    private IProxyRepositoryFactory repositoryFactory;

    /**
     * Set only in editor mode when the editor opens; checkAndSave uses it only in that mode.
     */
    private MultiPageTalendEditor multiPageEditor;

    protected ProcessItem processItem;

    protected Property property;

    /**
     * Recreated by each init so commands from an earlier run are never executed again.
     */
    protected CompoundCommand ccmd;

    protected TalendEditor talendEditor;

    /**
     * Stays null when the editor fails to open or the headless load fails, in which case
     * addTemplateNodes adds nothing.
     */
    protected org.talend.designer.core.ui.editor.process.Process process;

    /**
     * Holds the node of the last SOURCE unit seen by buildNode, or whatever a subclass sets.
     */
    protected Node sourceNode;

    private ProcessEditorInput editorInput = null;

    /**
     * True opens the designer editor and switches perspective; false loads and saves the process
     * without any UI.
     */
    private boolean showEditor = Boolean.TRUE;

    public boolean isShowEditor() {
        return this.showEditor;
    }

    public void setShowEditor(boolean showEditor) {
        this.showEditor = showEditor;
    }

    public AJobAction() {
        setImageDescriptor(ImageLib.getImageDescriptor("process_icon.png"));
    }

    /**
     * checkParameter runs first, so a BusinessException stops the run before any item is created; a
     * failed item creation stops it too.
     * The maps are cleared on every run so that connection lookups only see nodes built from the
     * current template.
     */
    protected void doRun() {

        try {
            // The boolean result is ignored; only a thrown BusinessException stops the run.
            checkParameter();
            init();
            // Locks on the action itself, so two runs of the same instance cannot interleave
            // clearing and filling the shared map and list.
            synchronized (this) {
                connectionList.clear();
                componentNodeList.clear();
                addTemplateNodes();
            }
        } catch (BusinessException e) {
            ExceptionHandler.process(e, Level.FATAL);
        }

    }

    /**
     * Order matters: the item references the property and sets its id and label, the editor input
     * needs the stored item, and a fresh compound command is made last.
     */
    private void init() throws BusinessException {
        this.initTalendProperty();
        this.initProcessItem();
        this.initTalendEditor();
        ccmd = new CompoundCommand();
    }

    private void initTalendProperty() {
        property = PropertiesFactory.eINSTANCE.createProperty();
        // Author is the user of the repository context stored under "repositoryContext" in the
        // core plugin context.
        property.setAuthor(((RepositoryContext) (CorePlugin.getContext().getProperty("repositoryContext"))).getUser());
        property.setVersion("0.1");
        property.setStatusCode(""); //$NON-NLS-1$
    }

    private void initProcessItem() throws BusinessException {
        processItem = PropertiesFactory.eINSTANCE.createProcessItem();
        processItem.setProperty(property);
        try {
            repositoryFactory = DesignerPlugin.getDefault().getRepositoryService().getProxyRepositoryFactory();
            // The id comes from the repository factory; the label is the template name plus a
            // timestamp, from getJobLabel.
            property.setId(repositoryFactory.getNextId());
            property.setLabel(this.getJobLabel());

            // set default routines
            ProcessType theProcess = TalendFileFactory.eINSTANCE.createProcessType();// process
            ParametersType parameterType = TalendFileFactory.eINSTANCE.createParametersType();
            // The new process starts with the routine dependencies taken from preferences.
            parameterType.getRoutinesParameter().addAll(RoutinesUtil.createDependenciesInPreference());
            theProcess.setParameters(parameterType);

            processItem.setProcess(theProcess);
            // The work unit creates the item at the repository root, given as an empty path, and
            // registers it with the relationship builder.
            RepositoryWorkUnit<Object> workUnit = new RepositoryWorkUnit<Object>(getText(), this) {

                @Override
                protected void run() throws LoginException, PersistenceException {
                    repositoryFactory.create(processItem, new Path("")); //$NON-NLS-1$
                    RelationshipItemBuilder.getInstance().addOrUpdateItem(processItem);
                }
            };
            workUnit.setAvoidUnloadResources(true);
            repositoryFactory.executeRepositoryWorkUnit(workUnit);
        } catch (PersistenceException e) {
            // A persistence failure is logged and stops the run.
            log.error(e, e);
            throw new BusinessException();
        } finally {
            // Runs whether creation succeeds or fails, so the shared help process never keeps
            // nodes from an earlier template.
            clearHelpProcess();
        }
    }

    private void clearHelpProcess() {
        // Nodes and contexts of the shared help process are cleared only when its node list is
        // non-null; the views are cleared in every case.
        if (JobTemplateViewsAndProcessUtil.getInstance().getHelpProcess().getGraphicalNodes() != null) {
            JobTemplateViewsAndProcessUtil.getInstance().getHelpProcess().getGraphicalNodes().clear();

            IContextManager contextManager = JobTemplateViewsAndProcessUtil.getInstance().getHelpProcess().getContextManager();
            if (contextManager != null) {
                contextManager.getListContext().clear();
            }
        }
        JobTemplateViewsAndProcessUtil.getInstance().clearAllViews();
    }

    /**
     * In editor mode the process comes from the opened editor. Otherwise it is loaded from the
     * editor input without any UI. Open or load failures are only logged and leave process null.
     */
    private void initTalendEditor() {
        if (this.isShowEditor()) {
            // Switches perspective and refreshes the process nodes in the repository before the
            // editor is opened.
            WorkbenchUtils.changePerspective("org.talend.rcp.perspective");
            RepositoryManager.refreshCreatedNode(ERepositoryObjectType.PROCESS);
        }

        try {
            editorInput = new ProcessEditorInput(processItem, true);
            editorInput.setRepositoryNode(null);
            if (this.isShowEditor()) {
                IWorkbenchPage page = getActivePage();
                // Opened by editor id, and the result is cast to MultiPageTalendEditor; a null
                // editor leaves process null.
                IEditorPart editor = page.openEditor(editorInput, "org.talend.designer.core.ui.MultiPageTalendEditor", true);
                if (editor != null) {
                    multiPageEditor = (MultiPageTalendEditor) editor;
                    talendEditor = ((TalendEditor) multiPageEditor.getDesignerEditor());
                    process = (org.talend.designer.core.ui.editor.process.Process) talendEditor.getProcess();
                }
            } else {
                // Without UI, the process comes straight from the editor input's loaded process.
                process = (org.talend.designer.core.ui.editor.process.Process) editorInput.getLoadedProcess();
            }

        } catch (PartInitException e) {
            log.error(e, e);
        } catch (PersistenceException e) {
            log.error(e, e);
        }

    }

    /**
     * Order matters. buildConnections looks nodes up by unit id in the map filled by buildNode.
     * The commands run before setParameters, so subclasses work on nodes already in the process.
     * The save comes last. A template that fails to load is logged, and with it or without a process
     * nothing is added.
     */
    private void addTemplateNodes() {
        IJobTemplate template = null;
        try {
            template = getJobTemplate();
        } catch (TemplateException e) {
            log.error(e.getMessage(), e);
        }
        if (template == null || process == null) {
            return;
        }

        this.buildNote(process);
        this.buildNode(process, template);
        this.buildConnections(template);
        this.executeCommands();
        this.setParameters();
        this.checkAndSave();
    }

    private void executeCommands() {
        // An empty compound command is skipped rather than executed.
        if (!ccmd.isEmpty()) {
            ccmd.execute();
        }
    }

    private void checkAndSave() {
        // In editor mode the dirty flag is forced so doSave writes the process, then the save
        // location is marked so the editor shows as clean. Without UI, the editor input saves the
        // process with an 80-tick sub-monitor and the item is unlocked, and unlock failures are
        // passed to ExceptionHandler.
        process.checkProcess();
        if (this.isShowEditor()) {
            talendEditor.setDirty(true);
            multiPageEditor.doSave(new NullProgressMonitor());
            talendEditor.getCommandStack().markSaveLocation();
        } else {
            if (editorInput != null) {
                editorInput.saveProcess(new SubProgressMonitor(new NullProgressMonitor(), 80), null);
                try {
                    ProxyRepositoryFactory.getInstance().unlock(editorInput.getItem());
                } catch (PersistenceException e) {
                    ExceptionHandler.process(e);
                } catch (LoginException e) {
                    ExceptionHandler.process(e);
                }
            }
        }
    }

    private void buildNode(org.talend.designer.core.ui.editor.process.Process theProcess, IJobTemplate template) {
        // Each unit gets its frozen node if any, else a new node for its frozen component, else
        // one from the subclass's dynamicBuildNode. Each node is wrapped, recorded under its unit
        // id and queued for creation at the unit's point. With duplicate ids the later unit
        // replaces the earlier in the map, but both are queued.
        if (template == null || template.getConnectionManager() == null) {
            return;
        }
        for (IComponentUnit unit : template.getComponentUnitList()) {
            Node node = unit.getFreezeNode();
            if (node == null) {
                IComponent freezeComponent = unit.getFreezeComponent();
                if (freezeComponent == null) {
                    List<IComponent> components = unit.getComponentsAfterFilter();
                    node = this.dynamicBuildNode(unit, components);
                } else {
                    node = new Node(freezeComponent, theProcess);
                }
            }
            // When several units are SOURCE, the last one processed wins.
            if (unit.getType() == EComponentUnitType.SOURCE) {
                sourceNode = node;
            }
            NodeContainer nc = new NodeContainer(node);
            componentNodeList.add(node);
            connectionList.put(unit.getId(), nc);
            ccmd.add(new CreateNodeContainerCommand(theProcess, nc, unit.getPoint()));
        }
    }

    private void buildConnections(IJobTemplate template) {
        if (template.getConnectionManager() == null) {
            return;
        }
        List<JobTemplateConnectionManager.ComponentConnection> connList = template.getConnectionManager().getConnections();
        if (connList == null) {
            return;
        }
        // Connections are named row1, row2 and so on in list order. The counter also advances for
        // commands that cannot execute, so with three connections where the second is rejected,
        // the names are row1 and row3.
        int row = 1;
        for (JobTemplateConnectionManager.ComponentConnection conn : connList) {
            // Both ids must be keys filled by buildNode, since get on an unknown id returns null
            // and getNode is called on it directly.
            Node source = connectionList.get(conn.getFromId()).getNode();
            Node target = connectionList.get(conn.getToId()).getNode();
            List<Object> listArgs = new ArrayList<Object>();
            listArgs.add(source.getUniqueName());
            listArgs.add("row" + row);
            // Arguments are the source's unique name, the connection name and a null third value.
            listArgs.add(null);

            ConnectionCreateCommand command = null;// create connection command
            // tMap sources use the constructor with the extra true flag. A tSnowflakeInput source
            // has its template connection's type set to "MAIN" in place before the command is
            // built.
            if (StringUtils.equalsIgnoreCase("tMap", source.getComponent().getName())) {
                command = new ConnectionCreateCommand(source, conn.getConnectionType(), listArgs, true);
            } else {
                if ("tSnowflakeInput".equals(source.getComponent().getName())) {
                    conn.setConnectionType("MAIN");
                }
                command = new ConnectionCreateCommand(source, conn.getConnectionType(), listArgs);
            }

            if (command != null) {
                command.setTarget(target);
                // Commands that cannot execute are dropped without notice, so the connection is
                // simply missing from the job.
                if (command.canExecute()) {
                    ccmd.add(command);
                }
            }
            row++;
        }
    }

    public List<Node> getComponentNodeList() {
        return componentNodeList;
    }

    public Map<String, NodeContainer> getConnectionList() {
        return connectionList;
    }

    /**
     * Defaults to no check; subclasses throw BusinessException to stop doRun before anything is
     * created.
     */
    protected boolean checkParameter() throws BusinessException {
        return true;
    }

    /**
     * Creates a node for the component matching the given name and freezes it on a new component unit.
     * 
     * @param uniqueName
     * @param index
     * @param unitType
     * @return
     */
    protected Node createComponentNode(String uniqueName, String index, EComponentUnitType unitType) {
        // The unit filters components by a name regex, its frozen component is whatever that
        // filter resolves, and the new node is frozen on the unit. The node is built without a
        // process, and the unit is not added to any template here.
        ComponentUnit unit = new ComponentUnit(uniqueName, index);
        unit.addFilter(new ComponentNameFilter("REGEXP:" + uniqueName)); //$NON-NLS-1$
        unit.setType(unitType);
        Node node = new Node(unit.getFreezeComponent());
        unit.setFreezeNode(node);
        return node;
    }

    /**
     * Builds the node of a unit that has neither a frozen node nor a frozen component, from the components left
     * after filtering.
     * 
     * @param unit
     * @param components
     * @return
     */
    protected abstract Node dynamicBuildNode(IComponentUnit unit, List<IComponent> components);

    protected abstract void setParameters();

    protected abstract String getTemplateName();

    private void buildNote(org.talend.designer.core.ui.editor.process.Process theProcess) {
        // The note is queued only when it has a location; the default createNote sets just the
        // font parameter.
        Note note = this.createNote(process);
        if (note.getLocation() != null) {
            ccmd.add(new CreateNoteCommand(process, note, note.getLocation()));
        }

    }

    protected Note createNote(org.talend.designer.core.ui.editor.process.Process theProcess) {
        Note note = new Note();
        IElementParameter fontParameter = note.getElementParameter("NOTE_FONT");
        fontParameter.setValue("Dotum");
        return note;
    }

    @Override
    public void run(String[] params, ICheatSheetManager manager) {
        // Runs only when the cheat-sheet helper allows it and the workbench has an active editor;
        // params and manager are not used.
        if (!CheatSheetActionHelper.canRun()) {
            return;
        }

        IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        if (editor == null) {
            return;
        } else {
            this.run();
        }
    }

    @Override
    public void init(TreeViewer viewer, IStructuredSelection selection) {
    }

    public Node getSourceNode() {
        return sourceNode;
    }

    public void setSourceNode(Node sourceNode) {
        this.sourceNode = sourceNode;
    }

    public String getJobLabel() {
        // The label is the template name, an underscore and the current milliseconds; template
        // "Demo" at 1234 ms gives "Demo_1234".
        return this.getTemplateName() + "_" + System.currentTimeMillis(); //$NON-NLS-1$
    }

    protected IJobTemplate getJobTemplate() throws TemplateException {
        // Loads by template name through the JobTemplateFactory singleton; addTemplateNodes logs a
        // TemplateException and adds nothing.
        return JobTemplateFactory.getInstance().load(this.getTemplateName());
    }
}
