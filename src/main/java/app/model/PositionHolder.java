/*
 * Immutable event that holds only the int tab position chosen by the sender.
 */
package app.model;

/**
 * EventBus 事件：场景标签页刷新，position 为 1 时列表从数据库重新加载
 */
public class PositionHolder {

    private final int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
