/*
 * Timer task that passes its owner to GameCanvas.applyPending, then clears checking.
 */
import java.util.TimerTask;

final class SaveTask extends TimerTask {

    private final GameCanvas owner;

    SaveTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        GameCanvas.applyPending(owner);
        owner.checking = false;
    }
}
