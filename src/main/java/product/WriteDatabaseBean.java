/*
 * Runs a one-shot migration of the device table's availableIPSecEntry column. It copies each row's
 * id, type and old entry into a temporary table, widens the column to LONGBLOB and clears it, and
 * writes values back through the DeviceLocal entity bean. It then drops the temporary table and
 * raises alarms for devices of three listed types. startDealWithData drives the steps in order,
 * and the temp table links them, since each step opens its own statement from CommonFunc.
 */
package product;

import com.zyxel.vantage.service.alarm.AlarmHelper;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class WriteDatabaseBean implements SessionBean
{
    public void ejbCreate()
    {
    }
    /**
     * The order matters: old values go to temp before the column is altered and cleared, the
     * column is refilled from temp, and only then is temp dropped. A failure in readDatabase or
     * writeDatabase stops the later steps, so the old values stay in the column or in temp; the
     * other steps catch their own errors, so a failure in one does not stop the later ones.
     */
    public void startDealWithData()
    {
        try{
            System.out.println("1111111111");
            readDatabase();
            System.out.println("22222222");
            changeDatabaseStructure();
            writeDatabase();
            deleteTempTable();
            createAlarm();
        }catch(Exception e)
        {
            System.out.println("ERROR ............................" +e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only rows with a nonzero sgType whose type is one of the same three strings that
     * writeDatabase rewrites get an alarm, keyed by the upper-cased mac value; for example mac
     * 00a0c5 raises an alarm for 00A0C5.
     */
    private void createAlarm()
    {
        Statement stm = null;
        try
        {
            stm = CommonFunc.getDBStatement();
            ResultSet result = stm.executeQuery("select * from ZyXELDevice where sgType !=0");
            while(result.next())
            {
                // The per-row try keeps one failed alarm, or a row with a null type or mac, from
                // stopping the rest; such a row is logged and skipped.
                try
                {
                    if( result.getString("type").equals("ZyWALL70")||result.getString("type").equals("ZyWALL35") ||result.getString("type").equals("ZyWALL5") )
                    {
                        AlarmHelper.alarm(result.getString("mac").toUpperCase(),(byte)1,"Please upgrade the device firmware to 3.64 if you want to manage the device by CNM2.2 ");
                    }
                }
                catch(Exception e)
                {
                    System.out.println("----ERROR when write alarm "+e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        catch(SQLException ex)
        {
            System.out.println("-----ERROR createAlarm() when select from ZyXELDevice :"+ex.getMessage());
            ex.printStackTrace();
        }
        catch(Exception e)
        {
            System.out.println("---ERROR createAlarm() :"+e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            CommonFunc.closeStatement(stm);
        }
    }
    /**
     * Creating temp fails if a table of that name already exists, for example one left by an
     * earlier run that stopped before deleteTempTable; that SQLException is rethrown, so the
     * migration stops before the column is touched.
     */
    private void readDatabase()  throws Exception
    {
        Statement stm = null;
        PreparedStatement insert = null;
        try
        {
            stm = CommonFunc.getDBStatement();
            // id is the primary key, so each device id can be copied once; the note column holds
            // the old availableIPSecEntry text.
            stm.execute("create table temp( id bigint(20) NOT NULL ,"
                        +"type varchar(250) binary default NULL,"
                        +"note varchar(250) binary default NULL"
                        +",PRIMARY KEY  (`id`))"+
                        "; ");
            // separate statement so the open result set is not closed by the inserts
            insert = stm.getConnection().prepareStatement("insert into temp values(?,?,?)");
            ResultSet result = stm.executeQuery("select * from ZyXELDevice");
            while(result.next())
            {
                try
                {
                    insert.setLong(1, result.getLong("id"));
                    // String.valueOf turns a null type into the text "null", and that text is
                    // what gets stored.
                    insert.setString(2, String.valueOf(result.getString("type")));
                    insert.setString(3, result.getString("availableIPSecEntry"));
                    // A failed insert stops the migration before the column is cleared.
                    insert.executeUpdate();
                }
                catch(SQLException ex)
                {
                    System.out.println("-----ERROR readDatabase() when insert data to temp table :"+ex.getMessage());
                    ex.printStackTrace();
                    // The rethrow also passes through the outer SQLException handler below, which
                    // logs the error a second time before it reaches startDealWithData.
                    throw ex;
                }
            }
            
        }
        catch(SQLException ex)
        {
            System.out.println("-----ERROR readDatabase() when create table temp or select SQL :"+ex.getMessage());
            ex.printStackTrace();
            throw ex;
        }
        catch(Exception e)
        {
            System.out.println("---ERROR readDatabase() :"+e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            // The prepared statement is closed before the statement whose connection it came from,
            // and a close failure is ignored so the statement still gets closed.
            if (insert != null)
            {
                try
                {
                    insert.close();
                }
                catch(SQLException ignored)
                {
                }
            }
            CommonFunc.closeStatement(stm);
        }
    }
    /**
     * If the alter fails, the update is skipped because both share one try, so the old values stay
     * in the column alongside the copy in temp.
     */
    private void changeDatabaseStructure()
    {
        Statement stm = null;
        try
        {
            stm = CommonFunc.getDBStatement();
            stm.execute("alter table ZyXELDevice modify availableIPSecEntry LONGBLOB;");
            stm.execute("update ZyXELDevice set availableIPSecEntry=null;");
        }
        catch(SQLException ex)
        {
            System.out.println("----ERROR changeDatabaseStructure() when execute the sql :"+ex.getMessage());
            ex.printStackTrace();
        }
        catch(Exception e)
        {
            System.out.println("---ERROR changeDatabaseStructure() :"+e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            CommonFunc.closeStatement(stm);
        }
    }
    /**
     * Reads temp back and sets each device's new value through its DeviceLocal entity rather than
     * by SQL. The home is looked up under the JNDI name DeviceLocal, and a failed lookup is
     * rethrown before any row is read.
     */
    private void writeDatabase() throws Exception
    {
        Statement stm = null;
        try
        {
            DeviceLocalHome ZyXELDevHome = (DeviceLocalHome) getLocalHome("DeviceLocal");
            stm = CommonFunc.getDBStatement();
            ResultSet result = stm.executeQuery("select * from temp");
            StringBuffer type = new StringBuffer(0);
            StringBuffer type10 = new StringBuffer(0);
            StringBuffer type40 = new StringBuffer(0);
            // Each list starts with a delimiter: this loop yields :1:2:...:119 (119 entries), the
            // next gives :1 through :9 (9 entries) and the last gives :1 through :39 (39 entries).
            for( int i = 1 ; i<120 ; i++)
            {
                type.append(DeviceEJB.AVAILABLE_IPSEC_ENTRY_DELIMITER);
                type.append(i);
            }
            for( int i = 1 ; i<10 ; i++ )
            {
                type10.append(DeviceEJB.AVAILABLE_IPSEC_ENTRY_DELIMITER);
                type10.append(i);
            }
            for( int i = 1 ; i<40 ; i++ )
            {
                type40.append(DeviceEJB.AVAILABLE_IPSEC_ENTRY_DELIMITER);
                type40.append(i);
            }
            
            // Rows of any other type get their copied value back, null for rows that had none.
            while(result.next())
            {
                try
                {
                    // A row whose id has no entity fails findByPrimaryKey, as does any other
                    // per-row error; it is logged and the loop goes on, so that device keeps the
                    // null set by changeDatabaseStructure.
                    DeviceLocal ZyXELDevLocal = ZyXELDevHome.findByPrimaryKey(new Long(result.getLong("id")));
                    // A type stored by readDatabase as the text null matches none of these strings
                    // and falls into the last branch.
                    if( result.getString("type").equals("ZyWALL70"))
                    {
                        // The first type gets the 119-entry list, the second the 9-entry list and
                        // the third the 39-entry list.
                        ZyXELDevLocal.setAvailableIPSecEntry(type.toString());
                    }
                    else if( result.getString("type").equals("ZyWALL5") )
                    {
                            ZyXELDevLocal.setAvailableIPSecEntry(type10.toString());
                    }
                    else if( result.getString("type").equals("ZyWALL35") )
                    {
                        ZyXELDevLocal.setAvailableIPSecEntry(type40.toString());
                    }
                    else
                    {
                        ZyXELDevLocal.setAvailableIPSecEntry(result.getString("note"));
                    }
                }
                catch(Exception fe)
                {
                    System.out.println("----ERROR writeDatabase() :");
                    fe.printStackTrace();
                }
            }
        }
        catch(SQLException ex)
        {
            System.out.println("----ERROR writeDatabase() sql error"+ex.getMessage());
            ex.printStackTrace();
            throw ex;
        }
        catch(Exception e)
        {
            System.out.println("----ERROR writeDatabase() :"+e.getMessage());
            e.printStackTrace();
            throw e;
        }
        finally
        {
            CommonFunc.closeStatement(stm);
        }
    }
    /**
     * A failed drop is only logged and leaves temp in place, which makes the next run's create
     * table fail.
     */
    private void deleteTempTable()
    {
        Statement stm = null;
        try
        {
            stm = CommonFunc.getDBStatement();
            stm.execute("drop table temp ;");
        }
        catch(SQLException ex)
        {
            System.out.println("----ERROR deleteTempTable() sql error"+ex.getMessage());
            ex.printStackTrace();
        }
        catch(Exception e)
        {
            System.out.println("----ERROR deleteTempTable()"+e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            CommonFunc.closeStatement(stm);
        }
    }
    
    /**
     * Any lookup failure is printed with its stack trace here and rethrown as a plain Exception
     * carrying only the message, since the new exception does not keep the original as its cause.
     */
    private Object getLocalHome(String ejbName) throws Exception
    {
        try
        {
            return EJBHomeFactory.getInstance().lookUpHome(ejbName);
        }
        catch (Exception e)
        {
            System.out.println("-----error from getLocalHome : "+e.getMessage());
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }
    
    public void ejbActivate() throws EJBException, RemoteException
    {
    }
    
    public void ejbPassivate() throws EJBException, RemoteException
    {
    }
    
    public void ejbRemove() throws EJBException, RemoteException
    {
    }
    
    /**
     * The context is not stored, so this bean never uses its SessionContext.
     */
    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
    }
    

}
