// Stand-in for the host studio: keeps each repository item as an XMI file in its folder of the workspace project.
package org.talend.core.repository.model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.commons.emf.HostModel;
import org.talend.commons.exception.LoginException;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.model.repository.RepositoryViewObject;
import org.talend.repository.ProjectManager;
import org.talend.repository.RepositoryWorkUnit;
import org.talend.repository.model.IProxyRepositoryFactory;

/**
 * Each item is kept as a single .item file under the workspace project, with no .properties file
 * beside it and no locking, unlike the studio's factory, which writes an item and its property
 * into separate files and locks items while they are edited.
 */
public final class ProxyRepositoryFactory implements IProxyRepositoryFactory {

    private static final ProxyRepositoryFactory INSTANCE = new ProxyRepositoryFactory();

    public static ProxyRepositoryFactory getInstance() {
        return INSTANCE;
    }

    public String getNextId() {
        return EcoreUtil.generateUUID();
    }

    public void create(Item item, IPath path, boolean... isImportItem) throws PersistenceException {
        if (item.getState() == null) {
            item.setState(PropertiesFactory.eINSTANCE.createItemState());
        }
        item.getState().setPath(path.toString());
        save(item);
    }

    // Writes the item into its file: <project>/<type folder>/<path>/<label>_<version>.item
    public void save(Item item) throws PersistenceException {
        File file;
        if (item.eResource() != null) {
            file = new File(item.eResource().getURI().toFileString());
        } else {
            Property p = item.getProperty();
            ItemState state = item.getState();
            String folder = ERepositoryObjectType.getItemType(item).getFolder() + "/"
                    + (state == null || state.getPath() == null ? "" : state.getPath());
            file = new File(new File(projectFolder(), folder), p.getLabel() + "_" + p.getVersion() + ".item");
        }
        try {
            HostModel.save(file, item);
        } catch (IOException e) {
            throw new PersistenceException(e);
        }
    }

    // The item of the project whose property has this id, or null.
    public Item getItem(String id) {
        try {
            for (EObject root : HostModel.loadAll(projectFolder(), ".item")) {
                if (root instanceof Item && id.equals(((Item) root).getProperty().getId())) {
                    return (Item) root;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    // The items kept in the type's folder and below it, by file name.
    public List<IRepositoryViewObject> getAll(ERepositoryObjectType type) throws PersistenceException {
        List<IRepositoryViewObject> result = new ArrayList<IRepositoryViewObject>();
        try {
            for (EObject root : HostModel.loadAll(new File(projectFolder(), type.getFolder()), ".item")) {
                result.add(new RepositoryViewObject(((Item) root).getProperty()));
            }
        } catch (IOException e) {
            throw new PersistenceException(e);
        }
        return result;
    }

    private static File projectFolder() {
        String label = ProjectManager.getInstance().getCurrentProject().getTechnicalLabel();
        return ResourcesPlugin.getWorkspace().getRoot().getProject(label).getLocation().toFile();
    }

    public void executeRepositoryWorkUnit(RepositoryWorkUnit<?> workUnit) throws PersistenceException {
        try {
            workUnit.executeRun();
        } catch (LoginException e) {
            throw new PersistenceException(e);
        }
    }

    public void unlock(Item item) throws PersistenceException, LoginException {
        // items of the stand-in repository are never locked
    }
}
