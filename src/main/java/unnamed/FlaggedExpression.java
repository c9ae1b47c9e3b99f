package unnamed;

/**
 * A channel symbol, urgent or not.
 */
public class FlaggedExpression extends Symbol{
    protected boolean urgent = false;
    
    public FlaggedExpression(String name){
	super(name);
	kind = 3;
    }
    /**
     * Same as the one-argument form, then sets urgent. Without this form urgent stays false.
     */
    public FlaggedExpression(String name,boolean urgent){
	this(name);
	this.urgent=urgent;
    }
    public final boolean isUrgent(){
	return urgent;
    }
}
