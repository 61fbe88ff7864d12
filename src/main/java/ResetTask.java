/*
 * Timer task that sets the owner active, clears busy and dirty, hides the overlay if there is one,
 * and sets state to 1.
 */
import java.util.TimerTask;

final class ResetTask extends TimerTask {

    private final GameCanvas owner;

    ResetTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.active = true;
        owner.busy = false;

        if (owner.overlay != null) {
            owner.overlay.setVisible(false);
        }

        owner.dirty = false;
        owner.state = 1;
    }
}
