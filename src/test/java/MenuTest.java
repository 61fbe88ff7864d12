/*
 * Exercises the start screen, main menu and SMS order lists on the default phone, sharing one
 * MIDlet and its menu canvas. The tests check the stores created at start and the splash screen's
 * paint, and find the selected row by scanning a painted frame for its dark red bar. With that
 * they drive selection and scrolling, the sound and language entries, an incoming message, and the
 * SMS each order list sends. Each test that moves the selection ends with presses that bring it
 * back to row 0, because the next test starts from there.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start, the main menu and the SMS order lists, on the default phone (176x220). */
public class MenuTest {
    static PetCity midlet;
    static MenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
        menu = (MenuCanvas) Phone.current();
    }

    @Test
    public void startLoadsFreshStoresAndTheSplashRunsBothSequencesIntoTheMenu() throws Exception {
        // After a fresh start each store holds exactly one record, the default one appended when
        // it was first opened.
        String[] stores = {"InfoPet1", "InfoPet2", "YourInfo"};
        for (int i = 0; i < stores.length; i++) {
            RecordStore store = RecordStore.openRecordStore(stores[i], false);
            assertEquals(stores[i], 1, store.getNumRecords());
            store.closeRecordStore();
        }
        assertFalse(midlet.infoPet1.active);
        assertEquals("", midlet.yourInfo.data);
        // The splash has finished running and rests on its final values. Its first colour, 30,0,0,
        // paints as 0x1E0000 at a point one eighth across and halfway down.
        FlashCanvas flash = PetCity.sunnetFlash;
        assertFalse(flash.running);
        assertEquals(10, flash.holdA);
        assertEquals(-1, flash.phaseB);
        assertEquals(0, flash.stageA + flash.stageB);
        assertArrayEquals(new int[]{30, 0, 0}, flash.colorsA);
        assertSame(midlet.sunnetCanvas, menu);
        Image image = Image.createImage(flash.getWidth(), flash.getHeight());
        flash.paint(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, flash.getWidth() / 8 + 2, flash.getHeight() / 2, 1, 1);
        assertEquals(0x1E0000, pixel[0] & 0xFFFFFF);
    }

    /** The y of the first row painted with the selected row's dark red bar. */
    private static int selectedRowY() throws Exception {
        // The event queue is settled first so that the paint reflects every handled key. The
        // method returns -1 when no pixel has the bar colour, for example while a message covers
        // the menu.
        Phone.settle();
        Image image = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(image.getGraphics());
        int[] row = new int[menu.getWidth()];
        for (int y = 0; y < menu.getHeight(); y++) {
            image.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                if ((row[x] & 0xFFFFFF) == 0x800000) {
                    return y;
                }
            }
        }
        return -1;
    }

    @Test
    public void upAndDownMoveTheImageMenuSelectionWrappingAndScrolling() throws Exception {
        // Three downs move the bar 60 px, so rows are 20 px apart. Key 8 also moves down, but
        // because only four rows are visible it scrolls the list by one and the bar stays where it
        // is.
        int first = selectedRowY();
        assertTrue(first > 0);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(first + 60, selectedRowY());
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(first + 60, selectedRowY());
        assertEquals(1, Phone.field(menu, "scrollOffset"));
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP);
        assertEquals(first, selectedRowY());
        // Up from row 0 wraps to row 7, the last of eight, with scroll 4, so the bar sits on the
        // fourth visible row. Down then wraps back to 0.
        Phone.press(Phone.UP);
        assertEquals(7, Phone.field(menu, "selectedIndex"));
        assertEquals(4, Phone.field(menu, "scrollOffset"));
        assertEquals(first + 60, selectedRowY());
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.field(menu, "selectedIndex"));
        assertEquals(first, selectedRowY());
    }

    @Test
    public void soundAndLanguageSlotsFlipTheirFlagAndLabels() throws Exception {
        // Row 5 is the sound entry. Fire flips midlet.sound, and after a repaint its label names
        // what pressing it again would do.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        boolean sound = midlet.sound;
        Phone.press(Phone.FIRE);
        assertEquals(!sound, midlet.sound);
        selectedRowY();
        String[] items = (String[]) Phone.field(menu, "currentItems");
        assertEquals(midlet.sound ? "TẮT ÂM THANH" : "BẬT ÂM THANH", items[5]);
        // Row 6 switches the labels to English, and fire again switches them back to Vietnamese.
        Phone.press(Phone.DOWN, Phone.FIRE);
        selectedRowY();
        items = (String[]) Phone.field(menu, "currentItems");
        assertEquals("START GAME", items[0]);
        assertEquals(midlet.sound ? "SOUND OFF" : "SOUND ON", items[5]);
        Phone.press(Phone.FIRE);
        selectedRowY();
        assertEquals("BẮT ĐẦU", ((String[]) Phone.field(menu, "currentItems"))[0]);
        // Two more downs go from row 6 past row 7 and wrap to row 0.
        Phone.press(Phone.DOWN, Phone.DOWN);
    }

    @Test
    public void anIncomingMessageTakesTheMenusPlaceUntilSelectBringsItBack() throws Exception {
        // A message sent to port 5000 reaches the inbox only while sends are set as paid, and the
        // finally block always sets them back.
        MessageConnection inbox = (MessageConnection) Connector.open("sms://:5000");
        MessageConnection out = (MessageConnection) Connector.open("sms://0912345678:5000");
        TextMessage text = (TextMessage) out.newMessage(MessageConnection.TEXT_MESSAGE);
        text.setPayloadText("Xin chao");
        Phone.paid(true);
        try {
            out.send(text);
        } finally {
            Phone.paid(false);
        }
        // The menu reads the message and shows it in place of the rows, so no selection bar is
        // found until fire dismisses it.
        menu.notifyIncomingMessage(inbox);
        inbox.close();
        assertEquals("Xin chao", Phone.field(menu, "message"));
        assertEquals(-1, selectedRowY());
        Phone.press(Phone.FIRE);
        assertSame(menu, Phone.current());
        assertTrue(selectedRowY() > 0);
    }

    @Test
    public void eachOrderListSendsItsPrefixAndTheSelectedCodeTo6711() throws Exception {
        // Menu rows 1 to 4 each open an order list. Fire on its first row sends an SMS to 6711
        // carrying that list's prefix and code, which shows up as a printed line.
        String[] orders = {"JATT Audition", "THTT Cute", "HTTT nhacdoc5", "HTHT hot"};
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured as UTF-8 because the send is seen only through the printed line.
        // The loop polls for up to five seconds (100 × 50 ms).
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            for (int slot = 1; slot <= 4; slot++) {
                Phone.press(Phone.DOWN, Phone.FIRE);
                PetMenuCanvas list = Phone.await(PetMenuCanvas.class);
                Phone.press(Phone.FIRE);
                String sent = "SMS to sms://6711: " + orders[slot - 1];
                for (int i = 0; i < 100 && !printed.toString("UTF-8").contains(sent); i++) {
                    Thread.sleep(50);
                }
                assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains(sent));
                Phone.press(Phone.SOFT_LEFT);
                assertSame(menu, Phone.await(MenuCanvas.class));
            }
        } finally {
            // The real System.out is put back even if an assertion fails.
            System.setOut(out);
        }
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP);
    }

    @Test
    public void anOrderListMovesFiveRowsAtATimeAndWraps() throws Exception {
        // In row 1's list, up from row 0 wraps to the last row, 48, with scroll 44, so five rows
        // show. Down wraps to 0, and five more downs reach row 5 and scroll by one.
        Phone.press(Phone.DOWN, Phone.FIRE);
        PetMenuCanvas list = Phone.await(PetMenuCanvas.class);
        Phone.press(Phone.UP);
        assertEquals(48, Phone.field(list, "selected"));
        assertEquals(44, Phone.field(list, "scrollOffset"));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.field(list, "selected"));
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(5, Phone.field(list, "selected"));
        assertEquals(1, Phone.field(list, "scrollOffset"));
        Phone.press(Phone.SOFT_LEFT);
        Phone.await(MenuCanvas.class);
        Phone.press(Phone.UP);
    }
}
