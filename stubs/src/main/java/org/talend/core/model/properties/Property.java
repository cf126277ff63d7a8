// Stand-in for the host studio: the Property model object (EMF).
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface Property extends EObject {

    class Impl extends HostModel.HostObject implements Property {
    }

    default String getId() {
        return (String) HostModel.get(this, "id");
    }

    default void setId(String value) {
        HostModel.set(this, "id", value);
    }

    default String getLabel() {
        return (String) HostModel.get(this, "label");
    }

    default void setLabel(String value) {
        HostModel.set(this, "label", value);
    }

    default String getDisplayName() {
        return (String) HostModel.get(this, "displayName");
    }

    default void setDisplayName(String value) {
        HostModel.set(this, "displayName", value);
    }

    default String getVersion() {
        return (String) HostModel.get(this, "version");
    }

    default void setVersion(String value) {
        HostModel.set(this, "version", value);
    }

    default String getStatusCode() {
        return (String) HostModel.get(this, "statusCode");
    }

    default void setStatusCode(String value) {
        HostModel.set(this, "statusCode", value);
    }

    /**
     * The stub keeps only the author's login and wraps it in a new User on each call; the studio's
     * Property returns the stored User object itself.
     */
    default User getAuthor() {
        String login = (String) HostModel.get(this, "author");
        return login == null ? null : () -> login;
    }

    default void setAuthor(User author) {
        HostModel.set(this, "author", author == null ? null : author.getLogin());
    }

    default Item getItem() {
        return (Item) eContainer();
    }
}
