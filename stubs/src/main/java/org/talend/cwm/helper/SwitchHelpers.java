// Stand-in for the host studio: switches that give a model object back when it is of the wanted kind, else null.
package org.talend.cwm.helper;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.cwm.relational.TdColumn;
import org.talend.cwm.relational.TdTable;
import org.talend.cwm.relational.TdView;

import orgomg.cwm.resource.relational.Catalog;
import orgomg.cwm.resource.relational.Schema;

public final class SwitchHelpers {

    public static final Switch<TdColumn> COLUMN_SWITCH = of(TdColumn.class);

    public static final Switch<TdTable> TABLE_SWITCH = of(TdTable.class);

    public static final Switch<TdView> VIEW_SWITCH = of(TdView.class);

    public static final Switch<Schema> SCHEMA_SWITCH = of(Schema.class);

    public static final Switch<Catalog> CATALOG_SWITCH = of(Catalog.class);

    public static final Switch<MetadataColumn> METADATA_COLUMN_SWITCH = of(MetadataColumn.class);

    public static final Switch<DatabaseConnection> DATABASECONNECTION_SWITCH = of(DatabaseConnection.class);

    private SwitchHelpers() {
    }

    private static <T> Switch<T> of(Class<T> kind) {
        return new Switch<T>() {

            @Override
            protected boolean isSwitchFor(EPackage ePackage) {
                // doSwitch is overridden, so this goes unused; EMF's Switch checks packages with
                // it.
                return true;
            }

            @Override
            public T doSwitch(EObject object) {
                // Null gives null, unlike EMF's Switch.doSwitch, which reads eClass and throws.
                return kind.isInstance(object) ? kind.cast(object) : null;
            }
        };
    }
}
