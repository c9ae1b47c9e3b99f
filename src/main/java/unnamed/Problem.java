package unnamed;

/**
 * 
 * Describes a problem found in system models, verifier options, system states
 * and query text.
 */
public class Problem extends Exception {
    private int start;
    private int end;
    private String detail;

    public final String getDetail() {
        return detail;
    }
    
    public final int getStart() {
        return start;
    }
    
    public final int getEnd() {
        return end;
    }
    
    /**
     * Constructs a problem description based on a message and offset in system
     * description.
     */
    public Problem(int start, int end, String detail) {
        // start and end are kept alongside the message. For example, start 4, end 9 and detail "x"
        // print as "unnamed.Problem: (4-9)  x". getClass() uses the runtime subclass name.
        super(detail);
        this.start = start;
        this.end = end;
        this.detail = detail;
    }

    /**
     * String representation.
     */
    public final String toString() {
        return getClass().getName() + ": (" + start + "-"
                + end + ")  " + detail;
    }
}
