/*
 * Form that asks for a pet name and, on the save command, resets that pet slot's saved state and
 * returns to the game canvas. commandAction copies the name into the midlet and the pet's label,
 * writes the new state through infoPet1 for slot 0 or infoPet2 for any other slot, and then shows
 * the game canvas full screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class NameEntryForm extends Form implements CommandListener
{
    private PetCity midlet;
    private TextField nameField;
    private Command saveCommand;
    private int petIndex;
    
    public NameEntryForm(PetCity m, int index) 
    {
        super("Tên thú nuôi");
        midlet = m;
        //Creating the commands
        saveCommand = new Command("Lưu", Command.OK, 0);
        
        //Creating text fields
        nameField = new TextField("Tên :", "", 30, TextField.ANY);
        //Adding the save command
        addCommand(saveCommand);
        
        //Appending items to the form
        append(nameField);
        
        petIndex = index;
        
        // Without this listener the save command would never reach commandAction.
        setCommandListener(this);
    }
    
    public final void commandAction(Command c, Displayable s) 
    {
        if (c == saveCommand) 
        {
            // An empty entry falls back to a fixed default name, so the label is never left empty.
            if (nameField.getString().length() > 0) {
                midlet.name = nameField.getString();
            }
            else {
                midlet.name = "Gà lửa";
            }
            
            midlet.gameCanvas.pets[petIndex].label = midlet.name;
            
            midlet.gameCanvas.ready = false;
            
            // Fresh inventory and stats match the PetRecord constructor defaults: ten items at 1
            // and four stats at 0.
            int items[] = new int[10];
            for (int i=0; i< items.length; i++){
                items[i] = 1;
            }
            
            int stats[] = new int[4];
            for (int i=0; i< stats.length; i++){
                stats[i] = 0;
            }
            
            try
            {
                // Both calls pass the same new-pet values: active, level 1 and every other number
                // zero. A failed save is only printed, and the game canvas is still shown.
                if (petIndex == 0){
                    midlet.infoPet1.setState(true,0,0,0,0,0,0,0,0,0,0,0,0,midlet.gameCanvas.pets[petIndex].label,true,1,0,0,0,0,0,0,0,0,items,stats,false);
                }
                else{
                    midlet.infoPet2.saveState(true,0,0,0,0,0,0,0,0,0,0,0,0,midlet.gameCanvas.pets[petIndex].label,true,1,0,0,0,0,0,0,0,0,items,stats,false);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            
            midlet.gameCanvas.setFullScreenMode(true);
            midlet.display.setCurrent(midlet.gameCanvas);
            
        }
    }
}
