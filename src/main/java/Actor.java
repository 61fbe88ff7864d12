/*
 * Wraps a MIDP Sprite with a set of numeric counters and frame-sequence tables. Position and frame
 * state live in the Sprite and are reached through getX, getY and setPosition. animate steps the
 * sprite and, for any sequence index other than 6, keeps it looping over sequence positions 30 to
 * 38. A sequence passed to setSequence therefore needs at least 39 entries, or Sprite.setFrame
 * throws IndexOutOfBoundsException.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Actor {

   Sprite sprite;
   int sequenceIndex;
   int phase;
   int hp;
   int direction;
   int posX;
   int frameCount;
   int damage;
   int armor;
   int lives;
   int power;
   int moveSpeed;
   int jumpSpeed;
   String label;
   int width;
   int height;
   int timeLimit;
   int score;
   boolean visible;
   boolean flipped;
   boolean active = true;
   /**
    * Tables of frame indices in which each value repeats two or three times, so successive
    * nextFrame calls hold one image for several ticks.
    */
   public int[] facingFrames = new int[]{2, 2, 2, 0, 0, 0, 1, 1, 1};
   public int[] stateFrames = new int[]{5, 5, 5, 3, 3, 3, 4, 4, 4};
   /**
    * Has 39 entries, so the positions 30 to 38 used by animate exist; deathFrames has the same
    * length and idleFrames has 48.
    */
   public int[] walkFrames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 11, 11, 11, 6, 6, 6, 10, 10, 10};
   public int[] jumpFrames = new int[]{0, 0, 1, 1};
   public int[] attackFrames = new int[]{6, 6, 7, 7};
   public int[] hurtFrames = new int[]{4, 4, 5, 5};
   public int[] deathFrames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 11, 11, 11, 0, 0, 0, 10, 10, 10};
   public int[] idleFrames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
   /**
    * The five remap tables have 47 entries each and differ only at positions 2 to 5; from position
    * 6 on they are identical.
    */
   public int[] remapUp = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 12, 12, 13, 13, 14, 14, 13, 13, 14, 14, 9, 9, 19, 19, 19, 19, 19, 19, 19, 19, 22, 22, 23, 23, 23, 23, 23, 23, 23, 23, 21};
   public int[] remapDown = new int[]{0, 0, 7, 7, 8, 8, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 12, 12, 13, 13, 14, 14, 13, 13, 14, 14, 9, 9, 19, 19, 19, 19, 19, 19, 19, 19, 22, 22, 23, 23, 23, 23, 23, 23, 23, 23, 21};
   public int[] remapLeft = new int[]{0, 0, 10, 10, 11, 11, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 12, 12, 13, 13, 14, 14, 13, 13, 14, 14, 9, 9, 19, 19, 19, 19, 19, 19, 19, 19, 22, 22, 23, 23, 23, 23, 23, 23, 23, 23, 21};
   public int[] remapRight = new int[]{0, 0, 16, 16, 17, 17, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 12, 12, 13, 13, 14, 14, 13, 13, 14, 14, 9, 9, 19, 19, 19, 19, 19, 19, 19, 19, 22, 22, 23, 23, 23, 23, 23, 23, 23, 23, 21};
   public int[] remapAlt = new int[]{0, 0, 7, 7, 6, 6, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 12, 12, 13, 13, 14, 14, 13, 13, 14, 14, 9, 9, 19, 19, 19, 19, 19, 19, 19, 19, 22, 22, 23, 23, 23, 23, 23, 23, 23, 23, 21};
   public int hpMax;
   public int coinCount;
   public int stage;
   public int timer;
   public int kills;
   public int bonus;
   public int combo;
   public int spawnDelay;
   public int frameDelay;
   public int cooldown;
   public int maxCooldown;


   /**
    * Because lives, power, damage, frameCount and armor all start at 0 here, isDead returns true
    * until every one of them is set above 0.
    */
   public Actor(Sprite sprite, int id) {
      this.frameDelay = 0;
      this.cooldown = 0;
      this.sprite = sprite;
      this.sequenceIndex = 1;
      this.phase = 0;
      this.hp = 0;
      this.direction = 0;
      this.posX = 0;
      this.frameCount = 0;
      this.damage = 0;
      this.armor = 0;
      this.lives = 0;
      this.power = 0;
      this.jumpSpeed = 10;
      this.moveSpeed = 10;
      this.width = 50;
      this.height = 100;
      this.timeLimit = 1000;
      this.label = "";
      this.score = 250;
   }

   /**
    * Unlike the first constructor, this leaves sequenceIndex, score, timeLimit and the counters at
    * 0 and label at null; the next constructor differs only by also setting score.
    */
   public Actor(Sprite sprite, int posX, int width, int height, int hp, int moveSpeed, int jumpSpeed) {
      this.frameDelay = 0;
      this.cooldown = 0;
      this.sprite = sprite;
      this.posX = posX;
      this.width = width;
      this.height = height;
      this.hp = hp;
      this.moveSpeed = moveSpeed;
      this.jumpSpeed = jumpSpeed;
   }

   public Actor(Sprite sprite, int posX, int width, int height, int hp, int moveSpeed, int jumpSpeed, int score) {
      this.frameDelay = 0;
      this.cooldown = 0;
      this.sprite = sprite;
      this.posX = posX;
      this.width = width;
      this.height = height;
      this.hp = hp;
      this.moveSpeed = moveSpeed;
      this.jumpSpeed = jumpSpeed;
      this.score = score;
   }

   /**
    * Example: with sequenceIndex 1 and frame 12, the frame is forced to 30 and cooldown cleared,
    * then nextFrame moves it to 31. At 38 it jumps back to 30 without advancing, so the loop
    * covers 30 to 38. Index 6 skips all of this and just advances, wrapping at the sequence end as
    * Sprite.nextFrame does.
    */
   public final void animate() {
      if(this.sequenceIndex != 6) {
         if(this.sprite.getFrame() < 30 || this.sprite.getFrame() > 38) {
            this.sprite.setFrame(30);
            this.cooldown = 0;
         }

         if(this.sprite.getFrame() == 38) {
            this.sprite.setFrame(30);
            return;
         }
      }

      this.sprite.nextFrame();
   }

   /**
    * Any one of the five counters at 0 or below is enough to report dead.
    */
   public final boolean isDead() {
      boolean dead = false;
      if(this.lives <= 0 || this.power <= 0 || this.damage <= 0 || this.frameCount <= 0 || this.armor <= 0) {
         dead = true;
      }

      return dead;
   }

   public final void setImage(Image image, int frameWidth, int frameHeight) {
      this.sprite.setImage(image, frameWidth, frameHeight);
   }

   /**
    * Sprite.setFrameSequence also resets the current position to 0, so the next animate call jumps
    * to 30 unless the index is 6.
    */
   public final void setSequence(int sequenceIndex, int[] sequence) {
      this.sequenceIndex = sequenceIndex;
      this.sprite.setFrameSequence(sequence);
   }

   public final int getSequenceIndex() {
      return this.sequenceIndex;
   }

   /**
    * Reads the sprite, not posX, and setPosition never updates posX.
    */
   public final int getX() {
      return this.sprite.getX();
   }

   public final int getY() {
      return this.sprite.getY();
   }

   public final void setPosition(int x, int y) {
      this.sprite.setPosition(x, y);
   }
}
