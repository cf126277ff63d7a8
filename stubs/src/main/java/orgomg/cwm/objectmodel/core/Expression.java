// Stand-in for the host studio: the Expression model object (EMF).
package orgomg.cwm.objectmodel.core;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface Expression extends EObject {

    class Impl extends HostModel.HostObject implements Expression {
    }

    default String getBody() {
        return (String) HostModel.get(this, "body");
    }

    default void setBody(String value) {
        HostModel.set(this, "body", value);
    }

    default String getLanguage() {
        return (String) HostModel.get(this, "language");
    }

    default void setLanguage(String value) {
        HostModel.set(this, "language", value);
    }
}
