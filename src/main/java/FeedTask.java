/*
 * Each run, while the owner's feedTicks is positive, clears feeding, spends one tick and adds 50
 * hp to the pet at petIndex, capped at maxHealth.
 */
import java.util.TimerTask;

final class FeedTask extends TimerTask {

    private final GameCanvas owner;

    FeedTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.feedTicks > 0) {
            owner.feeding = false;
            owner.feedTicks--;
            owner.pets[owner.petIndex].hp += 50;
            if (owner.pets[owner.petIndex].hp > owner.maxHealth) {
                owner.pets[owner.petIndex].hp = owner.maxHealth;
            }
        }
    }
}
