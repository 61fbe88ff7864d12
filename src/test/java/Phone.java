import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Starts PetCity in MicroEmulator in this JVM and presses its keys as a player would. The saves
 * go to MicroEmulator's file record store under user.home, emptied at the first start of a JVM.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;
    static final String[] LARGE = {"--device", "org/microemu/device/large/device.xml"};
    private static boolean started;

    /** Starts the MIDlet with these device arguments (none: the default phone), waits for the menu. */
    static PetCity start(String... device) throws Exception {
        if (!started) {
            delete(new File(System.getProperty("user.home"), ".microemulator"));
            started = true;
        }
        String[] args = {"--rms", "file", "--appclassloader", "system"};
        args = Arrays.copyOf(args, args.length + device.length + 1);
        System.arraycopy(device, 0, args, 4, device.length);
        args[args.length - 1] = "PetCity";
        Headless.main(args);
        await(MenuCanvas.class);
        return (PetCity) MIDletBridge.getCurrentMIDlet();
    }

    private static void delete(File file) {
        File[] inside = file.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) {
            delete(inside[i]);
        }
        file.delete();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null || access.getDisplayAccess() == null ? null : access.getDisplayAccess().getCurrent();
    }

    /** Waits up to ten seconds for a screen of the given class. */
    static <T> T await(Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(current()));
        return type.cast(current());
    }

    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            DisplayAccess display = display();
            display.keyPressed(key);
            display.keyReleased(key);
            settle(display.getDisplay());
        }
    }

    static void settle() throws InterruptedException {
        settle(Display.getDisplay(MIDletBridge.getCurrentMIDlet()));
    }

    /**
     * Waits until the event thread has handled everything queued on this display before the call,
     * or, where a key ended the MIDlet, until MicroEmulator's launcher has taken its place.
     */
    private static void settle(Display display) throws InterruptedException {
        final boolean[] ran = {false};
        synchronized (ran) {
            display.callSerially(new Runnable() {
                public void run() {
                    synchronized (ran) {
                        ran[0] = true;
                        ran.notifyAll();
                    }
                }
            });
            for (int i = 0; i < 100 && !ran[0] && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++) {
                ran.wait(50);
            }
        }
    }

    /** Waits up to ten seconds for a condition. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        settle();
    }

    /** Types a name into the naming form, saves it and waits for the game to take the new pet. */
    static GameCanvas name(String text) throws Exception {
        NameEntryForm form = await(NameEntryForm.class);
        ((TextField) form.get(0)).setString(text);
        display().commandAction((Command) field(form, "saveCommand"), form);
        final GameCanvas game = await(GameCanvas.class);
        await(() -> game.ready && game.pets[game.petIndex].active);
        return game;
    }

    /** Sets the SMS stand-in to deliver (paid) or refuse (unpaid) the messages sent to it. */
    static void paid(boolean paid) throws Exception {
        Field field = org.microemu.cldc.sms.Connection.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /** Reads a private field of the game's own screens. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
