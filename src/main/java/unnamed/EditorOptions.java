package unnamed;

/**
 * Defaults: every bar, grid, ruler and map is visible, while snapping, antialiasing and full
 * screen are off.
 */
public class EditorOptions {

    public boolean snapOption;
    public boolean toolbarVisible;
    public boolean statusBarVisible;
    public boolean gridVisible;
    public boolean rulersVisible;
    public boolean miniMapVisible;
    public boolean speedBarVisible;
    public boolean antialiasing;
    public boolean fullScreen;

    public EditorOptions() {
        this.snapOption = false;
        this.toolbarVisible = true;
        this.statusBarVisible = true;
        this.gridVisible = true;
        this.rulersVisible = true;
        this.miniMapVisible = true;
        this.speedBarVisible = true;
        this.antialiasing = false;
        this.fullScreen = false;
    }
}
