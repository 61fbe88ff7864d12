/*
 * Timer task that hands each firing to its GameCanvas's draw method.
 */
import java.util.TimerTask;

final class GameDrawTask extends TimerTask {

    private final GameCanvas owner;

    GameDrawTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.draw();
    }
}
