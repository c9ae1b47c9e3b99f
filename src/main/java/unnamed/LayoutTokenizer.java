/*
 * Splits a character stream into tokens: punctuation, a fixed set of keywords, identifiers (kind
 * 27) and numbers (kind 28). nextToken skips whitespace and calls scanToken. Punctuation is
 * matched at once, letters that start a keyword enter the scanWord/scanWordSuffix chain, and
 * anything else goes to the computeNextStates automaton. The chain narrows a mask of candidate
 * keywords per character and, once the word leaves every keyword, hands over through matchNext and
 * matchState to that automaton, so the longest match wins. matchedKind, matchedLength and
 * currentChar carry the best match between these methods.
 */
package unnamed;

import java.io.IOException;

public class LayoutTokenizer implements TokenSource {

    static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * Kind of the best match found so far, used as an index into TOKEN_IMAGES and TOKEN_SET_A;
     * nextToken sets it to Integer.MAX_VALUE before each scan to mean "no match yet".
     */
    int matchedKind;

    /**
     * Zero-based index of the last character of the best match, so the token is matchedLength + 1
     * characters long.
     */
    int matchedLength;

    /**
     * Indexed by token kind; a non-null entry is the fixed image of that kind, and a null entry
     * (identifiers, numbers) makes makeToken take the text from the stream. Index 0 is the
     * end-of-input token.
     */
    public static final String[] TOKEN_IMAGES = {
            "", null, null, null, null, "process", "location", "locationName", "templateName",
            "paramList", "globalDecl", "imports", "procAssign", "systemDef", "localDecl",
            "externalDecl", "invariant", "trans", "guard", "sync", "assign", "graphinfo", ",",
            ";", ".", "(", ")", null, null, "{", "}", "-", "+"};

    public static final String[] LEXICAL_STATE_NAMES = {"DEFAULT",};

    /**
     * Kinds nextToken returns; a matched kind whose bit is clear is dropped and scanning restarts.
     * 0x1ffffffe1 has bits 0 and 5 to 32 set, which covers end of input and every kind the
     * scanners produce.
     */
    static final long[] TOKEN_SET_A = {0x1ffffffe1L,};

    static final long[] TOKEN_SET_B = {0x1eL,};

    /**
     * Per automaton state (0, 1, 2), the generation in which it was last queued, so a state is
     * added at most once per character.
     */
    private final int seenStates[] = new int[3];

    /**
     * Next free slot in the half of stateStack that receives the states for the following
     * character.
     */
    int stackTop;

    /**
     * Stamp for the current character in computeNextStates; bumped once per character and compared
     * against seenStates.
     */
    int generation;

    /**
     * Two halves of three slots each, [0,3) and [3,6): one holds the states being expanded, the
     * other collects their successors, and the halves swap after every character.
     */
    final private int[] stateStack = new int[6];

    private CharStream charStream;

    /**
     * Character under examination, shared by all scanners; after a scanner returns it is the first
     * character past what was read.
     */
    protected char currentChar;

    /**
     * Always 0, the index of the only lexical state; it is passed to ParseException when no token
     * matches.
     */
    int lexState = 0;

    int tokenCounter = 0;

    // Decides whether a partially read keyword still counts as an identifier.
    private final int matchState(int state, long activeStringSpaces) {

        // state is the index of the last character read while following keywords, and
        // activeStringSpaces holds the keywords still consistent with that prefix. Returning 1
        // makes the automaton continue in identifier state 1; returning -1 means no state
        // continues. A prefix still matching some keyword is recorded as an identifier of length
        // state + 1.
        switch (state) {

        case 0:

            if ((activeStringSpaces & 0x3fffe0L) != 0L) {

                // matchedLength is left alone here because nextToken already reset it to 0.
                matchedKind = 27;

                return 1;
            }

            return -1;

        case 1:

            if ((activeStringSpaces & 0x3fffe0L) != 0L) {

                matchedKind = 27;

                matchedLength = 1;

                return 1;
            }

            return -1;

        case 2:

            if ((activeStringSpaces & 0x3fffe0L) != 0L) {

                matchedKind = 27;

                matchedLength = 2;

                return 1;
            }

            return -1;

        case 3:

            // A keyword that has already been completed at this index is kept rather than
            // overwritten by kind 27. For example, "sync" ends at index 3 and bit 19 is its kind,
            // so this branch returns 1 and kind 19 stands unless more identifier characters
            // follow.
            if ((activeStringSpaces & 0x80000L) != 0L) {
                return 1;
            }

            if ((activeStringSpaces & 0x37ffe0L) != 0L) {

                matchedKind = 27;

                matchedLength = 3;

                return 1;
            }

            return -1;

        case 4:

            if ((activeStringSpaces & 0x60000L) != 0L) {
                return 1;
            }

            if ((activeStringSpaces & 0x31ffe0L) != 0L) {

                matchedKind = 27;

                matchedLength = 4;

                return 1;
            }

            return -1;

        case 5:

            if ((activeStringSpaces & 0x100000L) != 0L) {
                return 1;
            }

            if ((activeStringSpaces & 0x21ffe0L) != 0L) {

                matchedKind = 27;

                matchedLength = 5;

                return 1;
            }

            return -1;

        case 6:

            if ((activeStringSpaces & 0x820L) != 0L) {
                return 1;
            }

            if ((activeStringSpaces & 0x21f7c0L) != 0L) {

                matchedKind = 27;

                matchedLength = 6;

                return 1;
            }

            return -1;

        case 7:

            if ((activeStringSpaces & 0xc0L) != 0L) {
                return 1;
            }

            if ((activeStringSpaces & 0x21f700L) != 0L) {

                // Keeps kind 6 recorded by scanWordSuffix6 when "location" already ended at index
                // 7, so a failed attempt at "locationName" does not downgrade it.
                if (matchedLength != 7) {

                    matchedKind = 27;

                    matchedLength = 7;
                }
                return 1;
            }

            return -1;

        case 8:

            if ((activeStringSpaces & 0x9580L) != 0L) {

                matchedKind = 27;

                matchedLength = 8;

                return 1;
            }

            if ((activeStringSpaces & 0x216200L) != 0L) {
                return 1;
            }

            return -1;

        case 9:

            if ((activeStringSpaces & 0x8180L) != 0L) {

                matchedKind = 27;

                matchedLength = 9;

                return 1;
            }

            if ((activeStringSpaces & 0x1400L) != 0L) {
                return 1;
            }

            return -1;

        case 10:

            if ((activeStringSpaces & 0x8180L) != 0L) {

                matchedKind = 27;

                matchedLength = 10;

                return 1;
            }

            return -1;

        default:
            return -1;
        }
    }

    /**
     * When matchState gives -1 the automaton starts from a state no case handles, nothing is
     * queued, and the result is state + 2 characters with the earlier match untouched. Otherwise
     * currentChar, which broke the keyword, is fed to identifier state 1 at position state + 1.
     */
    private final int matchNext(int state, long activeStringSpaces) {
        return computeNextStates(matchState(state, activeStringSpaces), (state + 1));
    }

    /**
     * For tokens that end at their first character: records the match and reports k + 1 characters
     * read without reading ahead.
     */
    private final int setMatch(int k, int kind) {
        this.matchedKind = kind;
        this.matchedLength = k;
        return k + 1;
    }

    /**
     * Records a keyword that ends at index k, then reads one more character and lets identifier
     * state 1 try to extend it. "sync(" keeps kind 19 and returns 5, so nextToken backs up one
     * character; "syncs" passes state 1, so the automaton replaces the match with kind 27 of
     * length 5.
     */
    private final int setMatchAndAdvance(int k, int kind, int state) {
        this.matchedKind = kind;
        this.matchedLength = k;
        try {
            this.currentChar = charStream.readChar();
        } catch (IOException ex) {

            // End of input right after the keyword: the keyword stands and k + 1 characters were
            // read.
            return k + 1;
        }
        return computeNextStates(state, k + 1);
    }

    /**
     * Chooses the scanner from the first character. Every path returns the number of characters
     * read for this token, which nextToken compares with matchedLength to know how far to back up.
     */
    private final int scanToken() {
        switch (currentChar) {
        case ',':
            return setMatch(0, 22);
        case ';':
            return setMatch(0, 23);
        case '.':
            return setMatch(0, 24);
        case '(':
            return setMatch(0, 25);
        case ')':
            return setMatch(0, 26);
        case '-':
            return setMatch(0, 31);
        case '+':
            return setMatch(0, 32);

        // Each bit of an active mask stands for the keyword whose kind equals the bit index; for
        // example 's' passes 0x82000, bits 13 and 19, which are systemDef and sync.
        case 'a':
            return scanWord(0x100000L);

        case 'l':
            return scanWord(0x40c0L);

        case 'i':
            return scanWord(0x10800L);

        case 'e':
            return scanWord(0x8000L);

        case 's':
            return scanWord(0x82000L);

        case 'g':
            return scanWord(0x240400L);

        case 't':
            return scanWord(0x20100L);

        case 'p':
            return scanWord(0x1220L);

        case '{':
            return setMatch(0, 29);
        case '}':
            return setMatch(0, 30);

        default:

            // A character that starts no keyword and no punctuation goes to the automaton from
            // state 0 at position 0; if that fails too, matchedKind stays unset and nextToken
            // reports an error.
            return computeNextStates(0, 0);
        }
    }

    /**
     * Reads the second character (index 1) and narrows the keyword candidates by it.
     */
    private final int scanWord(long activeStringSpaces) {
        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            // Input ends after one character: matchState records the single letter as an
            // identifier of length 1.
            matchState(0, activeStringSpaces);
            return 1;
        }

        switch (currentChar) {
        case 'a':
            return scanWordSuffix1(activeStringSpaces, 0x200L);

        case 'l':
            return scanWordSuffix1(activeStringSpaces, 0x400L);

        case 'o':
            return scanWordSuffix1(activeStringSpaces, 0x40c0L);

        case 'y':
            return scanWordSuffix1(activeStringSpaces, 0x82000L);

        case 'x':
            return scanWordSuffix1(activeStringSpaces, 0x8000L);

        case 'r':
            return scanWordSuffix1(activeStringSpaces, 0x221020L);

        case 'm':
            return scanWordSuffix1(activeStringSpaces, 0x800L);

        case 's':
            return scanWordSuffix1(activeStringSpaces, 0x100000L);

        case 'n':
            return scanWordSuffix1(activeStringSpaces, 0x10000L);

        case 'u':
            return scanWordSuffix1(activeStringSpaces, 0x40000L);

        case 'e':
            return scanWordSuffix1(activeStringSpaces, 0x100L);

        default:
            // No candidate keyword has this second character, so the one-letter prefix is handed
            // to matchNext, which decides between identifier and nothing.
            return matchNext(0, activeStringSpaces);
        }
    }

    /**
     * elem is the candidate set before the character at this index and active0 the keywords
     * allowing that character; their intersection is what survives. The higher scanWordSuffix
     * methods follow the same pattern one index further each time.
     */
    private final int scanWordSuffix1(long elem, long active0) {
        // The character fits none of the remaining keywords, so the prefix up to the previous
        // index is judged with the previous set.
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(0, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            // Input ends after index 1: the prefix is checked as an identifier and 2 characters
            // were read.
            matchState(1, active0);
            return 2;
        }

        switch (currentChar) {
        case 'a':
            return scanWordSuffix2(active0, 0x260000L);

        case 'c':
            return scanWordSuffix2(active0, 0x40c0L);

        case 'm':
            return scanWordSuffix2(active0, 0x100L);

        case 'n':
            return scanWordSuffix2(active0, 0x80000L);

        case 'o':
            return scanWordSuffix2(active0, 0x1420L);

        case 'p':
            return scanWordSuffix2(active0, 0x800L);

        case 'r':
            return scanWordSuffix2(active0, 0x200L);

        case 's':
            return scanWordSuffix2(active0, 0x102000L);

        case 'v':
            return scanWordSuffix2(active0, 0x10000L);

        case 't':
            return scanWordSuffix2(active0, 0x8000L);

        default:
            return matchNext(1, active0);
        }
    }

    private final int scanWordSuffix2(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(1, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(2, active0);
            return 3;
        }

        switch (currentChar) {
        case 't':
            return scanWordSuffix3(active0, 0x2000L);

        case 'c':
            // "sync" is complete at index 3 when its bit survived; otherwise the same character
            // continues "proc..." candidates.
            if ((active0 & 0x80000L) != 0L) {
                return setMatchAndAdvance(3, 19, 1);
            }
            return scanWordSuffix3(active0, 0x1020L);

        case 'i':
            return scanWordSuffix3(active0, 0x100000L);

        case 'a':
            return scanWordSuffix3(active0, 0x142c0L);

        case 'n':
            return scanWordSuffix3(active0, 0x20000L);

        case 'r':
            return scanWordSuffix3(active0, 0x40000L);

        case 'o':
            return scanWordSuffix3(active0, 0x800L);

        case 'b':
            return scanWordSuffix3(active0, 0x400L);

        case 'e':
            return scanWordSuffix3(active0, 0x8000L);

        case 'p':
            return scanWordSuffix3(active0, 0x200100L);

        default:
            return matchNext(2, active0);
        }
    }

    private final int scanWordSuffix3(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(2, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(3, active0);
            return 4;
        }

        switch (currentChar) {
        case 'd':
            // The 'd' ending "guard" and the 's' ending "trans" complete at index 4 only when
            // their bit survived; otherwise the word falls through to matchNext.
            if ((active0 & 0x40000L) != 0L) {
                return setMatchAndAdvance(4, 18, 1);
            }
            break;
        case 's':
            if ((active0 & 0x20000L) != 0L) {
                return setMatchAndAdvance(4, 17, 1);
            }
            break;
        case 'e':
            return scanWordSuffix4(active0, 0x2020L);

        case 'A':
            return scanWordSuffix4(active0, 0x1000L);

        case 'a':
            return scanWordSuffix4(active0, 0x400L);

        case 'm':
            return scanWordSuffix4(active0, 0x200L);

        case 't':
            return scanWordSuffix4(active0, 0xc0L);

        case 'g':
            return scanWordSuffix4(active0, 0x100000L);

        case 'l':
            return scanWordSuffix4(active0, 0x4100L);

        case 'r':
            return scanWordSuffix4(active0, 0x18800L);

        case 'h':
            return scanWordSuffix4(active0, 0x200000L);

        default:
            break;
        }
        return matchNext(3, active0);
    }

    private final int scanWordSuffix4(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(3, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(4, active0);
            return 5;
        }

        switch (currentChar) {
        case 'm':
            return scanWordSuffix5(active0, 0x2000L);

        case 'i':
            return scanWordSuffix5(active0, 0x2100c0L);

        case 't':
            return scanWordSuffix5(active0, 0x800L);

        case 'L':
            return scanWordSuffix5(active0, 0x200L);

        case 'D':
            return scanWordSuffix5(active0, 0x4000L);

        case 'n':
            // "assign" ends at index 5 here; any other candidate continues with the same 'n'.
            if ((active0 & 0x100000L) != 0L) {
                return setMatchAndAdvance(5, 20, 1);
            }
            return scanWordSuffix5(active0, 0x8000L);

        case 'a':
            return scanWordSuffix5(active0, 0x100L);

        case 's':
            return scanWordSuffix5(active0, 0x1020L);

        case 'l':
            return scanWordSuffix5(active0, 0x400L);

        default:
            break;
        }
        return matchNext(4, active0);
    }

    private final int scanWordSuffix5(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(4, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(5, active0);
            return 6;
        }

        switch (currentChar) {
        case 's':
            // "process" and "imports" both end with 's' at index 6 and are tested in turn; if
            // neither applies, the remaining candidates continue.
            if ((active0 & 0x20L) != 0L) {
                return setMatchAndAdvance(6, 5, 1);
            }
            if ((active0 & 0x800L) != 0L) {
                return setMatchAndAdvance(6, 11, 1);
            }
            return scanWordSuffix6(active0, 0x1000L);

        case 'i':
            return scanWordSuffix6(active0, 0x200L);

        case 'D':
            return scanWordSuffix6(active0, 0x2400L);

        case 't':
            return scanWordSuffix6(active0, 0x100L);

        case 'a':
            return scanWordSuffix6(active0, 0x18000L);

        case 'e':
            return scanWordSuffix6(active0, 0x4000L);

        case 'n':
            return scanWordSuffix6(active0, 0x200000L);

        case 'o':
            return scanWordSuffix6(active0, 0xc0L);

        default:
            break;
        }
        return matchNext(5, active0);
    }

    private final int scanWordSuffix6(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(5, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(6, active0);
            return 7;
        }

        switch (currentChar) {
        case 'i':
            return scanWordSuffix7(active0, 0x1000L);

        case 'n':
            // "location" is recorded as complete at index 7 but scanning goes on, because
            // "locationName" and "invariant" also pass through this character; if they fail,
            // matchState case 7 keeps kind 6.
            if ((active0 & 0x40L) != 0L) {
                matchedKind = 6;
                matchedLength = 7;
            }
            return scanWordSuffix7(active0, 0x10080L);

        case 'f':
            return scanWordSuffix7(active0, 0x200000L);

        case 'l':
            return scanWordSuffix7(active0, 0x8000L);

        case 'e':
            return scanWordSuffix7(active0, 0x2500L);

        case 'c':
            return scanWordSuffix7(active0, 0x4000L);

        case 's':
            return scanWordSuffix7(active0, 0x200L);

        default:
            break;
        }
        return matchNext(6, active0);
    }

    private final int scanWordSuffix7(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(6, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(7, active0);
            return 8;
        }

        switch (currentChar) {
        case 'N':
            return scanWordSuffix8(active0, 0x180L);

        case 'c':
            return scanWordSuffix8(active0, 0x400L);

        case 'f':
            if ((active0 & 0x2000L) != 0L) {
                return setMatchAndAdvance(8, 13, 1);
            }
            break;
        case 'l':
            if ((active0 & 0x4000L) != 0L) {
                return setMatchAndAdvance(8, 14, 1);
            }
            break;
        // "paramList" and "invariant" both end with 't' at index 8, so each bit is checked before
        // falling back.
        case 't':
            if ((active0 & 0x200L) != 0L) {
                return setMatchAndAdvance(8, 9, 1);
            }
            if ((active0 & 0x10000L) != 0L) {
                return setMatchAndAdvance(8, 16, 1);
            }
            break;
        case 'D':
            return scanWordSuffix8(active0, 0x8000L);

        case 'g':
            return scanWordSuffix8(active0, 0x1000L);

        case 'o':
            if ((active0 & 0x200000L) != 0L) {
                return setMatchAndAdvance(8, 21, 1);
            }
            break;
        default:
            break;
        }
        return matchNext(7, active0);
    }

    private final int scanWordSuffix8(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(7, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(8, active0);
            return 9;
        }

        switch (currentChar) {
        case 'n':
            if ((active0 & 0x1000L) != 0L) {
                return setMatchAndAdvance(9, 12, 1);
            }
            break;
        case 'a':
            return scanWordSuffix9(active0, 0x180L);

        case 'e':
            return scanWordSuffix9(active0, 0x8000L);

        case 'l':
            if ((active0 & 0x400L) != 0L) {
                return setMatchAndAdvance(9, 10, 1);
            }
            break;
        default:
            break;
        }
        return matchNext(8, active0);
    }

    private final int scanWordSuffix9(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(8, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(9, active0);
            return 10;
        }

        switch (currentChar) {
        case 'm':
            return scanWordSuffix10(active0, 0x180L);

        case 'c':
            return scanWordSuffix10(active0, 0x8000L);

        default:
            break;
        }
        return matchNext(9, active0);
    }

    private final int scanWordSuffix10(long elem, long active0) {
        if ((active0 = active0 & elem) == 0L) {
            return matchNext(9, elem);
        }

        try {
            currentChar = charStream.readChar();
        } catch (IOException ex) {
            matchState(10, active0);
            return 11;
        }

        switch (currentChar) {
        case 'l':
            if ((active0 & 0x8000L) != 0L) {
                return setMatchAndAdvance(11, 15, 1);
            }
            break;
        case 'e':
            // The twelve-character keywords end here at index 11; "locationName" and
            // "templateName" share the final 'e', and their bits tell them apart.
            if ((active0 & 0x80L) != 0L) {
                return setMatchAndAdvance(11, 7, 1);
            }
            if ((active0 & 0x100L) != 0L) {
                return setMatchAndAdvance(11, 8, 1);
            }
            break;
        default:
            break;
        }
        // No keyword ends or continues with this character, so the prefix through index 10 is
        // judged by matchNext.
        return matchNext(10, active0);
    }

    /**
     * Queues state once per generation; a second request for the same state on the same character
     * is ignored.
     */
    private final void markSeenState(int state) {
        if (seenStates[state] != generation) {
            stateStack[stackTop++] = state;
            seenStates[state] = generation;
        }
    }

    // Runs the identifier/number automaton from the given state and position.
    private final int computeNextStates(int state, int lastPos) {
        // Breadth-first over automaton states: each character moves every current state to its
        // successors in the other half. minKind holds the smallest kind accepted on this character,
        // and the smaller kind wins. So a digit from state 0 gives kind 28, but after letters
        // (state 1) the token stays kind 27.
        int firstState = 0, stackDepth = 1;

        // Successors are written into the second half first, starting at slot 3, while the start
        // state sits alone in slot 0.
        stackTop = 3;
        stateStack[0] = state;
        int minKind = Integer.MAX_VALUE;

        do {
            // Before the stamp would reach Integer.MAX_VALUE, all stamps are reset so old stamps
            // cannot collide with new generations.
            if (++generation == Integer.MAX_VALUE) {
                resetSeenStates();
            }

            // Characters below 64 index the mask directly; state 2 continues a number and state 1
            // an identifier. Trace for "x1 ": 'x' (from the next branch) gives kind 27 at position
            // 0, '1' here keeps kind 27 at position 1, and the space matches no state, so 3 is
            // returned.
            if (currentChar < 64) {
                long l = (1L) << currentChar;
                do {
                    switch (stateStack[--stackDepth]) {
                    case 0:
                    case 2:
                        if ((0x3ff000000000000L & l) == 0L) {
                            break;
                        }
                        if (minKind > 28) {
                            minKind = 28;
                        }
                        markSeenState(2);
                        break;

                    case 1:
                        if ((0x3ff000000000000L & l) == 0L) {
                            break;
                        }
                        if (minKind > 27) {
                            minKind = 27;
                        }
                        stateStack[stackTop++] = 1;
                        break;

                    default:
                        break;
                    }
                }  while (stackDepth != firstState);
            } else if (currentChar < 128) {
                // Characters 64 to 127 use their low six bits as the index, so the masks in this
                // branch only ever see that range.
                long l = (1L) << (currentChar & 63);
                do {
                    switch (stateStack[--stackDepth]) {
                    case 0:
                        if ((0x7fffffe07fffffeL & l) == 0L) {
                            break;
                        }
                        if (minKind > 27) {
                            minKind = 27;
                        }
                        markSeenState(1);
                        break;

                    case 1:
                        if ((0x7fffffe87fffffeL & l) == 0L) {
                            break;
                        }
                        if (minKind > 27) {
                            minKind = 27;
                        }
                        markSeenState(1);
                        break;
                    default:
                        break;

                    }
                }  while (stackDepth != firstState);
            } else {
                // No state accepts any character of 128 or above, so such a character ends the
                // token.
                int byteIndex = (currentChar & 0xff) >> 6;
                long l = (1L) << (currentChar & 63);
                do {
                    switch (stateStack[--stackDepth]) {
                    default:
                        break;
                    }
                }  while (stackDepth != firstState);
            }
            // The match ends at position lastPos; minKind is reset so the next character is judged
            // on its own.
            if (minKind != Integer.MAX_VALUE) {
                matchedKind = minKind;
                matchedLength = lastPos;
                minKind = Integer.MAX_VALUE;
            }
            ++lastPos;
            // Swaps halves: the queued states become the ones to expand and the emptied half takes
            // new ones. With firstState 0 this gives stackTop 0 and firstState 3, then back again;
            // equality means no state was queued, so the token has ended.
            if ((stackDepth = stackTop) == (firstState = (4 - (stackTop = firstState)) - 1)) {
                // The count includes the character no state accepted, which nextToken then backs
                // up over.
                return lastPos;
            }
            try {
                currentChar = charStream.readChar();
            } catch (IOException e) {
                // End of input: the last match stands and lastPos characters were read.
                return lastPos;
            }
        } while (true);
    }

    public LayoutTokenizer(CharStream charStream) {
        this.charStream = charStream;
    }

    /**
     * Sets the generation just above Integer.MIN_VALUE and every stamp to Integer.MIN_VALUE, so no
     * state counts as seen and counting restarts far from the overflow point.
     */
    private final void resetSeenStates() {
        generation = -2147483647;
        for (int i = 3; i-- > 0;) {
            seenStates[i] = Integer.MIN_VALUE;
        }
    }

    /**
     * Builds the token from the current match; its kind comes from matchedKind, its text from
     * TOKEN_IMAGES or, for null entries, from the stream's current image, and its positions from
     * the stream.
     */
    private final Token makeToken() {
        Token token = Token.newToken(matchedKind);
        token.kind = matchedKind;
        String im = TOKEN_IMAGES[matchedKind];
        token.image = (im == null) ? charStream.getImage() : im;
        token.beginLine = charStream.getBeginLine();
        token.beginColumn = charStream.getBeginColumn();
        token.endLine = charStream.getEndLine();
        token.endColumn = charStream.getEndColumn();

        return token;
    }

    public final Token nextToken() {
        Object specialToken = null;
        int curPos = 0;

        EOFLoop: while (true) {
            try {
                // Marks the start of a new token; failure here means end of input, which becomes
                // the kind-0 token with image "".
                currentChar = charStream.beginToken();
            } catch (IOException e) {
                matchedKind = 0;
                return makeToken();
            }
            try {
                charStream.backUp(0);
                // Skips leading characters at or below code 32 whose bit is set in the mask,
                // starting the token afresh at each one.
                while (currentChar <= 32 && ((1L << currentChar) & 0x100002600L) != 0L) {
                    currentChar = charStream.beginToken();
                }
            } catch (IOException e1) {
                // Input ended during whitespace: the loop restarts at beginToken, whose failure
                // yields the end-of-input token.
                continue EOFLoop;
            }
            // Clears the match so that an unchanged Integer.MAX_VALUE afterwards shows that no
            // scanner accepted anything.
            matchedKind = Integer.MAX_VALUE;
            matchedLength = 0;
            curPos = scanToken();
            if (matchedKind == Integer.MAX_VALUE) {
                break;
            }
            // Returns characters read beyond the match. With "loc " the keyword chain fails at the
            // space, the identifier "loc" ends at index 2, 4 characters were read, and one is
            // backed up.
            if (matchedLength + 1 < curPos) {
                charStream.backUp(curPos - matchedLength - 1);
            }
            // Kinds outside TOKEN_SET_A are skipped and the next token is scanned.
            if ((TOKEN_SET_A[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                return makeToken();
            }
        }

        // Error path: reports the position where scanning stopped.
        int error_line = charStream.getEndLine();
        int error_column = charStream.getEndColumn();
        String error_after = null;
        boolean EOFSeen = false;

        // Reads one character ahead to learn whether the failure happened at end of input.
        try {
            charStream.readChar();
            charStream.backUp(1);
        } catch (IOException ex) {
            EOFSeen = true;
            // The offending text is given only when more than one character was read.
            error_after = ((curPos <= 1) ? "" : charStream.getImage());

            // At end of input, a trailing line break moves the reported position to the start of
            // the next line; any other character moves it one column right.
            if (currentChar == '\n' || currentChar == '\r') {
                error_line++;
                error_column = 0;
            } else
                error_column++;
        }

        if (!EOFSeen) {
            charStream.backUp(1);
            error_after = ((curPos <= 1) ? "" : charStream.getImage());
        }
        // Reports the failure with the end-of-input flag, lexical state, position, preceding text
        // and offending character.
        throw new ParseException(EOFSeen, lexState, error_line, error_column, error_after,
                                 currentChar, 0);
    }
}
