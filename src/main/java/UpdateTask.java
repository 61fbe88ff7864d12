/*
 * Timer callback that runs one game-canvas update on each tick.
 */
import java.util.TimerTask;

final class UpdateTask extends TimerTask {

   private final GameCanvas engine;


   UpdateTask(GameCanvas engine) {
      this.engine = engine;
   }

   public final void run() {
      this.engine.update();
   }
}
