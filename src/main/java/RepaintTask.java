/*
 * Timer task that cycles both frame counters through 0 to 10 (10 wraps to 0) and repaints the
 * whole canvas, only while its PetMenuCanvas is shown. While the canvas is hidden, each run does
 * nothing.
 */
import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private final PetMenuCanvas screen;

    RepaintTask(PetMenuCanvas screen) {
        this.screen = screen;
    }

    public final void run() {
        if (screen.isShown()) {
            
            if (screen.animFrameA<10){
                screen.animFrameA++;
            }            
            else{
                screen.animFrameA = 0;
            }
            
            if (screen.animFrameB<10){
                screen.animFrameB++;
            }            
            else{
                screen.animFrameB = 0;
            }
            
            screen.repaint(0, 0, screen.getWidth(), screen.getHeight());
        }
    }
}
