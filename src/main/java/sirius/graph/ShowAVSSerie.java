package sirius.graph;

/**
 * Turns the rows of a curve drawn in SiriusJFrame into the editor's frequencies.
 */
public final class ShowAVSSerie {

    /**
     * Linear: 120 rows above the base row give 40 Hz, the highest maximum Time2Dialog accepts.
     * For example, y = 60 gives 20 Hz; rows below the base are negative and give negative values.
     * @param y the row counted up from row 120 of the LinePanel
     * @return the frequency in Hz
     */
    public static double toFrequency(int y) {
        return y * 40.0 / 120.0;
    }
}
