/*
 * Runs the pet game screen. run() starts five timer tasks that redraw, animate, walk the sprites,
 * look for dead pets and age the pets each minute; it then loops, either opening the naming form
 * for an empty current slot or setting up a pet that was just named. Keys move a selection through
 * the list that mode picks, and select() applies it to the current pet, skills, stats, gold or a
 * fight. Changes reach the saves only through save(), which marks the slot for a delayed SaveTask.
 * petWins, petLosses, petRank, petSleep, levels and stats hold only the current slot's copy.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Player;

/**
 * The game screen. Start (MenuCanvas) builds it once, fills it from the saves and starts run(),
 * which schedules the game's timer tasks. Slot 0 is saved in InfoPet1, slot 1 in InfoPet2.
 * Modes: 1 game menu, 2 care, 3 shop, 4 maps, 5 study (skills), 6 training (stats), 7 fight,
 * 8 info. State 2 shows an action's overlay and message until ResetTask ends it.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /** What a need (a counter that Actor.isDead checks) is refilled to. */
    static final int NEED = 20;
    /**
     * The clock period in milliseconds, one minute. run() also waits one full period before the
     * first tick, so no pet ages within the first minute.
     */
    static final int TICK = 60000;

    PetCity midlet;
    Assets assets = new Assets();
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    Timer timer = new Timer();
    Thread loopThread;
    volatile boolean running, paused;
    /**
     * ready is true until NameEntryForm clears it, and newPet sets it back. active is false while
     * an action's message is up, which makes keyPressed ignore keys.
     */
    boolean ready = true, active = true, busy, dirty, checking, resetPending, feeding, petSleep;
    int state = 1, mode = 1, selected, slots, offsetY, groundY, gold, credits, mana = 100, feedTicks, maxHealth = 100;
    int petIndex, petWins, petLosses, petRank;
    long memoryUsed;
    String infoText, message = "";
    String[] menuLabels = new String[5], careLabels = new String[5], statLabels = new String[4];
    String[] shopLabels = new String[4], mapLabels = new String[4], skillLabels;
    int[] barWidths = new int[2], slotsA = new int[10];
    boolean[] flagsA = new boolean[10], changed = new boolean[2];
    /**
     * Indexed by skill, 0 to 9. setLevel keeps these sums in step with levels.
     */
    int[] levels = new int[10], costs = new int[10], damages = new int[10], ranges = new int[10];
    int[] prices = new int[10], upkeep = new int[10];
    /**
     * Indexed by stat, 0 to 3. In a fight they are also indexed by map: fight reads health[m] and
     * strike reads armor[map].
     */
    int[] health = new int[4], armor = new int[4], stats = new int[4];
    Actor[] pets = new Actor[2];
    Image heroFrames, backdrop, bgImage, skyImage, cloudImage, castle, tower, bridge, wallImage, doorImage;
    Image playerSheet, playerImage, playerBack, playerFront, playerLeft, playerRight;
    Image dialogImage, dialogText, panelText, fade, fadeColor, pointerA, pointerB, hudLeft, hudRight, hudTop;
    Sprite[] heroIcons = new Sprite[4], enemySprites = new Sprite[3], itemSprites = new Sprite[3], healthBars = new Sprite[2];
    Sprite heroBanner, leftButton, rightButton, cursor, player, arrowA, arrowB, effectA, effectB;
    Sprite panel, iconA, iconB, overlay, markerA, markerB;
    TiledLayer groundLayerA, groundLayerB, skyLayerA, skyLayerB;
    LayerManager spriteGroup = new LayerManager(), enemyGroup = new LayerManager(), petGroup = new LayerManager();
    LayerManager layerManager;
    Player musicPlayerA, musicPlayerB;

    // The fight: its map, the foe, both sides' hit points and the task that steps it.
    int map, foeHp, fightHealth;
    Sprite foe;
    TimerTask fightStep;

    /**
     * Start replaces the arrows and foes with its own on screens 200 px and wider; narrower ones
     * keep these.
     */
    public GameCanvas(PetCity midlet) throws IOException {
        this.midlet = midlet;
        setFullScreenMode(true);
        arrowA = new Sprite(assets.getArrowSheet(), 26, 40);
        arrowB = new Sprite(assets.getArrowSheet(), 26, 40);
        // Each foe loads its own copy of the enemy sheet and cuts it into 40 by 40 frames. fight()
        // later picks one of them by map.
        for (int i = 0; i < enemySprites.length; i++) {
            enemySprites[i] = new Sprite(assets.getEnemySheet(), 40, 40);
        }
    }

    /** The game loop: schedules the clocks, then names new pets while the game runs. */
    public void run() {
        // applyPending copies hp into jumpSpeed before writing, so jumpSpeed holds the saved
        // health, and copying it back restores each loaded pet's hp.
        for (int i = 0; i < pets.length; i++) {
            if (pets[i] != null) {
                pets[i].hp = pets[i].jumpSpeed;
            }
        }
        // Periods in ms: redraw 100, animation 200, movement 100, death check 500. All of these
        // start at once; only the clock waits.
        timer.schedule(new GameDrawTask(this), 0, 100);
        timer.schedule(new GameStepTask(this), 0, 200);
        timer.schedule(new UpdateTask(this), 0, 100);
        timer.schedule(new GameCheckTask(this), 0, 500);
        timer.schedule(new GameTickTask(this), TICK, TICK);
        while (running) {
            try {
                // A pet that was just named is set up first. Otherwise an empty current slot gets
                // the naming form; isShown() turns false once the form covers this canvas, so the
                // form is not reopened every 100 ms.
                if (!paused && !ready) {
                    newPet();
                } else if (!paused && !isActive(petIndex) && isShown()) {
                    askName(petIndex);
                }
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isActive(int i) {
        return pets[i] != null && pets[i].active;
    }

    private boolean asleep(int i) {
        // The current slot's sleep flag lives in petSleep and can be ahead of its record; other
        // slots read their record directly.
        return i == petIndex ? petSleep : i == 0 ? midlet.infoPet1.sleeping : midlet.infoPet2.sleeping;
    }

    /** Opens NameEntryForm for slot i, with an unnamed pet standing by in it. */
    private void askName(int i) throws IOException {
        if (pets[i] != null) {
            petGroup.remove(pets[i].sprite);
        }
        // The new pet starts hidden, inactive and aged 0, so it is left out of ticks, walking and
        // drawing until newPet shows it.
        pets[i] = new Actor(new Sprite(assets.getSmallSheet(), 16, 25), 1000);
        pets[i].active = false;
        pets[i].timeLimit = 0;
        pets[i].posX = 250;
        pets[i].sprite.setVisible(false);
        setAgeSprite(pets[i]);
        petGroup.append(pets[i].sprite);
        midlet.newPetName = new NameEntryForm(midlet, i);
        midlet.display.setCurrent(midlet.newPetName);
    }

    /** NameEntryForm has named the pet and cleared ready: it gets its starting values. */
    private void newPet() {
        // Needs start at NEED and health at maxHealth. loadSlot runs before save, so the
        // current-slot fields that applyPending writes hold this slot's record values rather than
        // the previous pet's. Setting ready at the end stops run() from calling this again.
        Actor p = pets[petIndex];
        p.active = true;
        p.hp = maxHealth;
        p.frameCount = p.armor = p.damage = p.power = p.lives = NEED;
        p.sprite.setVisible(true);
        placePet(petIndex);
        loadSlot(petIndex);
        save(petIndex);
        ready = true;
    }

    /** Gives p the sheet, frame size and sequence of its age band, as Start does. */
    private void setAgeSprite(Actor p) throws IOException {
        int age = p.timeLimit;
        // Ages 0 and 1 are band 0, 2 to 9 band 1, 10 to 19 band 2, and 20 and up band 3. For age
        // 12 on a screen 200 px or wider, band 2 picks the big sheet and sizes[4] and sizes[5],
        // giving 60 by 60 frames; a narrower screen gives 40 by 40.
        int band = age < 2 ? 0 : age < 10 ? 1 : age < 20 ? 2 : 3;
        boolean small = getWidth() < 200;
        Image sheet = band == 0 ? (small ? assets.getSmallSheet() : assets.getArrowSheet())
                : band == 1 ? (small ? assets.getSmallMidSheet() : assets.getMidSheet())
                : band == 2 ? (small ? assets.getBigSmallSheet() : assets.getBigSheet())
                : (small ? assets.getHugeSmallSheet() : assets.getHugeSheet());
        int[] sizes = small ? new int[]{16, 25, 25, 25, 40, 40, 45, 45} : new int[]{26, 40, 40, 40, 60, 60, 70, 70};
        p.setImage(sheet, sizes[2 * band], sizes[2 * band + 1]);
        // Age 0 uses facingFrames with the first argument 1. From age 1 each band's sequence is
        // used with band plus 2, so ages 0 and 1 look different even though they share a sheet.
        int[][] sequences = {age < 1 ? p.facingFrames : p.stateFrames, p.walkFrames, p.deathFrames, p.deathFrames};
        p.setSequence(age < 1 ? 1 : band + 2, sequences[band]);
    }

    /** Where pet i stands: x from posX (slot 1 mirrored on the right), feet on groundY. */
    private int placeX(int i) {
        Actor p = pets[i];
        // posX is in thousandths of the screen width, capped so the sprite stays in the left half.
        // For width 240, posX 250 and a sprite 26 wide, min(60, 94) gives 60, and slot 1 mirrors
        // that to 240 - 60 - 26 = 154.
        int x = Math.min(p.posX * getWidth() / 1000, getWidth() / 2 - p.sprite.getWidth());
        return i == 0 ? x : getWidth() - x - p.sprite.getWidth();
    }

    void placePet(int i) {
        pets[i].setPosition(placeX(i), groundY - pets[i].sprite.getHeight());
    }

    /** Makes slot i the current pet, loading its wins, losses, rank, sleep, skills and stats. */
    void selectPet(int i) {
        // Pending writes are flushed before petIndex changes, because applyPending writes the
        // current-slot fields only for the slot that is current; after the switch they would go to
        // the wrong pet. An inactive slot loads nothing, so those fields keep the previous values.
        applyPending(this);
        petIndex = i;
        if (isActive(i)) {
            loadSlot(i);
        }
    }

    private void loadSlot(int i) {
        PetRecord r1 = midlet.infoPet1;
        GameSave r2 = midlet.infoPet2;
        petWins = i == 0 ? r1.wins : r2.wins;
        petLosses = i == 0 ? r1.losses : r2.losses;
        petRank = i == 0 ? r1.rank : r2.rank;
        petSleep = i == 0 ? r1.sleeping : r2.sleeping;
        for (int k = 0; k < levels.length; k++) {
            setLevel(k, i == 0 ? r1.items[k] : r2.items[k]);
        }
        for (int k = 0; k < stats.length; k++) {
            setStat(k, i == 0 ? r1.stats[k] : r2.stats[k]);
        }
    }

    /** Sets skill k's level; its cost, damage, range, price and upkeep follow Start's formulas. */
    void setLevel(int k, int level) {
        // Works from the change d from the old level, so the derived sums move by d steps, and
        // setting the same level again changes nothing. Raising skill 3 from 0 to 2 gives cost
        // +10, damage +2, range 50, price +2000 and upkeep +20. Only skills 1 to 5 get a range set
        // here, and only skills 0 to 5 gain damage.
        int d = level - levels[k];
        levels[k] = level;
        costs[k] += 5 * d;
        if (k < 6) {
            damages[k] += d;
        }
        if (k > 0 && k < 6) {
            ranges[k] = level <= 1 ? 30 : level == 2 ? 50 : 100;
        }
        prices[k] += 1000 * d;
        upkeep[k] += (k <= 3 ? 10 : k < 6 ? 20 : 30) * d;
    }

    /** Sets stat k; its health and armor bonus follow Start's formula. */
    void setStat(int k, int value) {
        // Also works from the change: raising stat 2 from 1 to 3 adds 2 * 100 = 200 health and 2 *
        // 15 = 30 armor.
        int d = value - stats[k];
        stats[k] = value;
        health[k] += new int[]{50, 70, 100, 70}[k] * d;
        armor[k] += new int[]{15, 25, 15, 20}[k] * d;
    }

    /** Marks pet i changed; SaveTask writes it back shortly. */
    void save(int i) {
        // Only a call made while checking is clear schedules a SaveTask. While checking is set,
        // later calls just mark their slot, so changes made within the delay share one write.
        changed[i] = true;
        if (!checking) {
            checking = true;
            timer.schedule(new SaveTask(this), 500);
        }
    }

    /**
     * Writes each changed pet back to its store, by the same layout that Start reads: slot 0
     * through PetRecord.setState, slot 1 through GameSave.saveState. A pet that is not the
     * current one keeps the wins, losses, rank, skills, stats and sleep of its record.
     */
    static synchronized void applyPending(GameCanvas gc) {
        // Being static synchronized, calls from different threads run one at a time.
        PetRecord r1 = gc.midlet.infoPet1;
        GameSave r2 = gc.midlet.infoPet2;
        for (int i = 0; i < gc.pets.length; i++) {
            Actor p = gc.pets[i];
            if (p == null || !gc.changed[i]) {
                continue;
            }
            // The flag is cleared before the write, so a change marked during the write is picked
            // up on the next pass.
            gc.changed[i] = false;
            boolean current = i == gc.petIndex;
            // hp is stored in jumpSpeed so that run() can restore it at startup.
            p.jumpSpeed = p.hp;
            try {
                if (i == 0) {
                    r1.setState(p.active, p.timeLimit, p.phase, p.cooldown, p.width, p.height, p.moveSpeed, p.jumpSpeed,
                            0, 0, 0, 0, 0, p.label, p.isDead(), p.frameCount, p.armor, p.damage, p.power, p.lives,
                            current ? gc.petWins : r1.wins, current ? gc.petLosses : r1.losses, 0,
                            current ? gc.petRank : r1.rank, current ? gc.levels : r1.items,
                            current ? gc.stats : r1.stats, current ? gc.petSleep : r1.sleeping);
                } else {
                    r2.saveState(p.active, p.timeLimit, p.phase, p.cooldown, p.width, p.height, p.moveSpeed, p.jumpSpeed,
                            0, 0, 0, 0, 0, p.label, p.isDead(), p.frameCount, p.armor, p.damage, p.power, p.lives,
                            current ? gc.petWins : r2.wins, current ? gc.petLosses : r2.losses, 0,
                            current ? gc.petRank : r2.rank, current ? gc.levels : r2.items,
                            current ? gc.stats : r2.stats, current ? gc.petSleep : r2.sleeping);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** GameDrawTask: repaints while the game runs. */
    void draw() {
        if (!paused) {
            repaint();
        }
    }

    /** GameStepTask, and GameStepAltTask at a fight's pace: moves the sprites' animation on. */
    void step() {
        if (paused) {
            return;
        }
        for (int i = 0; i < pets.length; i++) {
            Actor p = pets[i];
            if (isActive(i) && !asleep(i)) {
                // animate() runs sequence positions 30 to 38, so shorter sequences just cycle.
                if (p.sprite.getFrameSequenceLength() >= 39) {
                    p.animate();
                } else {
                    p.sprite.nextFrame();
                }
            }
        }
        if (foe != null) {
            foe.nextFrame();
        }
    }

    /** UpdateTask: pets walk to their places, the foe closes in on the current pet. */
    void update() {
        if (paused) {
            return;
        }
        for (int i = 0; i < pets.length; i++) {
            if (isActive(i)) {
                Sprite s = pets[i].sprite;
                // Each 100 ms update moves a pet at most 2 px toward its place: 7 px still to go
                // gives +2, and -1 gives -1. The y is set again each time, so a sprite that
                // changed size keeps its feet on groundY.
                int dx = placeX(i) - s.getX();
                s.setPosition(s.getX() + Math.max(-2, Math.min(2, dx)), groundY - s.getHeight());
            }
        }
        // The foe walks 2 px right until the gap closes. distance() reads pets[petIndex], so the
        // foe closes in on whichever pet is current.
        if (foe != null && distance() > 0) {
            foe.move(2, 0);
        }
    }

    /** The gap between the foe and the current pet. */
    int distance() {
        Sprite s = pets[petIndex].sprite;
        // Measures edge to edge from whichever sprite is on the left. A foe at x 10 and 40 px
        // wide, with the pet at x 100, gives 100 - 10 - 40 = 50. Overlapping sprites give a
        // negative gap.
        return foe.getX() < s.getX() ? s.getX() - foe.getX() - foe.getWidth() : foe.getX() - s.getX() - s.getWidth();
    }

    /**
     * GameTickTask, the game's clock: each awake pet grows a day older, its sprite changing at the
     * age bands 1, 2, 10 and 20, and its health and needs fall.
     */
    void tick() {
        if (paused) {
            return;
        }
        for (int i = 0; i < pets.length; i++) {
            Actor p = pets[i];
            // Empty, sleeping and dead pets neither age nor lose health, so sleep pauses a pet's
            // clock.
            if (!isActive(i) || asleep(i) || p.isDead()) {
                continue;
            }
            p.timeLimit++;
            // posX grows by 50 per year from 250, so at age 3 it is 400; placeX caps the position
            // at half the screen.
            p.posX = 250 + p.timeLimit * 50;
            // These are the ages where setAgeSprite's result changes: at 1 the age-0 sequence
            // ends, and at 2, 10 and 20 a new band starts.
            if (p.timeLimit == 1 || p.timeLimit == 2 || p.timeLimit == 10 || p.timeLimit == 20) {
                try {
                    setAgeSprite(p);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Each tick, health drops by 5, floored at 0, and each need drops by 1, so needs
            // refilled to NEED reach 0 after 20 ticks.
            p.hp = Math.max(0, p.hp - 5);
            lowerNeeds(p, 1);
            save(i);
        }
    }

    /** Lowers each counter that Actor.isDead checks. */
    private static void lowerNeeds(Actor p, int by) {
        p.frameCount -= by;
        p.armor -= by;
        p.damage -= by;
        p.power -= by;
        p.lives -= by;
    }

    /** GameCheckTask: a dead pet is shown dead, and ResetTask2 frees its slot a little later. */
    void check() {
        // Once resetPending is set, later checks are skipped; reset() handles every dead pet it
        // finds.
        if (paused || resetPending) {
            return;
        }
        for (int i = 0; i < pets.length; i++) {
            if (isActive(i) && pets[i].isDead()) {
                pets[i].sprite.setTransform(Sprite.TRANS_ROT180);
                message = pets[i].label + " đã chết";
                resetPending = true;
                timer.schedule(new ResetTask2(this), 3000);
            }
        }
    }

    /** ResetTask2: frees each dead pet's slot, saved inactive, and asks for a new pet there. */
    void reset() {
        for (int i = 0; i < pets.length; i++) {
            if (isActive(i) && pets[i].isDead()) {
                // A running fight is ended first, so its task and foe are cleared before the pet
                // is removed.
                if (foe != null) {
                    stopFight();
                }
                pets[i].active = false;
                petGroup.remove(pets[i].sprite);
                save(i);
                // Making the dead slot current after the save leaves isActive(petIndex) false, so
                // run() opens the naming form for that slot.
                selectPet(i);
                message = "";
            }
        }
    }

    /** Shows message over the overlay; ResetTask ends it and returns to state 1. */
    private void act(String text) {
        message = text;
        active = false;
        busy = dirty = true;
        state = 2;
        if (overlay != null) {
            overlay.setVisible(true);
        }
        timer.schedule(new ResetTask(this), 800);
    }

    String[] labels() {
        // Study and fight share skillLabels, so row k names the same skill in both. Info has one
        // empty row, so the selection stays at 0 there.
        switch (mode) {
            case 2: return careLabels;
            case 3: return shopLabels;
            case 4: return mapLabels;
            case 5:
            case 7: return skillLabels;
            case 6: return statLabels;
            case 8: return new String[]{""};
            default: return menuLabels;
        }
    }

    void moveUp() {
        selected = selected > 0 ? selected - 1 : labels().length - 1;
    }

    void moveDown() {
        selected = selected < labels().length - 1 ? selected + 1 : 0;
    }

    protected void keyPressed(int keyCode) {
        if (!active) {
            return;
        }
        // KeyMapper turns device key codes into the action numbers below. Several numbers share
        // each action, and a number with no case only repaints.
        int action = KeyMapper.getInstance().map(keyCode);
        switch (action) {
            case 202:
            case 221:
                moveUp();
                break;
            case 208:
            case 222:
                moveDown();
                break;
            case 223:
            case 224:
                // Switching pets is refused during a fight, because distance() and a lost fight
                // both use the current pet.
                if (foe == null) {
                    selectPet(action == 223 ? 0 : 1);
                }
                break;
            case -203:
            case 205:
            case 225:
                select();
                break;
            case -201:
            case -202:
                back();
                break;
        }
        repaint();
    }

    /** From a sub-list back to the game menu; from the game menu to the main menu, paused. */
    private void back() {
        // Pausing idles every timer task and run()'s checks until paused is cleared.
        if (mode == 1) {
            paused = true;
            midlet.display.setCurrent(midlet.sunnetCanvas);
        } else if (mode == 7) {
            stopFight();
        }
        open(1);
    }

    private void open(int newMode) {
        mode = newMode;
        selected = 0;
    }

    private void select() {
        Actor p = pets[petIndex];
        if (!isActive(petIndex)) {
            return;
        }
        int k = selected;
        switch (mode) {
            case 1:
                // Row 4 toggles sleep, which stops the pet's ageing and animation. Rows 0 to 3
                // open modes 2, 4, 3 and 8: care, maps, shop and info.
                if (k == 4) {
                    petSleep = !petSleep;
                    act(petSleep ? p.label + " đang ngủ" : p.label + " đã về");
                    save(petIndex);
                } else {
                    open(new int[]{2, 4, 3, 8}[k]);
                }
                return;
            case 2:
                care(p, k);
                return;
            case 3:
                shop(p, k);
                return;
            case 4:
                fight(k);
                return;
            case 5:
                if (gold < prices[k]) {
                    act("Không đủ tiền");
                    return;
                }
                gold -= prices[k];
                setLevel(k, levels[k] + 1);
                act(skillLabels[k] + " " + levels[k]);
                save(petIndex);
                return;
            case 6:
                // Training is free: the stat rises and its row is relabelled with the new value,
                // for example 2: 4.
                setStat(k, stats[k] + 1);
                statLabels[k] = (k + 1) + ": " + stats[k];
                act(statLabels[k]);
                save(petIndex);
                return;
            case 7:
                strike(k);
                return;
        }
    }

    /** Care: Vệ sinh, Cho ăn, Học bài, Luyện tập, Y tế. */
    private void care(Actor p, int k) {
        // Rows 0, 1 and 4 refill needs to NEED. Rows 2 and 3 only open study or training and save
        // nothing.
        if (k == 0) {
            p.damage = p.power = NEED;
            act(careLabels[k]);
        } else if (k == 1) {
            // Feeding needs feedTicks above 0; shop row 1 adds one.
            if (feedTicks <= 0) {
                act("Hết thức ăn");
                return;
            }
            p.armor = NEED;
            feeding = true;
            timer.schedule(new FeedTask(this), 0);
            act(careLabels[k]);
        } else if (k == 4) {
            p.frameCount = p.lives = NEED;
            act(careLabels[k]);
        } else {
            for (int i = 0; i < stats.length; i++) {
                statLabels[i] = (i + 1) + ": " + stats[i];
            }
            open(k == 2 ? 5 : 6);
            return;
        }
        save(petIndex);
    }

    /** Shop: the SMS top-up, then food, health and mana for gold. */
    private void shop(Actor p, int k) {
        if (k == 0) {
            new Thread(new SmsNotifier("NAP 1000", "6711", this)).start();
            act(shopLabels[k]);
            return;
        }
        // Prices are listed by row; row 0 is handled above. With 120 gold a player can buy food or
        // mana but not health, which costs 200.
        int price = new int[]{0, 100, 200, 150}[k];
        if (gold < price) {
            act("Không đủ tiền");
            return;
        }
        gold -= price;
        if (k == 1) {
            feedTicks++;
        } else if (k == 2) {
            // Health rises by 50, up to maxHealth, so 80 becomes 100. Only this row saves, because
            // gold, feedTicks and mana are canvas fields that applyPending does not write.
            p.hp = Math.min(maxHealth, p.hp + 50);
            save(petIndex);
        } else {
            mana += 50;
        }
        act(shopLabels[k]);
    }

    /** Starts a fight on map m: the foe walks in from the left; the skills are the fight menu. */
    private void fight(int m) {
        map = m;
        // Three foe sprites serve four maps, so map 3 reuses foe 0.
        foe = enemySprites[m % enemySprites.length];
        foe.setPosition(-foe.getWidth(), groundY - foe.getHeight());
        // On map 2 the foe gets 30 * 3 = 90 hp, and the pet's side gets health[2], which setStat
        // builds from stat 2.
        foeHp = 30 * (m + 1);
        fightHealth = health[m];
        // The task is kept so stopFight can cancel it; the 200 ms step task keeps running
        // alongside it.
        fightStep = new GameStepAltTask(this);
        timer.schedule(fightStep, 0, 80);
        music(musicPlayerB, musicPlayerA);
        open(7);
    }

    /** Skill k costs its mana and hits when the foe is in range; the foe strikes back. */
    private void strike(int k) {
        // Mana is spent even on a miss; damage lands only when the gap is within the skill's
        // range.
        if (mana < costs[k]) {
            act("Không đủ mana");
            return;
        }
        mana -= costs[k];
        if (distance() <= ranges[k]) {
            foeHp -= damages[k];
        }
        if (foeHp <= 0) {
            endFight(true);
            return;
        }
        // The foe then strikes back for 250 + 100 * map minus armor[map], at least 1; on map 1
        // with armor 50 that is 300.
        fightHealth -= Math.max(1, 250 + 100 * map - armor[map]);
        if (fightHealth <= 0) {
            endFight(false);
            // A lost fight also takes 5 from each need of the current pet.
            lowerNeeds(pets[petIndex], 5);
        }
    }

    private void stopFight() {
        // Clearing foe stops the fight's drawing, walking and animation, since each of these
        // checks foe for null, and track A plays again if sound is on.
        fightStep.cancel();
        foe.setPosition(-foe.getWidth(), groundY);
        foe = null;
        music(musicPlayerA, musicPlayerB);
        open(1);
    }

    private void endFight(boolean won) {
        stopFight();
        if (won) {
            // A win pays 500 * (map + 1), so map 2 pays 1500 gold. Either result goes through
            // save, so the new wins or losses reach the record.
            petWins++;
            gold += 500 * (map + 1);
            act("Thắng! +" + 500 * (map + 1) + "$");
        } else {
            petLosses++;
            act("Thua");
        }
        save(petIndex);
    }

    /** Plays one track and stops the other; with sound off, nothing plays. */
    private void music(Player play, Player stop) {
        try {
            // The other track is stopped first. If a call throws, the exception is printed and the
            // rest of the switch is skipped.
            if (stop != null) {
                stop.stop();
            }
            if (play != null && midlet.sound) {
                play.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showNotify() {
        music(foe == null ? musicPlayerA : musicPlayerB, null);
    }

    protected void hideNotify() {
        music(null, musicPlayerA);
        music(null, musicPlayerB);
    }

    /** The status line: current pet's name and age, its health, gold and credits. */
    String status() {
        Actor p = pets[petIndex];
        String pet = isActive(petIndex) ? p.label + " " + p.timeLimit + " tuổi " + p.hp + "/" + maxHealth : "";
        return pet + " " + gold + "$ " + credits + "c";
    }

    protected void paint(Graphics g) {
        int w = getWidth(), h = getHeight(), fh = font.getHeight();
        g.setFont(font);
        g.setColor(0x80C0FF);
        g.fillRect(0, 0, w, h);
        // Screens 200 px and wider draw the full scene with all images and sprites; narrower ones
        // fill only a green ground band below groundY.
        if (w >= 200) {
            g.drawImage(backdrop, 0, 0, 0);
            g.drawImage(skyImage, 0, offsetY, 0);
            g.drawImage(cloudImage, w / 2, offsetY + 8, 0);
            g.drawImage(bgImage, 0, groundY, Graphics.BOTTOM | Graphics.LEFT);
            Image[] decor = {castle, tower, bridge, wallImage, doorImage, playerSheet, playerImage, playerBack,
                    playerFront, playerLeft, playerRight, heroFrames, pointerA, pointerB, fadeColor};
            // Lays the decor left to right along groundY, each image starting where the previous
            // one ended.
            for (int i = 0, x = 0; i < decor.length; x += decor[i].getWidth(), i++) {
                g.drawImage(decor[i], x, groundY, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (foe != null) {
                Sprite effect = map % 2 == 0 ? effectA : effectB;
                effect.setPosition(0, groundY - effect.getHeight());
                effect.paint(g);
            }
            TiledLayer[] layers = {skyLayerA, skyLayerB, groundLayerA, groundLayerB};
            for (int i = 0; i < layers.length; i++) {
                // The two sky layers sit at offsetY and the two ground layers at groundY, with the
                // second of each pair 104 px to the right; layer 3 lands at (104, groundY).
                layers[i].setPosition(i % 2 * 104, i < 2 ? offsetY : groundY);
                layers[i].paint(g);
            }
            player.setPosition(w - player.getWidth(), groundY - player.getHeight());
            player.paint(g);
            spriteGroup.paint(g, 0, 0);
            layerManager.paint(g, 0, 0);
            g.drawImage(hudTop, 0, 0, 0);
            g.drawImage(hudLeft, 0, h, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(hudRight, w, h, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(fade, 0, groundY, 0);
            Sprite[] marks = {markerA, markerB};
            Sprite s = isActive(petIndex) ? pets[petIndex].sprite : null;
            if (s != null) {
                // The marker's left edge sits 5 px left of the pet's middle, and its top 14 px
                // above the pet's top.
                marks[petIndex].setPosition(s.getX() + s.getWidth() / 2 - 5, s.getY() - 14);
                marks[petIndex].paint(g);
            }
            for (int i = 0; i < healthBars.length; i++) {
                healthBars[i].setPosition(i == 0 ? 4 : w - 94, h - 8);
                healthBars[i].paint(g);
            }
            leftButton.setPosition(0, h - 24);
            rightButton.setPosition(w - 16, h - 24);
            leftButton.paint(g);
            rightButton.paint(g);
            iconA.setPosition(w - 54, 2);
            iconB.setPosition(w - 27, 2);
            iconA.paint(g);
            iconB.paint(g);
        } else {
            g.setColor(0x308030);
            g.fillRect(0, groundY, w, h - groundY);
        }
        petGroup.paint(g, 0, 0);
        for (int i = 0; i < pets.length; i++) {
            if (isActive(i)) {
                g.setColor(0x000000);
                g.drawString(asleep(i) ? "Zz" : "", pets[i].getX(), pets[i].getY() - fh, 0);
                g.setColor(0xC00000);
                // The bar is barWidths[i] * hp / maxHealth long. Multiplying first keeps small
                // values from being cut to 0: width 90 and hp 50 give 45 px.
                g.fillRect(i == 0 ? 4 : w - 94, h - 8, barWidths[i] * pets[i].hp / maxHealth, 5);
            }
        }
        if (foe != null) {
            foe.paint(g);
            g.setColor(0x000000);
            g.drawString(foeHp + " / " + fightHealth + " mana " + mana, 2, groundY + 2, 0);
        }
        // The list starts under the panel on wide screens and under the status line on narrow
        // ones.
        int top = w >= 200 ? offsetY + 4 : fh + 4;
        if (w >= 200) {
            panel.setPosition(0, offsetY);
            panel.paint(g);
            cursor.setPosition(w - 34, offsetY + 4);
            cursor.paint(g);
        }
        if (mode == 8) {
            info(g, top);
        } else {
            String[] rows = labels();
            // Shows five rows around the selection: with 10 rows and row 7 selected, the list
            // starts at row 5. Lists of five rows or fewer start at row 0.
            int first = Math.max(0, Math.min(selected - 2, rows.length - 5));
            for (int i = first; i < rows.length && i < first + 5; i++) {
                int y = top + (i - first) * (fh + 2);
                g.setColor(i == selected ? 0xFFE100 : 0x202060);
                if (i == selected) {
                    g.fillRect(2, y, w / 2, fh);
                    g.setColor(0x800000);
                }
                String row = rows[i] + (mode == 5 ? " " + levels[i] + " " + prices[i] + "$" : "")
                        + (mode == 7 ? " " + costs[i] : "");
                g.drawString(row, 4, y, 0);
            }
        }
        g.setColor(0x000000);
        g.drawString(status(), 2, 0, 0);
        if (state == 2) {
            if (overlay != null) {
                overlay.setPosition(0, offsetY);
                overlay.paint(g);
                g.drawImage(dialogImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(dialogText, w / 2, h / 2 - fh, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawImage(panelText, w / 2, h / 2 + fh, Graphics.HCENTER | Graphics.TOP);
            }
            g.setColor(0x000000);
            g.drawString(message, w / 2, h / 2, Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    /** Info: the current pet's name, age, health, needs, stats, skills, wins, losses, rank. */
    private void info(Graphics g, int top) {
        Actor p = pets[petIndex];
        StringBuffer skills = new StringBuffer();
        for (int k = 0; k < levels.length; k++) {
            skills.append(levels[k]).append(' ');
        }
        String[] lines = {
            p.label + ", " + p.timeLimit + " tuổi",
            "Máu " + p.hp + "/" + maxHealth,
            "Nhu cầu " + p.frameCount + " " + p.armor + " " + p.damage + " " + p.power + " " + p.lives,
            "Chỉ số " + stats[0] + " " + stats[1] + " " + stats[2] + " " + stats[3],
            "Kỹ năng " + skills,
            "Thắng " + petWins + " Thua " + petLosses + " Hạng " + petRank,
            infoText};
        g.setColor(0x000000);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 4, top + i * font.getHeight(), 0);
        }
    }
}
