/*
 * Starts the MIDlet on a 160x208 resizable device, paints the main menu once and counts pure white
 * and pure red pixels. Finding both shows the narrow layout drew the selected label and the other
 * labels.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The main menu on a phone 160 px wide, which draws the text menu in a dotted frame. */
public class NarrowMenuTest {
    @Test
    public void aScreen160WideListsTheMenuLabelsInsideTheFrame() throws Exception {
        // Phone.start clears the saved stores only on the first start in this JVM, so saves left
        // by other tests may still be present.
        Phone.start("--resizableDevice", "160", "208");
        MenuCanvas menu = (MenuCanvas) Phone.current();
        assertEquals(160, menu.getWidth());
        Image image = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(image.getGraphics());
        int[] pixels = new int[menu.getWidth() * menu.getHeight()];
        image.getRGB(pixels, 0, menu.getWidth(), 0, 0, menu.getWidth(), menu.getHeight());
        int selected = 0, others = 0;
        for (int i = 0; i < pixels.length; i++) {
            selected += (pixels[i] & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
            others += (pixels[i] & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
        }
        assertTrue(selected > 0);
        assertTrue(others > 0);
    }
}
