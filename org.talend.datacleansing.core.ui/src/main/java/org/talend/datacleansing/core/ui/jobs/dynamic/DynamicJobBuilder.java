/*
 * Builds a Talend job programmatically and then saves it and opens it in the job designer. The
 * constructor creates an empty repository property, process item and in-memory process. Callers
 * then add components, connections, inserted components and a note. Each change goes through
 * handleCommand, which either runs it at once or queues it in one compound command, depending on
 * the agility flag. build() runs the queued commands, serializes the process, creates the
 * repository item, opens the editor and saves it. nodeMap, connectionMap and componentNodeList
 * track what was added so that later lookups, duplicate checks and removals work.
 */
package org.talend.datacleansing.core.ui.jobs.dynamic;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.talend.core.CorePlugin;
import org.talend.core.context.RepositoryContext;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.INodeConnector;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.Property;
import org.talend.core.model.relationship.RelationshipItemBuilder;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.RepositoryManager;
import org.talend.core.model.routines.RoutinesUtil;
import org.talend.dataprofiler.core.ui.utils.WorkbenchUtils;
import org.talend.designer.core.DesignerPlugin;
import org.talend.designer.core.model.components.EmfComponent;
import org.talend.designer.core.model.utils.emf.talendfile.ParametersType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFileFactory;
import org.talend.designer.core.ui.MultiPageTalendEditor;
import org.talend.designer.core.ui.editor.ProcessEditorInput;
import org.talend.designer.core.ui.editor.TalendEditor;
import org.talend.designer.core.ui.editor.cmd.ChangeMetadataCommand;
import org.talend.designer.core.ui.editor.cmd.ConnectionCreateCommand;
import org.talend.designer.core.ui.editor.cmd.CreateNodeContainerCommand;
import org.talend.designer.core.ui.editor.cmd.CreateNoteCommand;
import org.talend.designer.core.ui.editor.cmd.DeleteNodeContainerCommand;
import org.talend.designer.core.ui.editor.connections.Connection;
import org.talend.designer.core.ui.editor.nodecontainer.NodeContainer;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.notes.Note;
import org.talend.designer.core.ui.editor.process.CreateComponentOnLinkHelper;
import org.talend.designer.core.ui.editor.properties.controllers.SynchronizeSchemaHelper;
import org.talend.designer.jobtemplate.template.BundleComponentNameFilter;
import org.talend.designer.jobtemplate.template.ComponentNameFilter;
import org.talend.designer.jobtemplate.template.ComponentUnit;
import org.talend.designer.jobtemplate.template.IComponentUnit;
import org.talend.designer.jobtemplate.template.JobTemplateConnectionManager;
import org.talend.repository.model.IProxyRepositoryFactory;

@SuppressWarnings("restriction")
public class DynamicJobBuilder {

    private static Logger log = Logger.getLogger(DynamicJobBuilder.class);

    private org.talend.designer.core.ui.editor.process.Process process;

    private ProcessItem processItem;

    private Property property;

    private Note note;

    private IProxyRepositoryFactory repositoryFactory;

    private MultiPageTalendEditor multiPageEditor;

    private TalendEditor talendEditor;

    /**
     * Keyed by the id each node receives in getNode (its index), so addConnection resolves both
     * ends through this map.
     */
    private Map<String, NodeContainer> nodeMap;

    /**
     * Holds one target id per source id; a later connection from the same source replaces the
     * earlier entry.
     */
    private Map<String, String> connectionMap;

    private List<Node> componentNodeList;

    /**
     * When true, each command runs as soon as it is added; when false, commands collect in ccmd
     * until build().
     */
    private boolean isChangeAgility;

    private CompoundCommand ccmd;

    /**
     * Counter for generated connection names; addConnection post-increments it, so the first link
     * is row0 and the next is row1.
     */
    private int connectionIndex;

    /**
     * The label gets the current millisecond time appended, so repeated builds with one name get
     * distinct labels.
     */
    public DynamicJobBuilder(String processName, boolean isChangeAgility) {
        try {
            initProcess(processName + "_" + System.currentTimeMillis());
        } catch (Exception e) {
            // Setup failures are only logged, so the repository factory, property, process or maps
            // can stay null and fail on later calls.
            log.error(e, e);
        }
        this.isChangeAgility = isChangeAgility;
    }

    /**
     * The order matters: the item needs the property, and the process is built from that same
     * property.
     */
    private void initProcess(String processName) throws Exception {
        // create all objects for saving
        initProcessProperty(processName);

        initProcessItem();

        initParameters();
    }

    private void initProcessProperty(String processName) {
        repositoryFactory = DesignerPlugin.getDefault().getRepositoryService().getProxyRepositoryFactory();
        property = PropertiesFactory.eINSTANCE.createProperty();
        property.setAuthor(((RepositoryContext) CorePlugin.getContext().getProperty("repositoryContext")) //$NON-NLS-1$
                .getUser());
        property.setVersion("0.1"); //$NON-NLS-1$
        property.setStatusCode(""); //$NON-NLS-1$
        property.setId(repositoryFactory.getNextId());
        property.setLabel(processName);
    }

    private void initProcessItem() throws Exception {
        processItem = PropertiesFactory.eINSTANCE.createProcessItem();
        processItem.setProperty(property);
        ProcessType processType = TalendFileFactory.eINSTANCE.createProcessType();
        ParametersType parameterType = TalendFileFactory.eINSTANCE.createParametersType();
        // add default dependencies to processType.
        parameterType.getRoutinesParameter().addAll(RoutinesUtil.createDependenciesInPreference());
        processType.setParameters(parameterType);
        processItem.setProcess(processType);
        ItemState itemState = PropertiesFactory.eINSTANCE.createItemState();
        processItem.setState(itemState);

        // Until openTalendEditor replaces it, the process item holds only this empty ProcessType;
        // the Process model is what commands change.
        process = new org.talend.designer.core.ui.editor.process.Process(property);
    }

    private void initParameters() {
        nodeMap = new HashMap<String, NodeContainer>();
        componentNodeList = new ArrayList<Node>();
        connectionMap = new HashMap<String, String>();
        // Starts empty; with agility off, every accepted command is appended here and runs once in
        // build().
        ccmd = new CompoundCommand();
    }

    /**
     * Saves the process into the repository and opens it in the job designer editor.
     * 
     * @throws Exception
     */
    private void openTalendEditor() throws Exception {
        WorkbenchUtils.changePerspective("org.talend.rcp.perspective");
        RepositoryManager.refreshCreatedNode(ERepositoryObjectType.PROCESS);

        // Serializes the current process model, so every queued command must already have run or
        // its nodes are absent from the saved job.
        ProcessType processType = process.saveXmlFile();
        processItem.setProcess(processType);

        // Stores the item at the repository root path.
        repositoryFactory.create(processItem, new Path(""), new boolean[0]);
        RelationshipItemBuilder.getInstance().addOrUpdateItem(processItem);

        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        ProcessEditorInput editorInput = new ProcessEditorInput(processItem, true);
        // The editor input is opened without a repository node.
        editorInput.setRepositoryNode(null);
        multiPageEditor = (MultiPageTalendEditor) page.openEditor(editorInput,
                "org.talend.designer.core.ui.MultiPageTalendEditor", true);

        // Kept so that checkAndSave can mark the designer page dirty and save the multi-page
        // editor.
        talendEditor = (TalendEditor) multiPageEditor.getDesignerEditor();
    }

    public void build() throws Exception {
        // Queued commands run only in deferred mode and only when something was added, and they
        // must run before the process is serialized.
        if (!isChangeAgility && !ccmd.isEmpty()) {
            ccmd.execute();
        }
        openTalendEditor();

        checkAndSave();
    }

    public void addComponent(Node node) {
        // A node already in the list is ignored, so adding the same instance twice creates one
        // container.
        if (node != null && !componentNodeList.contains(node)) {
            NodeContainer nc = new NodeContainer(node);
            componentNodeList.add(node);
            // The node index set in getNode is the key; a second node with the same id replaces
            // the first in the map but still stays in the list.
            nodeMap.put(node.getIndex(), nc);
            Point point = new Point(node.getPosX(), node.getPosY());
            CreateNodeContainerCommand cmd = new CreateNodeContainerCommand(process, nc, point);
            handleCommand(cmd);
        }
    }

    @Deprecated
    public Node addComponent(String exactName, String id, Point location) {
        IComponentUnit unit = new ComponentUnit(exactName, id);
        unit.setPoint(location);
        // Matches by component name only, with the name used as a regular expression; the
        // bundle-aware overload narrows this by source bundle.
        unit.addFilter(new ComponentNameFilter("REGEXP:" + exactName)); //$NON-NLS-1$
        Node node = getNode(unit);
        addComponent(node);
        return node;
    }

    /**
     * 
     * @param exactName the name without version
     * @param id assigned a id
     * @param location the location that you want to put in
     * @return Node added
     */
    public Node addComponent(String bundleName, String exactName, String id, Point location) {
        IComponentUnit unit = new ComponentUnit(exactName, id);
        unit.setPoint(location);
        unit.addFilter(new BundleComponentNameFilter(bundleName, "REGEXP:" + exactName)); //$NON-NLS-1$
        Node node = getNode(unit);
        addComponent(node);
        return node;
    }

    /**
     * insert a new component into targetNode's incoming line at the specified incomingIndex
     * 
     * @param bundleName the bundleName that the name component resident; Suggest assigned it. if you just assigned
     * exactName as '' or null, it will find the component through the register factory, if some cases the repeated
     * names was registered, it cannot find the right one
     * @param exactName the name without version
     * @param id assigned a id
     * @param location if null, the component will be inserted at the location between targetNode and the main source of
     * the targetNode
     * @param targetNode insert position
     * @param incomingIndex targetNode's incoming line's index that you want to change the source
     * @return the inserted node, or null if it is not linked on both sides
     */
    public Node insertComponent(String bundleName, String exactName, String id, Point location, Node targetNode,
            int incomingIndex) {
        // A null location triggers getAssignLocation, which also moves the upstream nodes to make
        // room.
        Point realLocation = location;
        if (realLocation == null) {
            realLocation = getAssignLocation(targetNode);
        }
        // In deferred mode the node is only queued here, while the reconnection below changes the
        // model at once.
        Node node = addComponent(bundleName, exactName, id, realLocation);

        // incomingIndex must lie within the target's incoming list; the null check covers only a
        // null entry.
        IConnection connection = targetNode.getIncomingConnections().get(incomingIndex);
        if (connection != null) {
            // Defaults to the node's first main-flow connector, then prefers the first one that
            // allows outgoing links.
            INodeConnector targetConnector = node.getConnectorFromType(EConnectionType.FLOW_MAIN);

            for (INodeConnector connector : node.getConnectorsFromType(EConnectionType.FLOW_MAIN)) {
                if (connector.getMaxLinkOutput() != 0) {
                    targetConnector = connector;
                    break;
                }
            }

            // Sets the static creating-connection flag on ConnectionCreateCommand before the
            // existing link is moved.
            ConnectionCreateCommand.setCreatingConnection(true);
            // The existing link keeps its source but now ends at the new node, so the source side
            // is unchanged.
            connection.reconnect(connection.getSource(), node, EConnectionType.FLOW_MAIN);
            INodeConnector nodeConnector = node.getConnectorFromName(targetConnector.getName());
            // Link counts are adjusted by hand: the new node gains one input, and the target's
            // original connector loses one.
            nodeConnector.setCurLinkNbInput(nodeConnector.getCurLinkNbInput() + 1);

            INodeConnector originalNodeConnector = targetNode.getConnectorFromName(connection.getTargetNodeConnector()
                    .getName());
            originalNodeConnector.setCurLinkNbInput(originalNodeConnector.getCurLinkNbInput() - 1);
            // Builds the connection arguments for a link from the new node, based on the
            // connection it replaces.
            List<Object> nodeArgs = CreateComponentOnLinkHelper.getTargetArgs((Connection) connection, node);

            ConnectionCreateCommand nodeCmd = new ConnectionCreateCommand(node, targetConnector.getName(), nodeArgs, false);
            nodeCmd.setTarget(targetNode);
            // Executed directly rather than through handleCommand, so the new outgoing link exists
            // whatever the agility flag.
            nodeCmd.execute();

            // The target's settings still refer to the old incoming connection name; they are
            // renamed to the new link from the inserted node.
            targetNode.renameData(connection.getName(), node.getOutgoingConnections().get(0).getName());
            // Pushes the inserted node's schema downstream so the target sees matching columns.
            propagateSchema(node);

        }

        // A node missing either side of the link is reported as null, although it stays added to
        // the job.
        if (node.getIncomingConnections().isEmpty() || node.getOutgoingConnections().isEmpty()) {
            node = null;
        } else {
            // Advances the row counter so later names from addConnection skip the number taken by
            // the inserted link.
            connectionIndex++;
        }
        return node;
    }

    /**
     * Spreads the upstream chain evenly between its farthest node and targetNode and returns the
     * slot just before targetNode. Example: target at x=400, three upstream nodes with the
     * farthest at x=0, gives size 4 and offset 100; the nearest moves to x=200 and the next to
     * x=100, and the result is x=300. Integer division truncates the offsets. targetNode needs at
     * least one incoming connection, or the lookup at index -1 throws.
     */
    private Point getAssignLocation(Node targetNode) {
        List<INode> nodeList = recursiveFindIncomingNode(targetNode);
        INode firstNode = nodeList.get(nodeList.size() - 1);
        int size = nodeList.size() + 1;
        int X = targetNode.getPosX() - firstNode.getPosX();
        int Y = targetNode.getPosY() - firstNode.getPosY();
        int offsetX = X / size;
        int offsetY = Y / size;
        nodeList.remove(firstNode);
        for (int i = 0; i < nodeList.size(); i++) {
            int actX = firstNode.getPosX() + offsetX * (nodeList.size() - i);
            int actY = firstNode.getPosY() + offsetY * (nodeList.size() - i);
            ((Node) nodeList.get(i)).setLocation(new Point(actX, actY));
        }

        return new Point(targetNode.getPosX() - offsetX, targetNode.getPosY() - offsetY);
    }

    /**
     * Collects the chain of main source nodes upstream of targetNode, nearest first.
     * 
     * @param targetNode
     * @return
     */
    private List<INode> recursiveFindIncomingNode(INode targetNode) {
        List<INode> nodeList = new ArrayList<INode>();
        // Follows only the first incoming connection of each node and stops at a node with none.
        if (!targetNode.getIncomingConnections().isEmpty()) {
            INode sourceNode = targetNode.getIncomingConnections().get(0).getSource();
            nodeList.add(sourceNode);
            nodeList.addAll(recursiveFindIncomingNode(sourceNode));
        }
        return nodeList;
    }

    public void addConnection(JobTemplateConnectionManager.ComponentConnection connection) {
        // A connection recorded for this source and target pair is skipped, so calling this twice
        // adds one link.
        if (!isExistConnection(connection)) {
            // Both ids must belong to components already added with those ids, or the map lookup
            // returns null and this dereference fails.
            Node source = nodeMap.get(connection.getFromId()).getNode();
            Node target = nodeMap.get(connection.getToId()).getNode();
            List<Object> listArgs = new ArrayList<Object>();
            String connectionName = "row" + (connectionIndex++);//$NON-NLS-1$
            // the parameters of ConnectionCreateCommand should be set whenever the metadataName is not equal to the
            // connectionName
            String metadataName = connectionName;
            List<IMetadataTable> metadataList = source.getMetadataList();
            if (metadataList != null && !metadataList.isEmpty()) {
                // The source's first metadata table name is used when present; with no metadata
                // the link name doubles as the metadata name.
                metadataName = metadataList.get(0).getTableName();
            }
            // Argument order is metadata name, connection name, then a null third entry.
            listArgs.add(metadataName);
            listArgs.add(connectionName);
            listArgs.add(null);

            // The comparison ignores case, and the result is passed as the command's last
            // argument.
            boolean isTMap = StringUtils.equalsIgnoreCase("tMap", source.getComponent().getName()); //$NON-NLS-1$

            ConnectionCreateCommand cmd = new ConnectionCreateCommand(source, connection.getConnectionType(), listArgs, isTMap);
            cmd.setTarget(target);

            handleCommand(cmd);

            // Recorded only after the command is handed on, even if handleCommand rejected it as
            // not executable.
            connectionMap.put(connection.getFromId(), connection.getToId());
        }
    }

    /**
     * delete a component
     * 
     * @param node
     */
    public void removeConnection(INode node) {
        // Only nodes added through addComponent are removed; others are ignored.
        if (componentNodeList.contains(node)) {
            List<INode> nodeList = new ArrayList<INode>();
            nodeList.add(node);
            DeleteNodeContainerCommand command = new DeleteNodeContainerCommand(process, nodeList);
            handleCommand(command);

            componentNodeList.remove(node);
            String keyIndex = null;
            // Finds the nodeMap key by identity; if several keys held this node, the last one
            // visited is used.
            for (String index : nodeMap.keySet()) {
                NodeContainer nc = nodeMap.get(index);
                if (nc.getNode() == node) {
                    keyIndex = index;
                }
            }
            if (keyIndex != null) {
                nodeMap.remove(keyIndex);
                String fromIndex = null;
                // Only one entry that points to the removed id is dropped, and entries where the
                // removed id is the source remain.
                for (String from : connectionMap.keySet()) {
                    String to = connectionMap.get(from);
                    if (StringUtils.equals(keyIndex, to)) {
                        fromIndex = from;
                    }
                }
                if (fromIndex != null) {
                    connectionMap.remove(fromIndex);
                }
            }
        }
    }

    public boolean isExistConnection(JobTemplateConnectionManager.ComponentConnection connection) {
        // Returns true only when the stored target for this source equals the requested target; a
        // null source id always gives false.
        if (connection.getFromId() != null && connection.getToId().equals(connectionMap.get(connection.getFromId()))) {
            return true;
        }
        return false;
    }

    public void addNote(Dimension size, Point location, String preText) {
        note = new Note();
        // Size and position are set here to fixed values, while the command below receives the
        // location argument.
        note.setSize(new Dimension(600, 100));
        note.setLocation(new Point(50, 50));
        String user = process.getProperty().getAuthor().getLogin();
        String date = DateFormat.getDateTimeInstance().format(new Date());
        // The header names the author's login and the current time in the default locale's date
        // and time format, followed by the caller's text.
        String content = "This job has been generated by <" + user + "> on <" + date + ">.\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        note.setText(content + preText);

        IElementParameter fontParameter = note.getElementParameter("NOTE_FONT"); //$NON-NLS-1$
        // Sets the note's font parameter to a fixed font name.
        fontParameter.setValue("Dotum"); //$NON-NLS-1$

        if (note.getLocation() != null) {
            CreateNoteCommand cmd = new CreateNoteCommand(process, note, location);
            handleCommand(cmd);
        }
    }

    /**
     * noteTAG and repText are taken literally; only the first occurrence changes.
     */
    public void replaceNoteTag(String repText, String noteTAG) {
        // Does nothing when no note was added or the tag is absent.
        if (note != null) {
            String text = note.getText();
            if (text.contains(noteTAG)) {
                note.setText(text.replaceFirst(Pattern.quote(noteTAG), Matcher.quoteReplacement(repText)));
            }
        }
    }

    private void handleCommand(Command cmd) {
        // A command that reports it cannot execute is logged and dropped in both modes.
        if (cmd.canExecute()) {
            if (isChangeAgility) {
                cmd.execute();
            } else {
                ccmd.add(cmd);
            }
        } else {
            log.error("Command " + cmd.getLabel() + " can't be executeable!"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Needs openTalendEditor to have run first, since both editor fields are set only there.
     */
    public void checkAndSave() {
        // Marking the designer dirty makes doSave write the current state.
        talendEditor.setDirty(true);
        multiPageEditor.doSave(new NullProgressMonitor());
        // Validates the process after the save.
        process.checkProcess();
    }

    /**
     * A frozen unit yields a new node built from its component in this process; otherwise the
     * unit's prepared node is reused.
     */
    public Node getNode(IComponentUnit unit) {
        IComponent freezeComponent = unit.getFreezeComponent();
        Node node;
        if (unit.isFreeze()) {
            node = new Node(freezeComponent, process);
        } else {
            node = unit.getFreezeNode();
        }
        if (node != null) {
            // The unit's id becomes the node index, which addComponent then uses as the nodeMap
            // key.
            node.setLocation(unit.getPoint());
            node.setIndex(unit.getId());
        }
        return node;
    }

    public Node getNodeByName(String nodeName) {
        // Returns the first match in insertion order, comparing the component name only.
        for (Node node : componentNodeList) {
            if (StringUtils.equals(nodeName, node.getComponent().getName())) {
                return node;
            }
        }
        return null;
    }

    public Node getNodeByBundleAndName(String bundleName, String nodeName) {
        for (Node node : componentNodeList) {
            IComponent component = node.getComponent();
            // Only EmfComponent instances carry a source bundle name, so components of other types
            // never match.
            if (StringUtils.equals(nodeName, component.getName()) && component instanceof EmfComponent) {
                EmfComponent emfComponent = (EmfComponent) component;
                if (StringUtils.equals(emfComponent.getSourceBundleName(), bundleName)) {
                    return node;
                }
            }
        }
        return null;
    }

    public Node getNodeByIndex(String nodeIndex) {
        // Guards against a null map, which is the case when setup failed in the constructor.
        if (nodeMap != null) {
            NodeContainer nodeContainer = nodeMap.get(nodeIndex);
            if (nodeContainer != null) {
                return nodeContainer.getNode();
            }
        }
        return null;
    }

    public org.talend.designer.core.ui.editor.process.Process getProcess() {
        return process;
    }

    /**
     * Synchronizes the schema of the given node.
     * 
     * @param node
     */
    public static void propagateSchema(Node node) {
        IElementParameter elementParam = node.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);
        // The helper builds a schema change for the node's schema parameter; the result is cast,
        // so it must be a ChangeMetadataCommand.
        ChangeMetadataCommand changeMetadataCommand = (ChangeMetadataCommand) SynchronizeSchemaHelper
                .createCommand(node, elementParam);
        // Runs at once and outside the compound command, whatever the agility flag.
        changeMetadataCommand.execute(Boolean.TRUE);
    }

}
