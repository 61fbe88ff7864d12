/*
 * Runnable meant for its own thread. run opens an sms connection to the stored number and sends
 * the text. It then raises the canvas's credits by 1000 and wakes any thread waiting on the
 * canvas.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/*Sends a text message and, once it is sent, adds credits to the game*/ 
public final class SmsNotifier
  implements Runnable
{
  private MessageConnection connection = null; 
  private String phoneNumber; 
  private TextMessage message = null;
  private String text;
  private GameCanvas listener;

  public SmsNotifier(String text_, String num_, GameCanvas g) { 
      listener = g;
      text = text_; 
      phoneNumber = num_; 
  }

  public final void run() 
  { 
    try {
         // A failure anywhere here skips the credit step, so credits change only after send
         // returns normally. The exception is swallowed.
         connection = (MessageConnection) Connector.open("sms://" + phoneNumber); 
         message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE); 
         message.setPayloadText(text); 
         connection.send(message);
         if (listener != null){
             listener.credits += 1000;
             // notify needs the listener's monitor, so it is called inside synchronized.
             synchronized (listener) {
                 listener.notify();
             }
         }
         
         
         connection.close();
    } 
    catch(Exception e) {
      //do nothing.
    }
    finally{
        try{
            if (connection != null) {
                connection.close();
            }
        }
        catch(IOException e){
            ;
        }            
    }
  } 
}
