import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws menu labels from a one-byte-a-letter encoding: each byte is the letter's place in
 * LETTERS, which holds printable ASCII and the Vietnamese letters.
 */
public final class TextRenderer {
    private static final String LETTERS;

    static {
        StringBuffer letters = new StringBuffer();
        for (char c = ' '; c <= '~'; c++) {
            letters.append(c);
        }
        letters.append("ÀÁÂÃÈÉÊÌÍÒÓÔÕÙÚÝàáâãèéêìíòóôõùúýĂăĐđĨĩŨũƠơƯư");
        for (char c = '\u1EA0'; c <= '\u1EF9'; c++) {
            letters.append(c);
        }
        LETTERS = letters.toString();
    }

    /** Writes one byte for each char of text into out; a letter outside LETTERS becomes '?'. */
    static void encode(String text, byte[] out) {
        for (int i = 0; i < text.length(); i++) {
            int index = LETTERS.indexOf(text.charAt(i));
            out[i] = (byte) (index < 0 ? '?' - ' ' : index);
        }
    }

    /**
     * Draws length encoded letters from offset, centred on centreX with its top at y. Emphasis 10
     * marks the selected row: yellow on a dark red bar; any other emphasis draws white.
     */
    static void drawEncoded(Graphics g, byte[] text, int offset, int length, byte style, int emphasis, int centreX, int y) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = LETTERS.charAt(text[offset + i] & 0xFF);
        }
        Font font = g.getFont();
        int width = font.charsWidth(chars, 0, length);
        if (emphasis == 10) {
            g.setColor(0x800000);
            g.fillRect(centreX - width / 2 - 4, y, width + 8, font.getHeight());
            g.setColor(0xFFE100);
        } else {
            g.setColor(0xFFFFFF);
        }
        g.drawChars(chars, 0, length, centreX - width / 2, y, Graphics.TOP | Graphics.LEFT);
    }
}
