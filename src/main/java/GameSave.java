/*
 * Keeps one game state in memory and stores it as a single RecordStore record through the base
 * class's store accessors. saveState copies its arguments into the fields, serializes them and
 * overwrites record 1, opening and closing the store itself. loadState reads record 1 back into
 * the fields, and appendState adds the current fields as a new record; both use store() without
 * opening or closing it. The two writers and the reader share one fixed field order, so adding,
 * removing or reordering a field must change all three together.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class GameSave extends RecordStoreBase {

   boolean active;
   int age;
   int hunger;
   int fatigue;
   int mood;
   int cleanliness;
   int weight;
   int health;
   private int maxHealth;
   private int strength;
   private int ammo;
   private int timeLeft;
   private int bonusTimer;
   String petName;
   private boolean paused;
   int level;
   int maxHunger;
   int maxEnergy;
   int visits;
   int gamesPlayed;
   int wins;
   int losses;
   int multiplier;
   int rank;
   int[] items;
   int[] stats;
   boolean sleeping;


   /**
    * Sets defaults without touching the store: level 1, maxHunger and maxEnergy 10, timeLeft 1000,
    * every item 1, and everything else 0, false or empty. appendState on a fresh object writes
    * exactly these values.
    */
   public GameSave(String name) {
      super(name);
      this.active = false;
      this.weight = 0;
      this.age = 0;
      this.mood = 0;
      this.fatigue = 0;
      this.cleanliness = 0;
      this.hunger = 0;
      this.ammo = 0;
      this.strength = 0;
      this.maxHealth = 0;
      this.timeLeft = 1000;
      this.bonusTimer = 0;
      this.petName = "";
      this.paused = false;
      this.level = 1;
      this.maxEnergy = 10;
      this.maxHunger = 10;
      this.health = 0;
      this.multiplier = 0;
      this.losses = 0;
      this.wins = 0;
      this.gamesPlayed = 0;
      this.visits = 0;
      this.rank = 0;
      // The lengths set here, 10 items and 4 stats, fix the record layout. All three serializers
      // loop over these arrays, not the caller's, so changing a length misaligns existing records.
      this.items = new int[10];

      for (int i = 0; i < this.items.length; ++i) {
         this.items[i] = 1;
      }

      this.stats = new int[4];

      for (int i = 0; i < this.stats.length; ++i) {
         this.stats[i] = 0;
      }

      this.sleeping = false;
   }

   /**
    * Assigns every field, then overwrites record 1. Only the first 10 item and 4 stat entries are
    * copied. A shorter array throws ArrayIndexOutOfBoundsException after the scalar fields were
    * already changed.
    */
   public final void saveState(boolean active, int age, int hunger, int fatigue, int cleanliness, int mood, int weight, int health, int maxHealth, int strength, int ammo, int timeLeft, int bonusTimer, String petName, boolean paused, int level, int maxHunger, int maxEnergy, int visits, int gamesPlayed, int wins, int losses, int multiplier, int rank, int[] items, int[] stats, boolean sleeping) {
      try {
         this.openStore();
         this.active = active;
         this.age = age;
         this.hunger = hunger;
         this.fatigue = fatigue;
         this.cleanliness = cleanliness;
         this.mood = mood;
         this.weight = weight;
         this.health = health;
         this.strength = strength;
         this.maxHealth = maxHealth;
         this.ammo = ammo;
         this.timeLeft = timeLeft;
         this.bonusTimer = bonusTimer;
         this.petName = petName;
         this.paused = paused;
         this.level = level;
         this.maxHunger = maxHunger;
         this.maxEnergy = maxEnergy;
         this.visits = visits;
         this.gamesPlayed = gamesPlayed;
         this.wins = wins;
         this.losses = losses;
         this.multiplier = multiplier;
         this.rank = rank;

         for (int i = 0; i < this.items.length; ++i) {
            this.items[i] = items[i];
         }

         for (int i = 0; i < this.stats.length; ++i) {
            this.stats[i] = stats[i];
         }

         this.sleeping = sleeping;
         GameSave save = this;
         ByteArrayOutputStream bytes;
         // Initial capacity is 91 + 40 + 16 = 147 bytes. The fixed part is 3 booleans, 21 ints and
         // the 2-byte writeUTF length, 89 bytes, plus 56 for the arrays, 145 in all. A name longer
         // than 2 UTF-8 bytes makes the buffer grow; the capacity is not a limit.
         DataOutputStream out = new DataOutputStream(bytes = new ByteArrayOutputStream(91 + 4 * save.items.length + 4 * save.stats.length));
         out.writeBoolean(save.active);
         out.writeInt(save.age);
         out.writeInt(save.hunger);
         out.writeInt(save.fatigue);
         out.writeInt(save.cleanliness);
         out.writeInt(save.mood);
         out.writeInt(save.weight);
         out.writeInt(save.health);
         out.writeInt(save.maxHealth);
         out.writeInt(save.strength);
         out.writeInt(save.ammo);
         out.writeInt(save.timeLeft);
         out.writeInt(save.bonusTimer);
         // writeUTF throws NullPointerException for a null name and UTFDataFormatException when
         // the encoded name exceeds 65535 bytes. By then every field has already been assigned.
         out.writeUTF(save.petName);
         out.writeBoolean(save.paused);
         out.writeInt(save.level);
         out.writeInt(save.maxHunger);
         out.writeInt(save.maxEnergy);
         out.writeInt(save.visits);
         out.writeInt(save.gamesPlayed);
         out.writeInt(save.wins);
         out.writeInt(save.losses);
         out.writeInt(save.multiplier);
         out.writeInt(save.rank);

         for (int i = 0; i < save.items.length; ++i) {
            out.writeInt(save.items[i]);
         }

         for (int i = 0; i < save.stats.length; ++i) {
            out.writeInt(save.stats[i]);
         }

         out.writeBoolean(save.sleeping);
         out.flush();
         out.close();
         byte[] data = bytes.toByteArray();
         // setRecord needs record 1 to exist already, otherwise RecordStore throws
         // InvalidRecordIDException. appendState on an empty store creates it, since RMS numbers
         // the first record 1.
         save.store().setRecord(1, data, 0, data.length);
         // A failure anywhere above jumps to the catch, so this close runs only after a successful
         // write.
         if (this.store() != null) {
            this.closeStore();
         }

      } catch (Throwable thrown) {
         // rethrow never returns; the throw keyword only satisfies the compiler, and the original
         // exception, checked or not, propagates unwrapped.
         throw rethrow(thrown);
      }
   }

   /**
    * A record shorter than this layout raises EOFException partway through, leaving the fields
    * read before that point already replaced.
    */
   final void loadState() {
      try {
         try {
            // No openStore call here, so whatever store() returns must already be usable.
            byte[] record = this.store().getRecord(1);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
            this.active = in.readBoolean();
            this.age = in.readInt();
            this.hunger = in.readInt();
            this.fatigue = in.readInt();
            this.cleanliness = in.readInt();
            this.mood = in.readInt();
            this.weight = in.readInt();
            this.health = in.readInt();
            this.maxHealth = in.readInt();
            this.strength = in.readInt();
            this.ammo = in.readInt();
            this.timeLeft = in.readInt();
            this.bonusTimer = in.readInt();
            this.petName = in.readUTF();
            this.paused = in.readBoolean();
            this.level = in.readInt();
            this.maxHunger = in.readInt();
            this.maxEnergy = in.readInt();
            this.visits = in.readInt();
            this.gamesPlayed = in.readInt();
            this.wins = in.readInt();
            this.losses = in.readInt();
            this.multiplier = in.readInt();
            this.rank = in.readInt();

            for (int i = 0; i < this.items.length; ++i) {
               this.items[i] = in.readInt();
            }

            for (int i = 0; i < this.stats.length; ++i) {
               this.stats[i] = in.readInt();
            }

            this.sleeping = in.readBoolean();
         } catch (Exception e) {
            // Replaces the original exception with a plain Exception whose message holds
            // recordName(), the tag ::loadData:: and the original's toString. The original object
            // is not attached as a cause.
            throw new Exception(recordName() + "::loadData::" + e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Serializes the current fields in the same order as saveState without assigning any of them.
    * It adds them as a new record instead of overwriting record 1.
    */
   final void appendState() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream(91 + 4 * this.items.length + 4 * this.stats.length);
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeBoolean(this.active);
         out.writeInt(this.age);
         out.writeInt(this.hunger);
         out.writeInt(this.fatigue);
         out.writeInt(this.cleanliness);
         out.writeInt(this.mood);
         out.writeInt(this.weight);
         out.writeInt(this.health);
         out.writeInt(this.maxHealth);
         out.writeInt(this.strength);
         out.writeInt(this.ammo);
         out.writeInt(this.timeLeft);
         out.writeInt(this.bonusTimer);
         out.writeUTF(this.petName);
         out.writeBoolean(this.paused);
         out.writeInt(this.level);
         out.writeInt(this.maxHunger);
         out.writeInt(this.maxEnergy);
         out.writeInt(this.visits);
         out.writeInt(this.gamesPlayed);
         out.writeInt(this.wins);
         out.writeInt(this.losses);
         out.writeInt(this.multiplier);
         out.writeInt(this.rank);

         for (int i = 0; i < this.items.length; ++i) {
            out.writeInt(this.items[i]);
         }

         for (int i = 0; i < this.stats.length; ++i) {
            out.writeInt(this.stats[i]);
         }

         out.writeBoolean(this.sleeping);
         out.flush();
         out.close();
         byte[] data = bytes.toByteArray();
         this.store().addRecord(data, 0, data.length);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Delegates directly to appendState with no extra work.
    */
   final void appendRecord() {
      this.appendState();
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
