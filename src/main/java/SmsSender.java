/*
 * Runnable that sends text to address over an sms connection. Callers set both fields and then
 * start a thread on it. Failures are swallowed, and the connection is closed in finally.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender 
  implements Runnable, CommandListener
{
  private MessageConnection conn = null;
  private TextMessage msg = null;    
  String address = ""; 
  String text = "";

  public final void run() 
  {        
    try 
    { 
      conn =  (MessageConnection) Connector.open("sms://" + address);
      msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE); 
      msg.setPayloadText(text); 
      conn.send(msg);
    } 
    catch(Exception e) 
    {
    } 
    finally{
        try {
                    conn.close();

                }
                catch (Exception e) {}
    }                
  }
  
    /**
     * Empty, so commands given to this listener are ignored.
     */
    public final void commandAction(Command c, Displayable d) {
    }
}
