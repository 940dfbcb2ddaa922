package product;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

  /**
    * Use by the interested client to find the remote session Home bean.
    */

    public interface WriteDatabaseHome extends EJBHome
    {
        /**
         * Each call returns a new remote bean reference.
         */
        WriteDatabaseRemote create() throws RemoteException, CreateException;
        
    }
