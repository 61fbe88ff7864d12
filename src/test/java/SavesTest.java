/*
 * Checks that pet state survives a restart. Both pets' state is written, the game is exited from
 * its menu, a fresh midlet is started and every field is compared. It then checks how replacing
 * and appending records changes the stores, and that an unreadable record makes loadData fail with
 * a message that starts with its store name.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The saves: record 1 replaced, records appended, and the next start loading them back. */
public class SavesTest {
    static PetCity midlet;

    /**
     * Only one midlet is started for the class, and only the first test uses it.
     */
    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void savedStatesAreLoadedByTheNextStartAfterExit() throws Exception {
        int[] items = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        int[] stats = {4, 3, 2, 1};
        // The zero arguments are not among the fields checked after the restart, so the expected
        // arrays leave them out.
        midlet.infoPet1.setState(true, 3, 4, 5, 6, 7, 8, 9, 0, 0, 0, 0, 0, "Mèo", false, 11, 12, 13, 14, 15, 16, 17, 0, 18, items, stats, true);
        midlet.infoPet2.saveState(true, 5, 6, 7, 8, 9, 10, 11, 0, 0, 0, 0, 0, "Chó", false, 21, 22, 23, 24, 25, 26, 27, 0, 28, items, stats, false);
        // A null context in the next line shows that the menu exit destroyed the midlet.
        Phone.press(Phone.UP, Phone.FIRE);
        assertNull(MIDletBridge.getMIDletContext(midlet));

        PetCity again = Phone.start();
        assertNotSame(midlet, again);
        PetRecord pet1 = again.infoPet1;
        assertTrue(pet1.active);
        assertEquals("Mèo", pet1.petName);
        // For example, pet1's arguments 11 to 17 and 18 are expected back as level through losses
        // and as rank.
        assertArrayEquals(new int[]{3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18},
                new int[]{pet1.age, pet1.hunger, pet1.fatigue, pet1.cleanliness, pet1.mood, pet1.weight, pet1.health,
                        pet1.level, pet1.maxHunger, pet1.maxEnergy, pet1.visits, pet1.gamesPlayed, pet1.wins, pet1.losses, pet1.rank});
        assertArrayEquals(items, pet1.items);
        assertArrayEquals(stats, pet1.stats);
        assertTrue(pet1.sleeping);
        GameSave pet2 = again.infoPet2;
        assertTrue(pet2.active);
        assertEquals("Chó", pet2.petName);
        assertArrayEquals(new int[]{5, 6, 7, 8, 9, 10, 11, 21, 22, 23, 24, 25, 26, 27, 28},
                new int[]{pet2.age, pet2.hunger, pet2.fatigue, pet2.cleanliness, pet2.mood, pet2.weight, pet2.health,
                        pet2.level, pet2.maxHunger, pet2.maxEnergy, pet2.visits, pet2.gamesPlayed, pet2.wins, pet2.losses, pet2.rank});
        assertArrayEquals(items, pet2.items);
        assertArrayEquals(stats, pet2.stats);
        assertFalse(pet2.sleeping);

        again.infoPet1.openStore();
        // The assertion after loadData expects the name from the earlier save, not the one set
        // here.
        again.infoPet1.petName = "Thỏ";
        again.infoPet1.saveData();
        again.infoPet2.openStore();
        again.infoPet2.appendState();
        assertEquals(2, again.infoPet1.store().getNumRecords());
        assertEquals(2, again.infoPet2.store().getNumRecords());
        again.infoPet1.loadData();
        assertEquals("Mèo", again.infoPet1.petName);
        again.infoPet1.closeStore();
        again.infoPet2.closeStore();
    }

    @Test
    public void aRecordThatCannotBeReadNamesItsStore() throws Exception {
        PetRecord record = new PetRecord("Broken");
        record.openStore();
        // Three zero bytes are too short to parse, so loadData must throw.
        record.store().setRecord(1, new byte[3], 0, 3);
        try {
            record.loadData();
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Broken::loadData::"));
        } finally {
            record.closeStore();
            // Deleting the store lets a rerun start from a fresh store.
            RecordStore.deleteRecordStore("Broken");
        }
    }
}
