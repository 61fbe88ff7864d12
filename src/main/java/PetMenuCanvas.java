/*
 * Full-screen list of text entries whose selection is sent as an SMS. A Timer started in the
 * constructor runs RepaintTask, and paint draws a five-row window of the chosen list starting at
 * scrollOffset. keyPressed maps keys through KeyMapper to moving, sending or leaving, and
 * exitToMenu cancels the timer and returns to the previous screen. visibleItems is only chosen in
 * paint, so moves act on the list last drawn.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PetMenuCanvas extends Canvas 
{
    private MenuCanvas previousScreen;
    private PetCity midlet;
    
    private Timer timer;
    private TimerTask repaintTask;
    
    /**
     * Counters cycled from 0 to 10 by RepaintTask.
     */
    int animFrameA = 0;
    int animFrameB = 0;    

    // Menu related fields
    /** Whether the menu is drawn. **/
    private boolean showMenu = true;
     
    /**
     * menuItems is drawn when listKind is not 0 and alternateItems when it is; the SMS text always
     * comes from alternateItems.
     */
    private String menuItems[];
    private String alternateItems[];
    private String visibleItems[];     

    /** Currently selected menu item **/
    private int selected = 0;
    private int listKind = 1;
    /**
     * Index of the first of the five visible rows; moves keep selected between scrollOffset and
     * scrollOffset+4.
     */
    private int scrollOffset = 0;    
    
    private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Font itemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    private SmsSender sender;
    private String messagePrefix;
    private String recipientNumber;

    public PetMenuCanvas(String smsPrefix, String recipientNum, String menuStrings[], String altStrings[], MenuCanvas prevScreen, PetCity midlet) 
    {
        sender = new SmsSender();
        
        messagePrefix = smsPrefix;
        recipientNumber = recipientNum;
        menuItems = menuStrings;
        alternateItems = altStrings;
        previousScreen = prevScreen;
        this.midlet = midlet;
        
        setFullScreenMode(true);
        
        //create timer task
        timer = new Timer();
        // RepaintTask fires at once and then every 100 ms. The timer runs until exitToMenu cancels
        // it.
        repaintTask = new RepaintTask(this);
        
        //schedule periodic task      
        timer.schedule(repaintTask, 0, 100);          
    }

    protected final void paint(Graphics graphics) 
    {
        //Display background
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());   

        if(showMenu) 
        {
            int centerX = getWidth()/2;
            // Top of a five-row block centred by title font height: a 320-pixel screen with a
            // 16-pixel font gives (320-80)/2 = 120.
            int yPos = (getHeight() - (titleFont.getHeight() * 5))/2;
            
            // Draw menu.
            int x = centerX;
            int y = yPos;            
            
            PetMenuCanvas menuCanvas = this;

            Graphics g = graphics;

            if (listKind == 0){
                menuCanvas.visibleItems = menuCanvas.alternateItems;        
            }
            else{
                menuCanvas.visibleItems = menuCanvas.menuItems;        
            }    

            g.setFont(itemFont);

            // Reads five entries from scrollOffset, so the shown list needs at least
            // scrollOffset+5 items.
            for (int i = scrollOffset; i < scrollOffset + 5; i++) 
            {
                if (menuCanvas.selected == i) {
                    g.setColor(255, 0, 0);
                } else {
                    // Default text color.
                    g.setColor(255, 255, 255);
                }

                // Centred on x with anchor 0 (top-left). Rows step 57*h/56 pixels, which for h=16
                // is 912/56 = 16 in integer division.
                g.drawString(menuCanvas.visibleItems[i],
                    x-itemFont.stringWidth(menuCanvas.visibleItems[i])/2,
                    y+(i - scrollOffset) * (57*titleFont.getHeight()/56),
                    0);

            }            
        }    
        else {
            graphics.setColor(255, 255, 255);
            graphics.drawString("Game here",getWidth()/29, getHeight()/2, 0);
        }
    }
    
    /** Called by the system to notify of a keypress event. */
    protected final void keyPressed(int keyCode) 
    {  
        System.out.println(keyCode);
        int action = KeyMapper.getInstance().map(keyCode);
        System.out.println(action);
        System.out.println(-201);
        
        // Actions as translated by KeyMapper
        switch(action) 
        {
            case -203:
                sendSms();
                break;

            case -202:
                exitToMenu();
                break;

            case -201:
                exitToMenu();
                break;

            // Move up the menu.
            case 202:
                moveUp();                
                break;                

            //Select menu
            case 205:
                sendSms();                 
                break;

            // Move down the menu.
            case 208:
                moveDown();                
                break;

            case 221:
                moveUp();
                break;

            case 222:
                moveDown();
                break;

            case 225:
                sendSms();
                break;
        }

    }

    private void moveUp(){
        if (selected > 0) 
        {
            // Scroll up only when the selection sits on the top visible row.
            if (scrollOffset == selected) 
            {
                scrollOffset--;
            }
            
            selected--;
        } 
        else 
        {
            // Wrapping from the first item shows the last five: with 8 items this gives selected 7
            // and scrollOffset 3, showing rows 3 to 7.
            selected = visibleItems.length - 1;
            scrollOffset = visibleItems.length-5;
        }        
    }
    
    private void moveDown(){
        if (selected < (visibleItems.length - 1)) 
        {
            // Make sure selected item visible!
            if (selected == (scrollOffset + 4)) 
            {
                scrollOffset++;
            }
            selected++;
        } 
        else 
        {
            // Past the last item the selection wraps to the top, and the window resets to the
            // first five rows.
            selected = 0;
            scrollOffset = 0;
        }                
    }

    private void sendSms(){
        if(showMenu) {
            // Built from the alternateItems entry at the selected index, after the prefix and one
            // space.
            String fullMessage = messagePrefix + " " + alternateItems[selected];
            
            sender.address = recipientNumber;
            sender.text = fullMessage;
            
            System.out.println(new StringBuffer().append("fullSMS: ").append(sender.text).toString());
            
            // Sending runs on a new thread so keyPressed returns without waiting for the network.
            new Thread(sender).start();

        }        
    }

    private void exitToMenu(){        
        // A cancelled Timer cannot be restarted, so this canvas stops refreshing from here on.
        timer.cancel();    
        Display.getDisplay(midlet).setCurrent(previousScreen);    
    }
}
