package unnamed;

/**
 * Tests the kinds of the first two children of an expression node.
 */

class BooleanCondition implements Predicate {


    private final ExpressionNode node;

    BooleanCondition(ExpressionNode node) {
        this.node = node;
    }


    /**
     * Because && binds tighter than ||, this is true either when child 1 has kind 4, or when child
     * 0 has kind 30 and child 1 does not have kind 20.
     */
    public final boolean matches() {
        return node.peek(0).kind == 30 &&
                node.peek(1).kind != 20 ||
                node.peek(1).kind == 4;
    }
}
