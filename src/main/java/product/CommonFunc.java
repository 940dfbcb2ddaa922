package product;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Database access for the migration steps, over the container's DataSource that ejb-jar.xml
 * declares as a resource-ref of the session bean.
 */
public class CommonFunc
{
    public static final String DATASOURCE_NAME = "java:comp/env/jdbc/DeviceDB";

    /**
     * Each call takes its own connection, which closeStatement gives back.
     */
    public static Statement getDBStatement() throws NamingException, SQLException
    {
        DataSource ds = (DataSource) new InitialContext().lookup(DATASOURCE_NAME);
        return ds.getConnection().createStatement();
    }

    /**
     * Closes the statement and its connection. A null statement is passed over, and a failure is
     * logged rather than thrown.
     */
    public static void closeStatement(Statement stm)
    {
        if (stm == null)
            return;
        try
        {
            Connection con = stm.getConnection();
            stm.close();
            con.close();
        }
        catch(SQLException ex)
        {
            System.out.println("-----ERROR closeStatement() :"+ex.getMessage());
            ex.printStackTrace();
        }
    }
}
