/*
 * Fills both pet slots on the large phone with known values and saves each one. It then quits
 * through the menu and starts the MIDlet again in the same JVM, and checks that each slot reloads
 * its pet, wins, losses and skill and stat tables. Values derived from saved ones, such as cost 60
 * for skill 4 at level 3 and health 2140 for stat 1 at 2, are checked alongside the saved ones.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Quit and start again on the large phone (240x320): both slots come back as they were saved. */
public class RestartTest {

    @Test
    public void bothPetsComeBackWithTheirValuesAfterQuitAndRestart() throws Exception {
        Phone.start(Phone.LARGE);
        Phone.press(Phone.FIRE);
        final GameCanvas game = Phone.name("Miu");
        Phone.press(Phone.RIGHT);
        Phone.name("Bông");
        game.petWins = 3;
        game.petLosses = 2;
        game.setLevel(4, 3);
        game.setStat(1, 2);
        game.pets[1].timeLimit = 12;
        game.pets[1].hp = 70;
        game.pets[1].armor = 7;
        game.save(1);
        Phone.press(Phone.LEFT);
        game.pets[0].timeLimit = 3;
        game.pets[0].lives = 9;
        game.pets[0].hp = 40;
        game.petWins = 1;
        game.save(0);
        // The background save must finish before quitting. Soft left pauses into the menu, and up
        // wraps to its last row, which fire selects to end the MIDlet.
        Phone.await(() -> !game.checking);
        Phone.press(Phone.SOFT_LEFT, Phone.UP, Phone.FIRE);

        Phone.start(Phone.LARGE);
        Phone.press(Phone.FIRE);
        GameCanvas again = Phone.await(GameCanvas.class);
        assertNotSame(game, again);
        // After the restart, slot 1 is current, and it loads Bông's values.
        assertEquals(1, again.petIndex);
        Actor pet = again.pets[1];
        assertEquals("Bông", pet.label);
        assertEquals(12, pet.timeLimit);
        assertEquals(70, pet.hp);
        assertEquals(7, pet.armor);
        assertEquals(GameCanvas.NEED, pet.lives);
        assertEquals(60, pet.sprite.getWidth());
        assertEquals(3, again.petWins);
        assertEquals(2, again.petLosses);
        assertEquals(3, again.levels[4]);
        assertEquals(60, again.costs[4]);
        assertEquals(2140, again.health[1]);
        pet = again.pets[0];
        assertEquals("Miu", pet.label);
        assertEquals(3, pet.timeLimit);
        assertEquals(9, pet.lives);
        assertEquals(40, pet.hp);
        assertEquals(40, pet.sprite.getWidth());
        // Switching to slot 0 loads that slot's own wins, skill level and health, which differ
        // from slot 1's.
        Phone.press(Phone.LEFT);
        assertEquals(1, again.petWins);
        assertEquals(1, again.levels[4]);
        assertEquals(2000, again.health[1]);
    }
}
