/*
 * Per-component debug output to standard error: components are indices into a static table of 101
 * names, enable switches one on by its exact name, and print and println write only for enabled
 * indices.
 */
package unnamed;

public class DebugLog {
    private static boolean enabled[] = new boolean[101];
    private static String componentNames[] = new String[101];

    /**
     * The string argument is not read; the static name table is filled here, so enable matches
     * nothing until an instance has been built, and slots 21 to 100 stay null.
     */
    public DebugLog(String s) {
        componentNames[0] = "STUPID_USER";
        componentNames[1] = "ROLL_DOWN_PANEL";
        componentNames[2] = "PARSER";
        componentNames[3] = "SIMULATOR";
        componentNames[4] = "STREDIT";
        componentNames[5] = "TRACE";
        componentNames[6] = "STATE";
        componentNames[7] = "PC";
        componentNames[8] = "CHOICES";
        componentNames[9] = "SYCO";
        componentNames[10] = "TEXTFORMATSCANNER";
        componentNames[11] = "ENGINE";
        componentNames[12] = "IO";
        componentNames[13] = "MPARSER";
        componentNames[14] = "SPEC";
        componentNames[20] = "APANEL";
        componentNames[15] = "PTE";
        componentNames[16] = "WFENGINE";
        componentNames[17] = "POLY";
        componentNames[18] = "SYNTAX_CHECKER";
        componentNames[19] = "PERFORMANCE";
    }

    public final void print(String s, int i) {
        if (isEnabled(i)) {
            System.err.print(s);
        }
    }

    /**
     * The marker ends the same line as the message, e.g. println("x", 2) with PARSER enabled
     * writes "x [DEBUGGER]".
     */
    public final void println(String s, int i) {
        print(s, i);
        if (isEnabled(i)) {
            System.err.println(" [DEBUGGER]");
        }
    }

    /**
     * Matching is exact and case-sensitive through compareTo; an unknown name returns false and
     * leaves every flag as it was.
     */
    public final boolean enable(String s) {
        for (int i = 0; i < componentNames.length; i++)
            if (componentNames[i] != null && componentNames[i].compareTo(s) == 0) {
                enabled[i] = true;
                return true;
            }

        return false;
    }

    /**
     * There is no bounds check, so an index outside 0 to 100 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final boolean isEnabled(int i) {
        return enabled[i];
    }
}
