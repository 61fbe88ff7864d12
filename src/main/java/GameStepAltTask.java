/*
 * Timer task that calls step on its GameCanvas each time it fires.
 */
import java.util.TimerTask;

final class GameStepAltTask extends TimerTask {

    private final GameCanvas owner;

    GameStepAltTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.step();
    }
}
