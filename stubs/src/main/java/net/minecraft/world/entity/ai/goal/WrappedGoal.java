// Stand-in for the game: a goal with its priority in a selector, running from its first tick until it
// is stopped.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {

    private final int priority;
    private final Goal goal;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public int getPriority() { return priority; }
    public Goal getGoal() { return goal; }
    public boolean isRunning() { return running; }
    public void stop() { running = false; }

    void tick() {
        running = true;
        goal.tick();
    }
}
