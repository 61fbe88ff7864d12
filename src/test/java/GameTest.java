/*
 * Runs the game screen on the default 176x220 phone, with one MIDlet started for the whole class.
 * Before each test the setup returns to the game, naming a pet if the naming form is showing,
 * presses left and sets mode 1. The tests check the pet's placement and status line, the
 * empty-slot and dead-pet flows and what they save, menu keys and pausing, how the clock ages the
 * pet, and when the music player starts and stops. Tests leave the game paused, on slot 1 or with
 * a new pet to name, and the setup repairs each of these.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game screen on the default phone (176x220), which takes the narrow-screen branches. */
public class GameTest {
    static PetCity midlet;
    static GameCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
        Phone.press(Phone.FIRE);
        game = Phone.name("Miu");
    }

    /** Every test begins in the game menu with slot 0's pet alive and current. */
    @Before
    public void inGame() throws Exception {
        // A test that ends on the menu is brought back by fire, and one that ends on the naming
        // form gets the name Miu.
        if (!(Phone.current() instanceof GameCanvas)) {
            Phone.press(Phone.FIRE);
        }
        if (Phone.current() instanceof NameEntryForm) {
            Phone.name("Miu");
        }
        Phone.await(() -> game.active);
        // Left returns to slot 0 when a test left slot 1 current.
        Phone.press(Phone.LEFT);
        game.mode = 1;
    }

    @Test
    public void openingTheGameShowsThePetStandingOnTheGroundAndItsStatus() throws Exception {
        Actor pet = game.pets[0];
        // On this screen the ground line is at 183 and the sprite's bottom rests on it.
        assertEquals(183, game.groundY);
        assertEquals(game.groundY, pet.getY() + pet.sprite.getHeight());
        assertEquals(250 + 50 * pet.timeLimit, pet.posX);
        // x scales posX from 0-1000 to the 176 px width and is capped so the sprite stays within
        // the left 88 px. For example, age 0 gives posX 250, and 250 * 176 / 1000 = 44.
        assertEquals(Math.min(pet.posX * 176 / 1000, 88 - pet.sprite.getWidth()), pet.getX());
        assertEquals("Thi đấu", game.menuLabels[1]);
        assertTrue(game.status(), game.status().startsWith("Miu " + pet.timeLimit + " tuổi " + pet.hp + "/100 "));
        assertTrue(game.status(), game.status().endsWith(game.gold + "$ 0c"));
        game.paint(Image.createImage(176, 220).getGraphics());
    }

    @Test
    public void anEmptySlotAsksForANameAndAnEmptyNameIsGaLua() throws Exception {
        Phone.press(Phone.RIGHT);
        assertEquals(1, game.petIndex);
        // Slot 1 may already hold a live pet from an earlier test in this JVM. Only an empty or
        // inactive slot shows the naming form, and an empty name there gives the label "Gà lửa".
        if (game.pets[1] == null || !game.pets[1].active) {
            Phone.name("");
        }
        Actor pet = game.pets[1];
        assertEquals("Gà lửa", pet.label);
        assertFalse(pet.isDead());
        assertEquals(100, pet.hp);
        assertEquals(0, pet.timeLimit);
        // The background save has to finish before a separate record object reads InfoPet2. Its
        // stored count must equal GameCanvas.NEED.
        Phone.await(() -> !game.checking);
        GameSave record = new GameSave("InfoPet2");
        record.openStore();
        record.loadState();
        record.closeStore();
        assertTrue(record.active);
        assertEquals("Gà lửa", record.petName);
        assertEquals(GameCanvas.NEED, record.gamesPlayed);
    }

    @Test
    public void keysMoveTheSelectionGoBackAndStartResumesThePausedGame() throws Exception {
        // From row 0, up wraps to row 4 and down wraps back to 0, so this menu has five rows.
        game.selected = 0;
        Phone.press(Phone.UP);
        assertEquals(4, game.selected);
        Phone.press(Phone.DOWN);
        assertEquals(0, game.selected);
        // Fire on row 0 opens mode 2, where five downs also come back to row 0.
        Phone.press(Phone.FIRE);
        assertEquals(2, game.mode);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(0, game.selected);
        // Left soft key goes back from mode 2 to mode 1. From mode 1 it pauses the game and shows
        // the menu canvas, and fire there resumes the same game object.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(1, game.mode);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(game.paused);
        assertSame(midlet.sunnetCanvas, Phone.await(MenuCanvas.class));
        Phone.press(Phone.FIRE);
        assertSame(game, Phone.await(GameCanvas.class));
        assertFalse(game.paused);
    }

    @Test
    public void theClockAgesThePetLowersItsNeedsAndChangesItsSpriteAtTheAgeBands() throws Exception {
        Actor pet = game.pets[0];
        // Ages 1, 9 and 19 each tick into the next band (2, 10, 20), whose sprites are 25, 40 and
        // 45 wide with 39 frames. Each tick takes 5 hp, not going below 0, and one life.
        int[] band = {1, 9, 19};
        int[] size = {25, 40, 45};
        for (int i = 0; i < band.length; i++) {
            pet.timeLimit = band[i];
            int hp = pet.hp, lives = pet.lives;
            game.tick();
            assertEquals(band[i] + 1, pet.timeLimit);
            assertEquals(size[i], pet.sprite.getWidth());
            assertEquals(39, pet.sprite.getFrameSequenceLength());
            assertEquals(Math.max(0, hp - 5), pet.hp);
            assertEquals(lives - 1, pet.lives);
            game.step();
            assertTrue(pet.sprite.getFrame() >= 30 && pet.sprite.getFrame() <= 38);
        }
        // The sprite is now 45 wide, so update moves it right by at most 2 and never past 88 - 45
        // = 43.
        int x = pet.getX();
        game.update();
        assertEquals(Math.min(x + 2, 88 - 45), pet.getX());
        assertEquals(game.groundY, pet.getY() + 45);
    }

    @Test
    public void aDeadPetIsFreedSavedInactiveAndANewOneIsAsked() throws Exception {
        // Zero lives makes the game flag a reset, show the death message, open the naming form and
        // mark slot 0 inactive. Once the save ends, the stored record reads inactive as well.
        game.pets[0].lives = 0;
        Phone.await(() -> game.resetPending);
        assertEquals("Miu đã chết", game.message);
        NameEntryForm form = Phone.await(NameEntryForm.class);
        assertFalse(game.pets[0].active);
        Phone.await(() -> !game.checking);
        PetRecord record = new PetRecord("InfoPet1");
        record.openStore();
        record.loadData();
        record.closeStore();
        assertFalse(record.active);
        // Naming the pet again gives a live pet aged 0.
        Phone.name("Miu");
        assertFalse(game.pets[0].isDead());
        assertEquals(0, game.pets[0].timeLimit);
    }

    @Test
    public void theCountryTrackPlaysInTheGameWithSoundOnAndStopsWhenItPauses() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // The proxy records the name of each method called on the Player and returns null for
        // every call.
        game.musicPlayerA = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[]{Player.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // With sound on, pausing ends with stop and resuming ends with start.
        midlet.sound = true;
        Phone.press(Phone.SOFT_LEFT);
        Phone.await(MenuCanvas.class);
        assertEquals("stop", calls.get(calls.size() - 1));
        Phone.press(Phone.FIRE);
        Phone.await(GameCanvas.class);
        assertEquals("start", calls.get(calls.size() - 1));
        midlet.sound = false;
        Phone.press(Phone.SOFT_LEFT);
        Phone.await(MenuCanvas.class);
        // The list is cleared so that only calls made by this resume are checked. With sound off,
        // none of them is start.
        calls.clear();
        Phone.press(Phone.FIRE);
        Phone.await(GameCanvas.class);
        assertFalse(calls.contains("start"));
    }
}
