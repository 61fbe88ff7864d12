/*
 * Stand-in for the SMS centre, not a real one. MicroEmulator's Connector opens "sms://..." through
 * this class; the one in microemu-jsr-120 opens nothing. The premium numbers the game sends to bill
 * the phone, and no SMS centre can be had here, so every send is printed and then answered unpaid
 * with an IOException. Only code among the tests sets "paid"; a paid send is delivered to any
 * connection opened in this emulator on the port it names ("sms://:port" receives).
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
    private static boolean paid = false;
    private static final Hashtable receivers = new Hashtable();

    private String address;
    private final Vector inbox = new Vector();

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.address = name;
        String port = port(name);
        if (name.startsWith("sms://:") && port != null) {
            receivers.put(port, connection);
        }
        return connection;
    }

    private static String port(String address) {
        int colon = address.lastIndexOf(':');
        return colon > "sms:".length() - 1 ? address.substring(colon + 1) : null;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String to) {
        return TEXT_MESSAGE.equals(type) ? new Text(to) : null;
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public void send(Message message) throws IOException {
        String text = message instanceof TextMessage ? ((TextMessage) message).getPayloadText() : "";
        System.out.println("SMS to " + message.getAddress() + ": " + text);
        if (!paid) {
            throw new IOException("SMS not sent: unpaid");
        }
        String port = port(message.getAddress());
        Connection receiver = port == null ? null : (Connection) receivers.get(port);
        if (receiver != null) {
            receiver.inbox.addElement(message);
        }
    }

    public Message receive() throws IOException {
        if (inbox.isEmpty()) {
            throw new IOException("no message");
        }
        Message message = (Message) inbox.elementAt(0);
        inbox.removeElementAt(0);
        return message;
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
        if (receivers.get(String.valueOf(port(address))) == this) {
            receivers.remove(port(address));
        }
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp = new Date();

        Text(String address) {
            this.address = address;
        }

        public String getAddress() { return address; }
        public Date getTimestamp() { return timestamp; }
        public void setAddress(String address) { this.address = address; }
        public String getPayloadText() { return text; }
        public void setPayloadText(String text) { this.text = text; }
    }
}
