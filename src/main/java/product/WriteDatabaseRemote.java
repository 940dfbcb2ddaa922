package product;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

  /**
    * Use by the interested client to find the remote  bean.
    */

    public interface WriteDatabaseRemote extends EJBObject
    {
    	/**
    	 * Runs the full migration. Errors inside are logged on the server and never reach the
    	 * caller.
    	 */
    	void startDealWithData() throws RemoteException;

    }
