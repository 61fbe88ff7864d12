/*
 * Drives the game menus on the large device through Phone. A single class-wide start names the
 * first pet Miu, and before each test the game is awaited and reset to mode 1, row 0, 10000 gold
 * and 50 hp. Each test reaches an action through choose and then checks gold, pet needs, the skill
 * and stat tables, fight results or the boarding flag. The game and its pet are shared across
 * tests, so values such as food, mana, wins and losses carry over, and tests that depend on them
 * read them first.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game's menus on the large phone (240x320), which takes the wide-screen branches. */
public class GameMenusTest {
    static PetCity midlet;
    static GameCanvas game;
    static Actor pet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start(Phone.LARGE);
        Phone.press(Phone.FIRE);
        game = Phone.name("Miu");
        pet = game.pets[0];
    }

    @Before
    public void inGameMenu() throws Exception {
        // The reset gives the price checks a fixed base: 10000 - 4000 for a study, 10000 - 450 for
        // three purchases, 10000 + 500 for a won fight.
        Phone.await(() -> game.active);
        game.mode = 1;
        game.selected = 0;
        game.gold = 10000;
        pet.hp = 50;
    }

    /** Moves down the current list to each row in turn and selects it. */
    private static void choose(int... rows) throws Exception {
        for (int row : rows) {
            // Each down press moves one row, so the row must exist in the current list or this
            // loop keeps pressing.
            while (game.selected != row) {
                Phone.press(Phone.DOWN);
            }
            Phone.press(Phone.FIRE);
            // After the select, the next row is only pressed once the game is active again.
            Phone.await(() -> game.active);
        }
    }

    @Test
    public void startLoadsTheWideScene() throws Exception {
        assertEquals("Đi dạo", game.menuLabels[1]);
        assertEquals(250, game.groundY);
        assertNotNull(game.heroIcons[3]);
        assertNotNull(game.overlay);
        // On the wide screen the pet sprite is 26 by 40.
        assertEquals(26, pet.sprite.getWidth());
        assertEquals(40, pet.sprite.getHeight());
        // Row 3 of the top menu switches to mode 8, and the paint then checks that this mode draws
        // on a 240x320 image without throwing.
        choose(3);
        assertEquals(8, game.mode);
        game.paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void careRefillsEveryNeedAndFeedingNeedsFood() throws Exception {
        // All five needs start at 1 so that the care action (menu 0, row 4) can be seen to raise
        // each one to 20.
        pet.frameCount = pet.armor = pet.damage = pet.power = pet.lives = 1;
        // With no food, feeding (menu 0, row 1) must refuse with the message and leave hp and
        // armor as they were.
        game.feedTicks = 0;
        choose(0, 1);
        assertEquals("Hết thức ăn", game.message);
        assertEquals(50, pet.hp);
        assertEquals(1, pet.armor);
        // With one food and hp 80, feeding uses it up, and by the time feedTicks is back to 0 hp
        // has reached 100.
        game.feedTicks = 1;
        pet.hp = 80;
        choose(1);
        Phone.await(() -> game.feedTicks == 0);
        assertEquals(100, pet.hp);
        choose(0, 4);
        assertArrayEquals(new int[]{20, 20, 20, 20, 20}, new int[]{pet.frameCount, pet.armor, pet.damage, pet.power, pet.lives});
    }

    @Test
    public void studyPaysTheSkillPriceAndRaisesItsValuesAndTrainingRaisesAStat() throws Exception {
        // Skill 2 starts at level 1. Studying it costs 4000 and gives level 2 with the listed
        // values, and its price becomes 5000.
        game.setLevel(2, 1);
        choose(0, 2, 2);
        assertEquals(10000 - 4000, game.gold);
        assertArrayEquals(new int[]{2, 25, 8, 50, 5000, 60},
                new int[]{game.levels[2], game.costs[2], game.damages[2], game.ranges[2], game.prices[2], game.upkeep[2]});
        // 4999 is one short of the new price of 5000, so the next study is refused and the level
        // stays at 2.
        game.gold = 4999;
        choose(2);
        assertEquals("Không đủ tiền", game.message);
        assertEquals(2, game.levels[2]);
        // Stat 2 is cleared and the stat menu is reopened at row 0. Rows 3 then 2 train stat 2
        // once, which gives health 2100, armor 165 and the label "3: 1".
        game.setStat(2, 0);
        game.mode = 2;
        game.selected = 0;
        choose(3, 2);
        assertEquals(1, game.stats[2]);
        assertEquals(2100, game.health[2]);
        assertEquals(165, game.armor[2]);
        assertEquals("3: 1", game.statLabels[2]);
    }

    @Test
    public void theShopSellsForGoldAndRefusesWithoutEnough() throws Exception {
        // Food and mana are read first because earlier tests on the shared game change them.
        int food = game.feedTicks, mana = game.mana;
        // Shop row 1 buys one food, row 2 refills hp to 100 and row 3 adds 50 mana. The three
        // purchases together cost 450.
        choose(2, 1);
        assertEquals(food + 1, game.feedTicks);
        choose(2);
        assertEquals(100, pet.hp);
        choose(3);
        assertEquals(mana + 50, game.mana);
        assertEquals(10000 - 450, game.gold);
        // With 99 gold the food purchase is refused, so food and gold stay unchanged.
        game.gold = 99;
        choose(1);
        assertEquals("Không đủ tiền", game.message);
        assertEquals(food + 1, game.feedTicks);
        assertEquals(99, game.gold);
    }

    @Test
    public void theTopUpAddsCreditsOnlyWhenTheSmsCentreAcceptsTheSend() throws Exception {
        int credits = game.credits;
        // While the SMS connection refuses sends, the top-up at row 0 adds nothing, even after
        // half a second.
        choose(2, 0);
        Thread.sleep(500);
        assertEquals(credits, game.credits);
        Phone.paid(true);
        // This thread waits on the game's monitor for up to ten seconds. The await on
        // TIMED_WAITING makes sure it is already waiting before the paid send, and its ending
        // within the join shows the game notified that monitor.
        Thread waiter = new Thread(() -> {
            synchronized (game) {
                try {
                    game.wait(10000);
                } catch (InterruptedException e) {
                }
            }
        });
        waiter.start();
        Phone.await(() -> waiter.getState() == Thread.State.TIMED_WAITING);
        try {
            choose(0);
            Phone.await(() -> game.credits == credits + 1000);
            assertEquals(credits + 1000, game.credits);
            waiter.join(5000);
            assertFalse(waiter.isAlive());
        } finally {
            // Sends are set back to refused so that later tests see the default.
            Phone.paid(false);
        }
    }

    @Test
    public void aWonFightPaysGoldAndALostOneLowersTheNeeds() throws Exception {
        int wins = game.petWins, losses = game.petLosses;
        game.mana = 100;
        // Menu 1, row 0 starts a fight in mode 7 against the first enemy sprite.
        choose(1, 0);
        assertEquals(7, game.mode);
        assertSame(game.enemySprites[0], game.foe);
        // Selecting row 0 until the mode leaves 7 plays the fight out. The win pays 500 and clears
        // the foe.
        while (game.mode == 7) {
            choose(0);
        }
        assertEquals(wins + 1, game.petWins);
        assertEquals(10000 + 500, game.gold);
        assertNull(game.foe);
        int lives = pet.lives;
        // Row 3 starts a second fight. Once the distance closes, row 1 exchanges blows: 400 off
        // 2000 fight health and 5 off the foe's 120 hp. This fight is lost, which costs the pet 5
        // lives.
        choose(1, 3);
        Phone.await(() -> game.distance() <= 0);
        choose(1);
        assertEquals(2000 - 400, game.fightHealth);
        assertEquals(120 - 5, game.foeHp);
        while (game.mode == 7) {
            choose(0);
        }
        assertEquals(losses + 1, game.petLosses);
        assertEquals(lives - 5, pet.lives);
    }

    @Test
    public void aBoardedPetSleepsThroughTheClockUntilTakenBack() throws Exception {
        int age = pet.timeLimit, lives = pet.lives;
        // Row 4 boards the pet, and a tick then leaves its age and lives unchanged. Once the save
        // check ends, slot 1's stored record is marked sleeping.
        choose(4);
        assertTrue(game.petSleep);
        game.tick();
        assertEquals(age, pet.timeLimit);
        assertEquals(lives, pet.lives);
        Phone.await(() -> !game.checking);
        assertTrue(midlet.infoPet1.sleeping);
        // Selecting row 4 again takes the pet back, so the next tick ages it by one.
        choose(4);
        assertFalse(game.petSleep);
        game.tick();
        assertEquals(age + 1, pet.timeLimit);
    }
}
