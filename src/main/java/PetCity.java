/*
 * MIDlet entry point that loads three record stores and then shows a FlashCanvas. startApp creates
 * the PetRecord, GameSave and YourInfoRecord wrappers, opens each store, reads its saved data and
 * closes it again. It then takes the Display and makes the flash canvas current. Other screens
 * reach the stores, display, game canvas and pet name through this object's fields.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PetCity extends MIDlet {

    GameCanvas gameCanvas;
    
    Display display;
    public static FlashCanvas sunnetFlash;
    public MenuCanvas sunnetCanvas;

    public PetRecord infoPet1;
    public GameSave infoPet2;
    public YourInfoRecord yourInfo;
    public String name;
    public boolean sound;
    public NameEntryForm newPetName;
     

    
    /**
     * The platform can call startApp again after a pause. Each call rebuilds the store wrappers,
     * reloads them and puts up a new FlashCanvas.
     */
    public void startApp() 
    {
        try
        {
            sound = false;
            
            //Init all record stores           
            infoPet1 = new PetRecord("InfoPet1");
            infoPet2 = new GameSave("InfoPet2");
            yourInfo = new YourInfoRecord("YourInfo");
            
            //Load the saved records of every store
            try
            {   
                try
                {
                        infoPet1.openStore();
                        infoPet1.loadData();    
                        if (infoPet1.store() != null) 
                        infoPet1.closeStore();      
                }
                catch(Exception ex)
                {
                    // Each load failure is rethrown to the outer catch, which only prints it. Any
                    // later store is then not loaded, but startup still goes on to the display.
                    throw new Exception("Error loading Scores"+ex);
                }
                                    
                try
                {
                        infoPet2.openStore();
                        infoPet2.loadState(); //Load previously saved records
                        if (infoPet2.store() != null) infoPet2.closeStore();      //Close the store if it was opened
                }
                catch(Exception ex)
                {
                    throw new Exception("Error loading Scores"+ex);
                }
                
                try
                {
                        yourInfo.openStore();
                        yourInfo.loadData();
                        if (yourInfo.store() != null) 
                        yourInfo.closeStore();                                
                }
                catch(Exception ex)
                {
                    throw new Exception("Error loading Scores"+ex);
                }
                                              
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }       
    
        //Creating (initializing) a Display
        display = Display.getDisplay(this);

        sunnetFlash = new FlashCanvas(this);
        display.setCurrent(sunnetFlash);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        

    }
    
    public void pauseApp() 
    {

    }

    public void destroyApp(boolean unconditional) 
    {
    }
    
    /**
     * notifyDestroyed tells the platform the MIDlet has ended; the platform does not call
     * destroyApp afterwards.
     */
    public void exit() 
    {
        //Ends the MIDlet application
        this.notifyDestroyed();
    }

}
