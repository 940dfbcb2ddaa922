package product;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

  /**
   * See comments on the interface DeviceLocal
   * Notice the declaration of the create example and the 'return type'.
   */
public interface DeviceLocalHome extends EJBLocalHome
{
    /**
     * The arguments match DeviceEJB.ejbCreate, which returns id as the key.
     */
    DeviceLocal create(Long id, String type, Object availableIPSecEntry) throws CreateException;

    /**
     * The key is the Long id. A missing row raises FinderException.
     */
    DeviceLocal findByPrimaryKey(Long id) throws FinderException;
    
}
