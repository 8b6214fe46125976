// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.GoalSelector (the real game is not available here).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Runs goals by priority (lower number first); running goals hold their flags against less important ones. */
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    /** Stops goals that can't go on, starts usable goals whose flags are free (or held by less important goals), ticks running ones. */
    public void tick() {
        for (Entry e : entries) {
            if (e.running && !e.goal.m_8045_()) {
                e.stop();
            }
        }
        for (Entry e : entries) {
            if (e.running || blocked(e)) {
                continue;
            }
            if (e.goal.m_8036_()) {
                for (Entry other : entries) {
                    if (other.running && other.conflicts(e)) {
                        other.stop();
                    }
                }
                e.running = true;
                e.goal.m_8056_();
            }
        }
        for (Entry e : entries) {
            if (e.running) {
                e.goal.m_8037_();
            }
        }
    }

    private boolean blocked(Entry candidate) {
        for (Entry other : entries) {
            if (other.running && other.priority <= candidate.priority && other.conflicts(candidate)) {
                return true;
            }
        }
        return false;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean conflicts(Entry other) {
            return other != this && !Collections.disjoint(goal.getFlags(), other.goal.getFlags());
        }

        void stop() {
            running = false;
            goal.m_8041_();
        }
    }
}
