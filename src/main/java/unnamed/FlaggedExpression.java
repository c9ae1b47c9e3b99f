package unnamed;

/**
 * A symbol carrying a boolean flag.
 */
public class FlaggedExpression extends Symbol{
    protected boolean flag = false;
    
    public FlaggedExpression(String name){
	super(name);
	kind = 3;
    }
    /**
     * Same as the one-argument form, then sets the flag. Without this form the flag stays false.
     */
    public FlaggedExpression(String name,boolean flag){
	this(name);
	this.flag=flag;
    }
    public final boolean isFlagged(){
	return flag;
    }
}
