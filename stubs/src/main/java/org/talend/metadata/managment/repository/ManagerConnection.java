// Stand-in for the host studio: checks a database connection by opening it over JDBC.
package org.talend.metadata.managment.repository;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.talend.core.model.metadata.IMetadataConnection;

public class ManagerConnection {

    public boolean check(IMetadataConnection connection) {
        try {
            DriverManager.getConnection(connection.getUrl(), connection.getUsername(), connection.getPassword()).close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
