/*
 * Shows a splash of the title on a rounded box over black, with the box drawn in colorsA and the
 * text in colorsB. Those colours and the stage fields are shared with PetAnimationTask, which the
 * constructor schedules every 50 ms from the start. Each paint checks whether both stages have
 * reached 0, and if so swaps in a fresh MenuCanvas.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Splash screen. PetAnimationTask runs colour sequence A, then sequence B; once both are back at
 * 0 the splash hands over to the main menu.
 */
public final class FlashCanvas extends Canvas {
    private final PetCity midlet;
    private final Timer timer = new Timer();
    boolean running = true;
    int stageA = 1, phaseA = 1, holdA = 0;
    int stageB = 1, phaseB = 1;
    int[] colorsA = {0, 0, 0};
    int[] colorsB = {0, 0, 0};

    public FlashCanvas(PetCity midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        timer.schedule(new PetAnimationTask(this), 0, 50);
    }

    protected final void paint(Graphics g) {
        // running makes the handover happen once: paints that arrive before the menu is shown skip
        // it, and cancelling the timer stops the task.
        if (running && stageA == 0 && stageB == 0) {
            running = false;
            timer.cancel();
            midlet.sunnetCanvas = new MenuCanvas(midlet, true);
            midlet.display.setCurrent(midlet.sunnetCanvas);
        }
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        int top = (getHeight() - font.getHeight()) / 2;
        g.setColor(colorsA[0], colorsA[1], colorsA[2]);
        g.fillRoundRect(getWidth() / 8, top - 8, getWidth() * 3 / 4, font.getHeight() + 16, 12, 12);
        g.setColor(colorsB[0], colorsB[1], colorsB[2]);
        g.setFont(font);
        g.drawString("PetCity", getWidth() / 2, top, Graphics.TOP | Graphics.HCENTER);
    }
}
