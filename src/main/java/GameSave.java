import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One save snapshot, written and read as a fixed sequence of fields. saveState, appendState and
 * loadState must use the same field order and types, or every later field is misread.
 */
public final class GameSave extends RecordStoreBase {

   boolean soundEnabled;
   int score;
   int lives;
   int level;
   int kills;
   int bombs;
   int stage;
   int combo;
   private int maxHealth;
   private int health;
   private int ammo;
   private int timeLeft;
   private int bonusTimer;
   String playerName;
   private boolean paused;
   int difficulty;
   int spawnRate;
   int gridWidth;
   int penalty;
   int checkpoint;
   int shield;
   int ammoBoost;
   int multiplier;
   int extraLives;
   int[] tileStates;
   int[] flagStates;
   boolean finished;


   public GameSave(String name) {
      super(name);
      this.soundEnabled = false;
      this.stage = 0;
      this.score = 0;
      this.kills = 0;
      this.level = 0;
      this.bombs = 0;
      this.lives = 0;
      this.ammo = 0;
      this.health = 0;
      this.maxHealth = 0;
      this.timeLeft = 1000;
      this.bonusTimer = 0;
      this.playerName = "";
      this.paused = false;
      this.difficulty = 1;
      this.gridWidth = 10;
      this.spawnRate = 10;
      this.combo = 0;
      this.multiplier = 0;
      this.ammoBoost = 0;
      this.shield = 0;
      this.checkpoint = 0;
      this.penalty = 0;
      this.extraLives = 0;
      // The lengths set here, 10 tiles and 4 flags, fix the record layout. All three serializers
      // loop over these arrays, not the caller's, so changing a length misaligns existing records.
      this.tileStates = new int[10];

      for (int i = 0; i < this.tileStates.length; ++i) {
         this.tileStates[i] = 1;
      }

      this.flagStates = new int[4];

      for (int i = 0; i < this.flagStates.length; ++i) {
         this.flagStates[i] = 0;
      }

      this.finished = false;
   }

   /**
    * Assigns every field, then overwrites record 1. Only the first 10 tile and 4 flag entries are
    * copied. A shorter array throws ArrayIndexOutOfBoundsException after the scalar fields were
    * already changed.
    */
   public final void saveState(boolean soundEnabled, int score, int lives, int level, int bombs, int kills, int stage, int combo, int maxHealth, int health, int ammo, int timeLeft, int bonusTimer, String playerName, boolean paused, int difficulty, int spawnRate, int gridWidth, int penalty, int checkpoint, int shield, int ammoBoost, int multiplier, int extraLives, int[] tileStates, int[] flagStates, boolean finished) {
      try {
         this.openStore();
         this.soundEnabled = soundEnabled;
         this.score = score;
         this.lives = lives;
         this.level = level;
         this.bombs = bombs;
         this.kills = kills;
         this.stage = stage;
         this.combo = combo;
         this.health = health;
         this.maxHealth = maxHealth;
         this.ammo = ammo;
         this.timeLeft = timeLeft;
         this.bonusTimer = bonusTimer;
         this.playerName = playerName;
         this.paused = paused;
         this.difficulty = difficulty;
         this.spawnRate = spawnRate;
         this.gridWidth = gridWidth;
         this.penalty = penalty;
         this.checkpoint = checkpoint;
         this.shield = shield;
         this.ammoBoost = ammoBoost;
         this.multiplier = multiplier;
         this.extraLives = extraLives;

         for (int i = 0; i < this.tileStates.length; ++i) {
            this.tileStates[i] = tileStates[i];
         }

         for (int i = 0; i < this.flagStates.length; ++i) {
            this.flagStates[i] = flagStates[i];
         }

         this.finished = finished;
         GameSave save = this;
         ByteArrayOutputStream bytes;
         // This is only a starting capacity, since the stream grows as needed. The fixed fields
         // take 89 bytes (21 ints, 3 booleans, and a 2-byte UTF length), plus the name's encoded
         // bytes. With the default arrays: 91 + 40 + 16 = 147.
         DataOutputStream out = new DataOutputStream(bytes = new ByteArrayOutputStream(91 + 4 * save.tileStates.length + 4 * save.flagStates.length));
         out.writeBoolean(save.soundEnabled);
         out.writeInt(save.score);
         out.writeInt(save.lives);
         out.writeInt(save.level);
         out.writeInt(save.bombs);
         out.writeInt(save.kills);
         out.writeInt(save.stage);
         out.writeInt(save.combo);
         out.writeInt(save.maxHealth);
         out.writeInt(save.health);
         out.writeInt(save.ammo);
         out.writeInt(save.timeLeft);
         out.writeInt(save.bonusTimer);
         // Writes a 2-byte length followed by modified UTF-8. A null name throws
         // NullPointerException, and a name over 65535 encoded bytes throws
         // UTFDataFormatException.
         out.writeUTF(save.playerName);
         out.writeBoolean(save.paused);
         out.writeInt(save.difficulty);
         out.writeInt(save.spawnRate);
         out.writeInt(save.gridWidth);
         out.writeInt(save.penalty);
         out.writeInt(save.checkpoint);
         out.writeInt(save.shield);
         out.writeInt(save.ammoBoost);
         out.writeInt(save.multiplier);
         out.writeInt(save.extraLives);

         for (int i = 0; i < save.tileStates.length; ++i) {
            out.writeInt(save.tileStates[i]);
         }

         for (int i = 0; i < save.flagStates.length; ++i) {
            out.writeInt(save.flagStates[i]);
         }

         out.writeBoolean(save.finished);
         out.flush();
         out.close();
         byte[] data = bytes.toByteArray();
         // Replaces record 1 rather than adding a record, so record 1 must already exist.
         save.store().setRecord(1, data, 0, data.length);
         if (this.store() != null) {
            this.closeStore();
         }

      } catch (Throwable thrown) {
         // Any failure, checked or unchecked, propagates as-is without being wrapped.
         throw rethrow(thrown);
      }
   }

   /**
    * Reads record 1 from a store that must already be open, because this method does not open it.
    * Fields are assigned as they are read, so a short record leaves the earlier fields updated and
    * the later ones at their old values.
    */
   final void loadState() {
      try {
         try {
            byte[] record = this.store().getRecord(1);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
            this.soundEnabled = in.readBoolean();
            this.score = in.readInt();
            this.lives = in.readInt();
            this.level = in.readInt();
            this.bombs = in.readInt();
            this.kills = in.readInt();
            this.stage = in.readInt();
            this.combo = in.readInt();
            this.maxHealth = in.readInt();
            this.health = in.readInt();
            this.ammo = in.readInt();
            this.timeLeft = in.readInt();
            this.bonusTimer = in.readInt();
            this.playerName = in.readUTF();
            this.paused = in.readBoolean();
            this.difficulty = in.readInt();
            this.spawnRate = in.readInt();
            this.gridWidth = in.readInt();
            this.penalty = in.readInt();
            this.checkpoint = in.readInt();
            this.shield = in.readInt();
            this.ammoBoost = in.readInt();
            this.multiplier = in.readInt();
            this.extraLives = in.readInt();

            for (int i = 0; i < this.tileStates.length; ++i) {
               this.tileStates[i] = in.readInt();
            }

            for (int i = 0; i < this.flagStates.length; ++i) {
               this.flagStates[i] = in.readInt();
            }

            this.finished = in.readBoolean();
         } catch (Exception e) {
            // Only the original exception's text survives, prefixed with the store name. Its type
            // and stack trace are lost.
            throw new Exception(recordName() + "::loadData::" + e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Serializes the current fields as they stand and does not open the store. It adds a new record
    * instead of replacing record 1, so each call grows the store by one record.
    */
   final void appendState() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream(91 + 4 * this.tileStates.length + 4 * this.flagStates.length);
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeBoolean(this.soundEnabled);
         out.writeInt(this.score);
         out.writeInt(this.lives);
         out.writeInt(this.level);
         out.writeInt(this.bombs);
         out.writeInt(this.kills);
         out.writeInt(this.stage);
         out.writeInt(this.combo);
         out.writeInt(this.maxHealth);
         out.writeInt(this.health);
         out.writeInt(this.ammo);
         out.writeInt(this.timeLeft);
         out.writeInt(this.bonusTimer);
         out.writeUTF(this.playerName);
         out.writeBoolean(this.paused);
         out.writeInt(this.difficulty);
         out.writeInt(this.spawnRate);
         out.writeInt(this.gridWidth);
         out.writeInt(this.penalty);
         out.writeInt(this.checkpoint);
         out.writeInt(this.shield);
         out.writeInt(this.ammoBoost);
         out.writeInt(this.multiplier);
         out.writeInt(this.extraLives);

         for (int i = 0; i < this.tileStates.length; ++i) {
            out.writeInt(this.tileStates[i]);
         }

         for (int i = 0; i < this.flagStates.length; ++i) {
            out.writeInt(this.flagStates[i]);
         }

         out.writeBoolean(this.finished);
         out.flush();
         out.close();
         byte[] data = bytes.toByteArray();
         this.store().addRecord(data, 0, data.length);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   final void appendRecord() {
      this.appendState();
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so any Throwable passes through unchanged. The
      // RuntimeException return type only lets callers write throw rethrow(...), because this
      // method never returns.
      throw (T) thrown;
   }
}
