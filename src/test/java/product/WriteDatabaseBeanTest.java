/*
 * Drives the whole migration against a real database. Each test resets the tables with loadSchema,
 * seeds ZyXELDevice over JDBC, and runs startDealWithData on a bean made from the remote home. It
 * then checks the column type, the migrated values read back through DeviceLocalHome, the temp
 * table and the alarm rows. DeploymentTest reuses connect and loadSchema.
 */
package product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;

import org.junit.Test;

/**
 * Runs the whole migration through the remote home, as WriteDatabaseClient does, inside the
 * embedded container that the build starts with the server's settings.
 */
public class WriteDatabaseBeanTest
{
    static final String MESSAGE = "Please upgrade the device firmware to 3.64 if you want to manage the device by CNM2.2 ";

    /**
     * A connection with the settings that the container's DataSource is declared with.
     */
    static Connection connect() throws Exception
    {
        return DriverManager.getConnection(System.getProperty("DeviceDB.JdbcUrl"),
            System.getProperty("DeviceDB.UserName"), System.getProperty("DeviceDB.Password"));
    }

    /**
     * Drops what an earlier run left and loads the shipped schema.sql.
     */
    static void loadSchema(Statement stm) throws Exception
    {
        // With "if exists" the drop also works on a first run, when none of the tables exist yet.
        stm.execute("drop table if exists temp, alarm, ZyXELDevice");
        InputStream in = WriteDatabaseBeanTest.class.getResourceAsStream("/schema.sql");
        // The \A delimiter reads the whole file as one token, which is then split at each
        // semicolon. So schema.sql may use semicolons only between statements, and the empty text
        // after the last one is skipped.
        for (String sql : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";"))
        {
            if (sql.trim().length() > 0)
                stm.execute(sql);
        }
    }

    /**
     * Builds the value a migrated device should hold: the delimiter before each number from 1 to
     * last. So entries(2) is delimiter, 1, delimiter, 2, and last below 1 gives an empty string.
     */
    private static String entries(int last)
    {
        StringBuffer list = new StringBuffer();
        for (int i = 1; i <= last; i++)
            list.append(DeviceEJB.AVAILABLE_IPSEC_ENTRY_DELIMITER).append(i);
        return list.toString();
    }

    @Test
    public void migratesTheColumnAndRaisesUpgradeAlarms() throws Exception
    {
        try (Connection con = connect(); Statement stm = con.createStatement())
        {
            loadSchema(stm);
            // The seven devices cover listed types holding an old value or null, Prestige rows
            // with and without a value, sgType 0, and a missing MAC.
            stm.execute("insert into ZyXELDevice(id, type, mac, sgType, availableIPSecEntry) values"
                + "(1, 'ZyWALL70', 'aa:00:00:00:00:01', 1, 'old'),"
                + "(2, 'ZyWALL5', 'aa:00:00:00:00:02', 2, null),"
                + "(3, 'ZyWALL35', 'aa:00:00:00:00:03', 1, 'old'),"
                + "(4, 'Prestige', 'aa:00:00:00:00:04', 1, ':5:6'),"
                + "(5, 'Prestige', 'aa:00:00:00:00:05', 0, null),"
                + "(6, 'ZyWALL5', 'aa:00:00:00:00:06', 0, 'old'),"
                + "(7, 'ZyWALL35', null, 1, 'old')");

            WriteDatabaseHome home = (WriteDatabaseHome) EJBHomeFactory.getInstance().lookUpHome("WriteDatabaseRemote");
            home.create().startDealWithData();

            ResultSet column = stm.executeQuery("select data_type from information_schema.columns"
                + " where table_schema = database() and table_name = 'ZyXELDevice' and column_name = 'availableIPSecEntry'");
            column.next();
            assertEquals("longblob", column.getString(1));

            DeviceLocalHome devices = (DeviceLocalHome) EJBHomeFactory.getInstance().lookUpHome("DeviceLocal");
            // Index id - 1 holds the expected value for device id. Listed types get a full list
            // whatever they held before, even null (device 2), while both Prestige rows keep
            // theirs.
            String[] expected = {entries(119), entries(9), entries(39), ":5:6", null, entries(9), entries(39)};
            for (int id = 1; id <= expected.length; id++)
                assertEquals("device " + id, expected[id - 1], devices.findByPrimaryKey(new Long(id)).getAvailableIPSecEntry());

            assertFalse(stm.executeQuery("show tables like 'temp'").next());

            // one alarm per listed type with nonzero sgType; the row without a MAC is skipped
            ResultSet alarms = stm.executeQuery("select mac, severity, message from alarm order by mac");
            for (int id = 1; id <= 3; id++)
            {
                alarms.next();
                // Stored MACs come back upper-cased, and ordering by mac yields devices 1, 2 and 3
                // in turn.
                assertEquals("AA:00:00:00:00:0" + id, alarms.getString("mac"));
                assertEquals(1, alarms.getByte("severity"));
                assertEquals(MESSAGE, alarms.getString("message"));
            }
            // Device 4 is a Prestige, 5 and 6 have sgType 0, and 7 has no MAC, so none of them
            // raises an alarm.
            assertFalse(alarms.next());
        }
    }

    /**
     * When the old values cannot all be copied to temp, the column is neither altered nor cleared
     * and nothing is dropped: once because temp already exists, once because a value is too long
     * for temp.
     */
    @Test
    public void aFailedCopyKeepsTheOldValues() throws Exception
    {
        try (Connection con = connect(); Statement stm = con.createStatement())
        {
            loadSchema(stm);
            // Widening the column lets the 260-character value below be stored in ZyXELDevice at
            // all.
            stm.execute("alter table ZyXELDevice modify availableIPSecEntry varchar(300) binary default NULL");
            stm.execute("insert into ZyXELDevice(id, type, availableIPSecEntry) values(1, 'ZyWALL70', 'old')");
            stm.execute("create table temp(id bigint primary key)");
            // Row 9 marks this temp, so it can be told apart from one the migration would create.
            stm.execute("insert into temp values(9)");
            WriteDatabaseHome home = (WriteDatabaseHome) EJBHomeFactory.getInstance().lookUpHome("WriteDatabaseRemote");
            home.create().startDealWithData();
            // The row is still there, so the existing temp was neither dropped nor replaced.
            assertTrue(stm.executeQuery("select * from temp where id = 9").next());

            stm.execute("drop table temp");
            stm.execute("insert into ZyXELDevice(id, type, availableIPSecEntry) values(2, 'Prestige', repeat('x', 260))");
            home.create().startDealWithData();

            ResultSet rows = stm.executeQuery("select availableIPSecEntry from ZyXELDevice order by id");
            rows.next();
            assertEquals("old", rows.getString(1));
            rows.next();
            // Neither run changed devices 1 or 2, so both keep the values they were inserted with.
            assertEquals(260, rows.getString(1).length());
        }
    }
}
