package unnamed;

/**
 * The postscript drawing options. Defaults: curved edges and every label kind are drawn, while
 * colours, antialiasing and full screen are off.
 */
public class EditorOptions {

    public boolean color;
    public boolean curvedEdges;
    public boolean showInvariants;
    public boolean showNames;
    public boolean showGuards;
    public boolean showAssigns;
    public boolean showSyncs;
    public boolean antialiasing;
    public boolean fullScreen;

    public EditorOptions() {
        this.color = false;
        this.curvedEdges = true;
        this.showInvariants = true;
        this.showNames = true;
        this.showGuards = true;
        this.showAssigns = true;
        this.showSyncs = true;
        this.antialiasing = false;
        this.fullScreen = false;
    }
}
