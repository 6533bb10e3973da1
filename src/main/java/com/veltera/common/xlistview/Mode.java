package com.veltera.common.xlistview;

/**
 * 刷新样式
 * Modes for pull-to-refresh.
 */
public enum Mode {

    /**
     * Disable all Pull-to-Refresh gesture and Refreshing handling
     * 禁用
     */
    DISABLED(0x0),

    /**
     * Only allow the user to Pull from the start of the Refreshable View to
     * refresh. The start is either the Top or Left, depending on the
     * scrolling direction.
     */
    PULL_FROM_START(0x1),

    /**
     * Only allow the user to Pull from the end of the Refreshable View to
     * refresh. The start is either the Bottom or Right, depending on the
     * scrolling direction.
     */
    PULL_FROM_END(0x2),

    /**
     * Allow the user to both Pull from the start, from the end to refresh.
     */
    BOTH(0x3);

    /**
     * BOTH (0x3) equals PULL_FROM_START (0x1) and PULL_FROM_END (0x2) combined bitwise, so the
     * values can be tested as flags.
     */
    private final int mIntValue;

    Mode(int modeInt) {
        mIntValue = modeInt;
    }

    /**
     * @return 模式的int值,就是传入的index
     */
    int getIntValue() {
        // Package-private, so only classes in this package can read the raw value.
        return mIntValue;
    }

}
