/*
 * Gives out one shared factory that looks up EJB homes through a single JNDI InitialContext and
 * caches each result by JNDI name, so later lookups of that name skip the naming service.
 */
package product;

import java.util.HashMap;
import java.util.MissingResourceException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EJBHomeFactory
{
    /**
     * Keyed by name alone and shared by both lookup methods, so whichever method runs first for a
     * name decides whether later callers get the narrowed object.
     */
    private HashMap nameHashMap = null;
    private static EJBHomeFactory me = null;

    private InitialContext ic;

    private EJBHomeFactory() throws NamingException, MissingResourceException
    {
        ic = new InitialContext();
        nameHashMap = new HashMap();
    }

    public static EJBHomeFactory getInstance() throws NamingException, MissingResourceException
    {
        // Created on the first call; the context and the map then stay for the rest of the JVM.
        if (me == null)
            me = new EJBHomeFactory();
        return me;
    }

    public synchronized Object lookUpHome(String jndiName) throws NamingException
    {
        Object obj = nameHashMap.get(jndiName);
        if (obj == null)
        {
            obj = ic.lookup(jndiName);
            nameHashMap.put(jndiName, obj);
        }

        return obj;
    }

    public synchronized Object lookUpHome(String jndiName, Class theClass) throws NamingException
    {
        Object obj = nameHashMap.get(jndiName);

        if (obj == null)
        {
            Object objRef = ic.lookup(jndiName);
            obj = PortableRemoteObject.narrow(objRef, theClass);
            nameHashMap.put(jndiName, obj);
        }

        return obj;
    }
}
