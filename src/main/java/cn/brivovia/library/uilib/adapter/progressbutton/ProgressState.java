package cn.brivovia.library.uilib.adapter.progressbutton;

/**
 * mValue is the fixed integer code of each state, from 1 to 4.
 */
public enum ProgressState {
    PROGRESS(1), IDLE(2), COMPLETE(3), ERROR(4);

    int mValue;

    ProgressState(int value) {
        mValue = value;
    }

    /**
     * Converts int to ProgressState
     *
     * @param value the int value
     * @return the corresponding value in ProgressState enum
     * @throws IllegalArgumentException if the value does not have a corresponding
     *                                  member in ProgressState enum
     */
    static ProgressState fromValue(int value) {
        // A linear scan. Any value outside 1 to 4 throws instead of returning null.
        for (ProgressState state : ProgressState.values()) {
            if (state.mValue == value) {
                return state;
            }
        }

        throw new IllegalArgumentException();
    }
}
