/*
 * Immutable event that carries only the new enabled state.
 */
package app.model;

/**
 * EventBus 事件：场景详情中启用状态已改变
 */
public class EnabledFlag {

    private final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
