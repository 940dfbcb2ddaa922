/*
 * Inserts one row holding a MAC, a severity and a message into the alarm table, over a connection
 * borrowed through CommonFunc.
 */
package com.zyxel.vantage.service.alarm;

import java.sql.PreparedStatement;
import java.sql.Statement;

import product.CommonFunc;

/**
 * Raises an alarm by recording it in the alarm table, where an operator can read it.
 */
public class AlarmHelper
{
    public static void alarm(String mac, byte severity, String message) throws Exception
    {
        Statement stm = null;
        PreparedStatement insert = null;
        try
        {
            stm = CommonFunc.getDBStatement();
            // The insert is prepared on stm's own connection, so the closeStatement call below
            // also gives that connection back.
            insert = stm.getConnection().prepareStatement("insert into alarm(mac, severity, message) values(?,?,?)");
            insert.setString(1, mac);
            insert.setByte(2, severity);
            insert.setString(3, message);
            insert.executeUpdate();
        }
        finally
        {
            // The insert is closed before closeStatement closes the connection. The null checks
            // cover a failure in getDBStatement or in prepareStatement.
            if (insert != null)
                insert.close();
            CommonFunc.closeStatement(stm);
        }
    }
}
