package product;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Entity bean for one device row. The abstract accessors are its container-managed fields, so the
 * container supplies their bodies and the storage.
 */
public abstract class DeviceEJB implements EntityBean
{
    /**
     * Goes before each entry of an available IPSec list, so a list of entries 1 to 3 reads
     * ":1:2:3" with a leading separator.
     */
    public static final String AVAILABLE_IPSEC_ENTRY_DELIMITER = ":";
    
    // reference to container for notifications
    private EntityContext ctx = null;

    public abstract Long getId();

    public abstract void setId(Long id);
    
    public abstract String getType();

    public abstract void setType(String type);

    /**
     * Typed as Object, so any value the container can persist may be stored. The migration bean
     * stores strings here.
     */
    public abstract Object getAvailableIPSecEntry();

    public abstract void setAvailableIPSecEntry(Object availableIPSecEntry);

    // ------------------------------------------------------------------------
    // implemented ejbXXX() methods from the EntityBean interface
    // ------------------------------------------------------------------------

    /**
     * This method is called when the container detects a need to
     * activate a bean to service a method call.
     */
    public void ejbActivate()
    {}

    /**
     * This method is called when the bean is being removed from the container 
     * (due to the home.remove() method).
     */
    public void ejbRemove()
    {}

    /**
     * This method is called after the container determines that a bean needs to
     * be moved from memory to secondary storage.
     */
    public void ejbPassivate()
    {}

    /**
     * This method is called when the container determines that the bean's state
     * needs to be synchronised with the database.
     */
    public void ejbLoad()
    {}

    /**
     * This method is called when the container determines that the bean's state
     * needs to be written to the database.
     */
    public void ejbStore()
    {}

    /**
     * This method is used to associate a bean with a context that contains
     * information about the bean. The EntityContext interface is intended to
     * be used by the enterprise bean instances at runtime to access the
     * runtime properties of the instance and to obtain the instance's
     * reference.
     */
    public void setEntityContext(EntityContext ctx)
    {
        System.out.println("setEntityContext() called");
        this.ctx = ctx;
    }

    /**
     * This method is used to disassociate a bean with a context that
     * contains information about the bean. The EntityContext interface is
     * intended to be used by the enterprise bean instances at runtime
     * to access the runtime properties of the instance and to obtain the
     * instance's reference.
     */
    public void unsetEntityContext()
    {
        ctx = null;
    }

    // ------------------------------------------------------------------------
    // ejbXXX lifecycle methods
    // ------------------------------------------------------------------------

    /**
     * This method is called after the container has executed the create()
     * method in the bean's home interface and the create() has been called on
     * the entity bean home object. At this point the container has a primary
     * key for the bean and a corresponding row exists in the database. This
     * method is used to set up any relationships the bean has with other beans
     * before it can be used by subsequent business methods.
     */
    public void ejbPostCreate(Long id, String type, Object availableIPSecEntry)
    {
        // Runs after the row exists. This bean has no relationships to set up, so it only logs.
        System.out.println("ejbPostCreate() called");
    }

    /**
     * This method should do two things :
     *
     *   1. initialise the container managed fields of the entity bean.
     *   2. return the primary key
     */
    public Long ejbCreate(Long id, String type, Object availableIPSecEntry) throws CreateException
    {
        // The returned id becomes the primary key that findByPrimaryKey later takes. All three
        // fields are set here because the container writes them once this returns.
        System.out.println("ejbCreate() called");
        setId(id);
        setType(type);
        setAvailableIPSecEntry(availableIPSecEntry);
        return id;
    }

} // end Device entity bean class
