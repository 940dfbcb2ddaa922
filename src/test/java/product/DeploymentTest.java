package product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;

import javax.ejb.FinderException;
import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The two beans as ejb-jar.xml and openejb-jar.xml deploy them, reached through EJBHomeFactory.
 */
public class DeploymentTest
{
    @Test
    public void deviceEntityIsStoredAndFoundByItsKey() throws Exception
    {
        try (Connection con = WriteDatabaseBeanTest.connect(); Statement stm = con.createStatement())
        {
            WriteDatabaseBeanTest.loadSchema(stm);
            // the column as the migration leaves it, so the stored value can be any object
            stm.execute("alter table ZyXELDevice modify availableIPSecEntry LONGBLOB");
        }
        DeviceLocalHome home = (DeviceLocalHome) EJBHomeFactory.getInstance().lookUpHome("DeviceLocal");
        home.create(new Long(10), "ZyWALL5", ":1:2");

        DeviceLocal device = home.findByPrimaryKey(new Long(10));
        assertEquals(new Long(10), device.getId());
        assertEquals("ZyWALL5", device.getType());
        assertEquals(":1:2", device.getAvailableIPSecEntry());
        try
        {
            home.findByPrimaryKey(new Long(11));
            fail("no device 11");
        }
        catch(FinderException expected)
        {
        }
    }

    @Test
    public void homesAreLookedUpOnceThenServedFromTheCache() throws Exception
    {
        EJBHomeFactory factory = EJBHomeFactory.getInstance();
        assertTrue(factory.lookUpHome("WriteDatabaseRemote", WriteDatabaseHome.class) instanceof WriteDatabaseHome);
        assertTrue(factory.lookUpHome("DeviceLocal") instanceof DeviceLocalHome);

        // once cached, a name is no longer asked of the naming service, by either overload
        InitialContext ic = new InitialContext();
        ic.bind("cached", "first");
        assertEquals("first", factory.lookUpHome("cached", String.class));
        ic.rebind("cached", "second");
        assertEquals("first", factory.lookUpHome("cached", String.class));
        assertEquals("first", factory.lookUpHome("cached"));
    }
}
