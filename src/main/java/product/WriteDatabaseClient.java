/*
 * Standalone entry point that pauses one minute, looks up the WriteDatabaseRemote home through
 * EJBHomeFactory, creates a session bean and runs its startDealWithData migration once, printing
 * any exception.
 */
package product;

public class WriteDatabaseClient
{   
    public WriteDatabaseHome  home = null;
    
    public static void main (String[] args)
    {
        WriteDatabaseClient writeDatabaseClient = new WriteDatabaseClient();
        try{
            Thread.sleep(60*1000);
            System.out.println("where ?");
            WriteDatabaseRemote writeDatabaseRemote = null;

            // Uses the one-argument lookup, so the home is cast without being narrowed.
            writeDatabaseClient.home = (WriteDatabaseHome)getHome("WriteDatabaseRemote");
            System.out.println("here ?");
            writeDatabaseRemote = writeDatabaseClient.home.create();
            System.out.println(" after writeDatabaseClient.home.create()");
            writeDatabaseRemote.startDealWithData();
            System.out.println(" after startDealWithData()");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private static Object getHome(String ejbName) throws Exception
    {
        try
        {
            return EJBHomeFactory.getInstance().lookUpHome(ejbName);
        } catch (Exception e)
        {
            e.printStackTrace();
            // Rethrows only the message; the stack trace printed above is the only record of the
            // original exception.
            throw new Exception(e.getMessage());
        }
    }

}
