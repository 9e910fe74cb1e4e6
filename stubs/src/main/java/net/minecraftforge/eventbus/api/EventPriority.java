// Stand-in for Forge: listeners run from HIGH to LOWEST.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGH, NORMAL, LOWEST
}
