/*
 * Timer task that calls tick on its GameCanvas whenever the timer fires.
 */
import java.util.TimerTask;

final class GameTickTask extends TimerTask {

    private final GameCanvas owner;

    GameTickTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.tick();
    }
}
