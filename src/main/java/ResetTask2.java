/*
 * Timer callback that resets the game canvas, clearing resetPending only after reset returns.
 */
import java.util.TimerTask;

final class ResetTask2 extends TimerTask {

   private final GameCanvas engine;


   ResetTask2(GameCanvas engine) {
      this.engine = engine;
   }

   public final void run() {
      this.engine.reset();
      this.engine.resetPending = false;
   }
}
