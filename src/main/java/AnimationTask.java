import java.util.TimerTask;

final class AnimationTask extends TimerTask {

   private final MenuCanvas canvas;


   AnimationTask(MenuCanvas canvas) {
      this.canvas = canvas;
   }

   /**
    * Both counters step from 0 to 10 and then wrap to 0. While the canvas is hidden they stay
    * frozen and nothing repaints.
    */
   public final void run() {
      if(this.canvas.isShown()) {
         if(this.canvas.lastKey < 10) {
            ++this.canvas.lastKey;
         } else {
            this.canvas.lastKey = 0;
         }

         if(this.canvas.lastCount < 10) {
            ++this.canvas.lastCount;
         } else {
            this.canvas.lastCount = 0;
         }

         this.canvas.repaint(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
      }

   }
}
