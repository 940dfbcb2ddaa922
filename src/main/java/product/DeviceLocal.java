package product;

import javax.ejb.EJBLocalObject;

  /**
   * The 'local' interface (or 'local remote' interface) is a lightweight
   * comparison to the remote interface. We use it to allow co-located EJBs
   * to share the same JVM without the overhead inhertant in a normal remote
   * interface.
   */
  
public interface DeviceLocal extends EJBLocalObject
{
    public static final String EJB_NAME = "ZyXELDeviceLocal";

    /**
     * Calls through this local view stay in the same JVM, so arguments are passed by reference
     * rather than copied.
     */
    Long getId();

    void setId(Long id);
    
    String getType();

    void setType(String type);

    /**
     * Holds whatever value was last set. The migration writes delimiter-joined strings here.
     */
    Object getAvailableIPSecEntry();

    void setAvailableIPSecEntry(Object availableIPSecEntry);

    
}
