import javax.microedition.lcdui.Canvas;

/**
 * Turns the phone's key codes into the action codes the screens switch on: 202 / 205 / 208 for
 * keys 2 / 5 / 8, 221 to 225 for up, down, left, right and fire, -201 / -202 for the left and
 * right soft keys. Any other key gives 0.
 */
public final class KeyMapper {
    private static KeyMapper instance;

    public static KeyMapper getInstance() {
        if (instance == null) {
            instance = new KeyMapper();
        }
        return instance;
    }

    public final int map(int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_NUM2: return 202;
            case Canvas.KEY_NUM5: return 205;
            case Canvas.KEY_NUM8: return 208;
            case -1: return 221;
            case -2: return 222;
            case -3: return 223;
            case -4: return 224;
            case -5: return 225;
            case -6: return -201;
            case -7: return -202;
            default: return 0;
        }
    }
}
