/*
 * Timer task that, while the menu canvas is shown, cycles animFrameA and animFrameB through 0 to
 * 10, wrapping back to 0. It then requests a full-canvas repaint on each run.
 */
import java.util.TimerTask;

final class AnimationTask extends TimerTask {

   private final MenuCanvas canvas;


   AnimationTask(MenuCanvas canvas) {
      this.canvas = canvas;
   }

   public final void run() {
      if(this.canvas.isShown()) {
         if(this.canvas.animFrameA < 10) {
            ++this.canvas.animFrameA;
         } else {
            this.canvas.animFrameA = 0;
         }

         if(this.canvas.animFrameB < 10) {
            ++this.canvas.animFrameB;
         } else {
            this.canvas.animFrameB = 0;
         }

         this.canvas.repaint(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
      }

   }
}
