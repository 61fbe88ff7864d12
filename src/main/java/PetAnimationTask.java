/*
 * Timer task that drives a two-stage colour sequence on a FlashCanvas while its running flag is
 * set, repainting the whole canvas on each of those runs. Stage A counts stageA up to 11, holds
 * there until holdA reaches 10, then counts back down. Once stageA is 0, stage B counts stageB up
 * to 10 and straight back down. Each step rewrites colorsA (third entry 0) and colorsB (three
 * equal entries) from the current stage value.
 */
import java.util.TimerTask;

final class PetAnimationTask extends TimerTask {

    private final FlashCanvas flash;

    PetAnimationTask(FlashCanvas flash) {
        this.flash = flash;
    }

    public final void run() {
        if (flash.running) {
            if (flash.stageA>0) {
                if (flash.stageA<=11 && flash.phaseA>0) {
                    // Colours use the stage before it advances, so the peak shown here is stage
                    // 11: colorsA {250,165,0} and colorsB all 250.
                    flash.colorsA = new int[]{30+flash.stageA*20,flash.stageA*15,0};
                    flash.colorsB = new int[]{30+flash.stageA*20,30+flash.stageA*20,30+flash.stageA*20};                    
                    if (flash.stageA < 11) {
                        flash.stageA++;
                    }
                    if (flash.stageA ==11) {
                        if (flash.holdA<10){
                            flash.holdA++;
                        }
                        else{
                            flash.phaseA = -1;
                        }
                    }
                }
                else if (flash.stageA>0 &&flash.phaseA<0) {
                    // Falling steps decrement first, so from 11 the next values are {230,150,0};
                    // at stage 0 they end at {30,0,0} and all 30.
                    flash.stageA--;
                    flash.colorsA = new int[]{30+flash.stageA*20,flash.stageA*15,0};
                    flash.colorsB = new int[]{30+flash.stageA*20,30+flash.stageA*20,30+flash.stageA*20};                      
                }
            }    
            else{
                if (flash.stageB>0) {
                    if (flash.stageB<10 && flash.phaseB>0) {
                        // Computed before the increment, so the highest rising value is stage 9:
                        // 30+9*25 = 255 and 9*25 = 225.
                        flash.colorsA = new int[]{30+flash.stageB*25,flash.stageB*25,0};
                        flash.colorsB = new int[]{30+flash.stageB*25,30+flash.stageB*25,30+flash.stageB*25};                    
                        flash.stageB++;
                        if (flash.stageB == 10) {                        
                            flash.phaseB = -1;
                        }                        
                    }
                    else if (flash.stageB>0 &&flash.phaseB<0) {
                        flash.stageB--;
                        flash.colorsA = new int[]{30+flash.stageB*25,flash.stageB*25,0};
                        flash.colorsB = new int[]{30+flash.stageB*25,30+flash.stageB*25,30+flash.stageB*25};                   
                    }
                } 
            }
            flash.repaint(0, 0, flash.getWidth(), flash.getHeight());   
        }
    }
}
