/*
 * Timer task that calls step on its GameCanvas whenever the timer fires.
 */
import java.util.TimerTask;

final class GameStepTask extends TimerTask {

    private final GameCanvas owner;

    GameStepTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.step();
    }
}
