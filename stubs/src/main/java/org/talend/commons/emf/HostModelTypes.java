// Stand-in for the host studio: the classes and features of its EMF model.
package org.talend.commons.emf;

import static org.talend.commons.emf.HostModel.type;

import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.DelimitedFileConnection;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.properties.ContextItem;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.Property;
import org.talend.cwm.relational.TdColumn;
import org.talend.cwm.relational.TdTable;
import org.talend.cwm.relational.TdView;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.domain.pattern.Pattern;
import org.talend.dataquality.domain.pattern.PatternComponent;
import org.talend.dataquality.domain.pattern.RegularExpression;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.columnset.ColumnSetMultiValueIndicator;
import org.talend.dataquality.indicators.definition.IndicatorDefinition;
import org.talend.dataquality.properties.TDQAnalysisItem;
import org.talend.dataquality.properties.TDQBusinessRuleItem;
import org.talend.dataquality.properties.TDQPatternItem;
import org.talend.dataquality.properties.TDQReportItem;
import org.talend.dataquality.reports.TdReport;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementValueType;
import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.NoteType;
import org.talend.designer.core.model.utils.emf.talendfile.ParametersType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.RoutinesParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.impl.ElementParameterTypeImpl;
import org.talend.repository.generic.model.genericMetadata.GenericConnection;

import orgomg.cwm.objectmodel.core.Expression;
import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.objectmodel.core.Package;
import orgomg.cwm.resource.relational.Catalog;
import orgomg.cwm.resource.relational.ColumnSet;
import orgomg.cwm.resource.relational.Schema;
import orgomg.cwmx.analysis.informationreporting.Report;

/**
 * Registers with HostModel, through define(), each host model interface with its nested Impl class
 * and the feature names given for it, grouped as job files, repository items, CWM and data-quality
 * elements, and metadata connections; in the host studio these classes and features come from
 * generated EMF packages rather than from a list of calls like this one.
 */
final class HostModelTypes {

    private HostModelTypes() {
    }

    static void define() {
        // job files
        type(ProcessType.class, ProcessType.Impl.class, "defaultContext", "+node:NodeType", "+connection:ConnectionType",
                "+note:NoteType", "+context:ContextType", "-parameters:ParametersType");
        type(NodeType.class, NodeType.Impl.class, "componentName", "posX#", "posY#", "+elementParameter:ElementParameterType",
                "+metadata:MetadataType");
        type(ElementParameterType.class, ElementParameterTypeImpl.class, "name", "field", "value",
                "+elementValue:ElementValueType");
        type(ElementValueType.class, ElementValueType.Impl.class, "elementRef", "value");
        type(MetadataType.class, MetadataType.Impl.class, "name", "connector", "+column:ColumnType");
        type(ColumnType.class, ColumnType.Impl.class, "name", "type", "nullable?", "length#", "precision#", "pattern",
                "originalDbColumnName");
        type(ContextType.class, ContextType.Impl.class, "name", "+contextParameter:ContextParameterType");
        type(ContextParameterType.class, ContextParameterType.Impl.class, "name", "value");
        type(ParametersType.class, ParametersType.Impl.class, "+routinesParameter:RoutinesParameterType");
        type(RoutinesParameterType.class, RoutinesParameterType.Impl.class);
        type(ConnectionType.class, ConnectionType.Impl.class, "source", "target", "label", "connectorName");
        type(NoteType.class, NoteType.Impl.class, "text", "posX#", "posY#");
        // repository items
        type(Property.class, Property.Impl.class, "id", "label", "displayName", "version", "statusCode", "author");
        type(ItemState.class, ItemState.Impl.class, "path");
        type(Item.class, Item.Impl.class, "-property:Property", "-state:ItemState");
        type(ProcessItem.class, ProcessItem.Impl.class, "-process:ProcessType");
        type(ConnectionItem.class, ConnectionItem.Impl.class, "-connection:Connection");
        type(ContextItem.class, ContextItem.Impl.class, "+context:ContextType");
        type(TDQPatternItem.class, TDQPatternItem.Impl.class, "-pattern:Pattern");
        type(TDQReportItem.class, TDQReportItem.Impl.class, "-report:TdReport");
        type(TDQAnalysisItem.class, TDQAnalysisItem.Impl.class, "-analysis:Analysis");
        type(TDQBusinessRuleItem.class, TDQBusinessRuleItem.Impl.class, "-dqrule:IndicatorDefinition");
        // CWM and data quality
        type(ModelElement.class, ModelElement.Impl.class, "name");
        type(Expression.class, Expression.Impl.class, "body", "language");
        type(Package.class, Package.Impl.class, "+ownedElement:ModelElement");
        type(Catalog.class, Catalog.Impl.class);
        type(Schema.class, Schema.Impl.class);
        type(ColumnSet.class, ColumnSet.Impl.class);
        type(Report.class, Report.Impl.class);
        type(TdReport.class, TdReport.Impl.class, "dbType", "dbVersion", "host", "port", "warehouse", "dbName", "schema",
                "user", "password", "url", "driver", "parameter", "lastRunContext", "+context:ContextType");
        type(PatternComponent.class, PatternComponent.Impl.class);
        type(Pattern.class, Pattern.Impl.class, "+components:PatternComponent");
        type(RegularExpression.class, RegularExpression.Impl.class, "-expression:Expression");
        type(Analysis.class, Analysis.Impl.class, "dataFilter", "contextGroupName", "+context:ContextType",
                "-results:AnalysisResult");
        type(AnalysisResult.class, AnalysisResult.Impl.class, "+indicators:Indicator");
        type(IndicatorDefinition.class, IndicatorDefinition.Impl.class);
        type(Indicator.class, Indicator.Impl.class, "&analyzedElement:ModelElement",
                "&indicatorDefinition:IndicatorDefinition");
        type(ColumnSetMultiValueIndicator.class, ColumnSetMultiValueIndicator.Impl.class, "*analyzedColumns:ModelElement");
        // metadata connections
        type(Connection.class, Connection.Impl.class, "label");
        type(DatabaseConnection.class, DatabaseConnection.Impl.class, "serverName", "port", "username", "rawPassword",
                "driverClass", "dbVersionString", "contextMode?", "contextId", "SID", "databaseType", "URL", "driverJarPath",
                "uiSchema", "+dataPackage:Package");
        type(DelimitedFileConnection.class, DelimitedFileConnection.Impl.class, "filePath", "fieldSeparatorValue",
                "+tables:MetadataTable");
        type(GenericConnection.class, GenericConnection.Impl.class);
        type(MetadataTable.class, MetadataTable.Impl.class, "label", "+columns:MetadataColumn");
        type(MetadataColumn.class, MetadataColumn.Impl.class, "label", "talendType", "sourceType", "nullable?", "length#",
                "precision#");
        type(TdColumn.class, TdColumn.Impl.class);
        type(TdTable.class, TdTable.Impl.class);
        type(TdView.class, TdView.Impl.class);
    }
}
