/*
 * Timer task that hands each firing to its GameCanvas's check method.
 */
import java.util.TimerTask;

final class GameCheckTask extends TimerTask {

    private final GameCanvas owner;

    GameCheckTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.check();
    }
}
