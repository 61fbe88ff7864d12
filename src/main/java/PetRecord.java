/*
 * Record-store wrapper that holds one pet's state as fields and packs it into a single binary
 * record. loadData reads record 1 of an already open store. setState opens the store, replaces
 * every field, overwrites record 1 and closes the store. saveData, or appendRecord, adds the
 * current fields as a new record. All three use the same field order, and that order alone ties
 * the written bytes to the fields read back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PetRecord extends RecordStoreBase {
    /**
     * Values here are only defaults until loadData or setState overwrites them.
     */
    boolean active = false;
    int age = 0;
    int hunger = 0;
    int fatigue = 0;
    int cleanliness;
    int mood;
    int weight = 0;
    int health = 0;
    private int experience = 0;
    private int strength = 0;
    private int speed = 0;
    private int timeLimit = 1000;
    private int money = 0;
    String petName = "";
    private boolean dead = false;
    int level = 1;
    int maxHunger = 10;
    int maxEnergy = 10;
    int sleepTime = 0;
    int losses = 0;
    int wins = 0;
    int gamesPlayed = 0;
    int visits = 0;
    int rank = 0;
    /**
     * Fixed lengths 10 and 4 set how many ints the record holds for items and stats; changing them
     * changes the record layout.
     */
    int items[] = new int[10];
    int stats[] = new int[4];
    boolean sleeping = false;
    
    public PetRecord(String rsName) {
        super(rsName);
        
        // New records start with every item at 1 and every stat at 0.
        for (int i=0; i< items.length; i++){
            items[i] = 1;
        }
        
        for (int i=0; i< stats.length; i++){
            stats[i] = 0;
        }
    }
    
    public final void setState(boolean active_, int age_, int hunger_, int fatigue_, int cleanliness_, int mood_, int weight_, int health_, 
            int experience_, int strength_, int speed_, int timeLimit_, int money_, String petName_, boolean dead_, int level_, int maxHunger_, int maxEnergy_, 
            int visits_, int gamesPlayed_, int wins_, int losses_, int sleepTime_, int rank_, int items_[], int stats_[], boolean sleeping_) throws Exception {
        // The store is opened before any field changes. Record 1 must already exist, since
        // setRecord only replaces an existing record.
        openStore();
        active = active_;
        age = age_;
        hunger = hunger_; 
        fatigue = fatigue_;
        cleanliness = cleanliness_;
        mood = mood_;
        weight = weight_;
        health = health_;
        experience = experience_;
        strength = strength_;
        speed = speed_;
        timeLimit = timeLimit_;
        money = money_;
        petName = petName_;
        dead = dead_;
        level = level_;
        maxHunger = maxHunger_;
        maxEnergy = maxEnergy_;
        visits = visits_;
        gamesPlayed = gamesPlayed_;
        wins = wins_;
        losses = losses_;
        sleepTime = sleepTime_;
        rank = rank_;
        
        // items_ needs at least 10 entries and stats_ at least 4. The values are copied element by
        // element, so the caller's arrays are not kept.
        for (int i=0;i< items.length;i++){
            items[i] = items_[i];
        } 
        
        for (int i=0;i< stats.length;i++){
            stats[i] = stats_[i];
        } 
        
        sleeping = sleeping_;
        
        //Pack the new state and overwrite the first record with it
        ByteArrayOutputStream baos = new ByteArrayOutputStream(91+4*items.length+4*stats.length);
        DataOutputStream dos = new DataOutputStream(baos);

        // The fixed fields are 3 booleans of 1 byte, 21 ints of 4 bytes and the name as writeUTF
        // (a 2-byte length plus its bytes), 89 bytes in all. The 91-byte size hint plus 56 bytes
        // for items and stats fits a name of up to 2 encoded bytes, and the buffer grows for
        // longer names. An empty name gives 145 bytes.
        dos.writeBoolean(active);
        dos.writeInt(age);
        dos.writeInt(hunger);
        dos.writeInt(fatigue);
        dos.writeInt(cleanliness);
        dos.writeInt(mood);
        dos.writeInt(weight);
        dos.writeInt(health);
        dos.writeInt(experience);
        dos.writeInt(strength);
        dos.writeInt(speed);
        dos.writeInt(timeLimit);
        dos.writeInt(money);
        // writeUTF stores a 2-byte length and then modified UTF-8, which readUTF in loadData
        // expects back.
        dos.writeUTF(petName);
        dos.writeBoolean(dead);
        dos.writeInt(level);
        dos.writeInt(maxHunger);
        dos.writeInt(maxEnergy);
        dos.writeInt(visits);
        dos.writeInt(gamesPlayed);
        dos.writeInt(wins);
        dos.writeInt(losses);
        dos.writeInt(sleepTime);
        dos.writeInt(rank);

        for (int i=0; i< items.length;i++){
            dos.writeInt(items[i]);            
        } 
        
        for (int i=0; i< stats.length;i++){
            dos.writeInt(stats[i]);            
        }
        dos.writeBoolean(sleeping);

        dos.flush();
        dos.close();                
        byte[] rawdata = baos.toByteArray();

        // Replaces record 1 in place rather than adding another record.
        store().setRecord(1, rawdata, 0, rawdata.length);

        if (store() != null) 
        closeStore();            
    } 
    
    /**
     * The caller opens the store first and closes it afterwards, as startApp does. Reads must
     * follow the write order exactly, or every later field comes out shifted.
     */
    final void loadData() throws Exception
    {
        try
        {
            //Load the first record of the store
            byte[] rawdata = store().getRecord(1);
            //Create an array input stream from a byte array containing all the pet's data
            ByteArrayInputStream bais = new ByteArrayInputStream(rawdata, 0, rawdata.length);
            DataInputStream dis = new DataInputStream(bais);

            active = dis.readBoolean();
            age = dis.readInt();
            hunger = dis.readInt();
            fatigue = dis.readInt();
            cleanliness = dis.readInt();
            mood = dis.readInt();
            weight = dis.readInt();
            health = dis.readInt();
            experience = dis.readInt();
            strength = dis.readInt();
            speed = dis.readInt();
            timeLimit = dis.readInt();
            money = dis.readInt();
            petName = dis.readUTF();
            dead = dis.readBoolean();
            level = dis.readInt();
            maxHunger = dis.readInt();
            maxEnergy = dis.readInt();
            visits = dis.readInt();
            gamesPlayed = dis.readInt();
            wins = dis.readInt();
            losses = dis.readInt();
            sleepTime = dis.readInt();
            rank = dis.readInt();

            for (int i=0;i< items.length;i++){
                items[i] = dis.readInt();
            } 

            for (int i=0;i< stats.length;i++){
                stats[i] = dis.readInt();
            } 

            sleeping = dis.readBoolean();
        } 
        catch(Exception ex) 
        {
            // Any failure, including a missing record 1 or data that ends early, becomes a new
            // Exception whose message carries recordName() and the original error.
            throw new Exception(recordName()+ "::loadData::"+ ex);
        }
    }
    
    
    /**
     * Adds the current fields as a new record through saveData.
     */
    final void appendRecord() throws Exception {
        saveData();
    }

    /**
     * Uses the same layout as setState but appends with addRecord. On a store that has never held
     * a record, the new record gets ID 1, the one loadData and setState use. The store must
     * already be open.
     */
    final void saveData() throws Exception 
    {
        //Pack all fields sequentially and append them as a new record
        ByteArrayOutputStream baos = new ByteArrayOutputStream(91+4*items.length+4*stats.length);
        DataOutputStream dos = new DataOutputStream(baos);

        dos.writeBoolean(active);
        dos.writeInt(age);
        dos.writeInt(hunger);
        dos.writeInt(fatigue);
        dos.writeInt(cleanliness);
        dos.writeInt(mood);
        dos.writeInt(weight);
        dos.writeInt(health);
        dos.writeInt(experience);
        dos.writeInt(strength);
        dos.writeInt(speed);
        dos.writeInt(timeLimit);
        dos.writeInt(money);
        dos.writeUTF(petName);
        dos.writeBoolean(dead);
        dos.writeInt(level);
        dos.writeInt(maxHunger);
        dos.writeInt(maxEnergy);
        dos.writeInt(visits);
        dos.writeInt(gamesPlayed);
        dos.writeInt(wins);
        dos.writeInt(losses);
        dos.writeInt(sleepTime);
        dos.writeInt(rank);

        for (int i=0; i< items.length;i++){
            dos.writeInt(items[i]);            
        } 
        
        for (int i=0; i< stats.length;i++){
            dos.writeInt(stats[i]);            
        }
        dos.writeBoolean(sleeping);
                
        //Commit the contents
        dos.flush();

        //Free resources
        dos.close();                
        byte[] rawdata = baos.toByteArray();

        //Store the contents
        store().addRecord(rawdata, 0, rawdata.length);            
    }

}
