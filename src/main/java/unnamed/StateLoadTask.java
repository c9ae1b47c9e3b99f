package unnamed;

class StateLoadTask implements Runnable
{
  private final TemplateSection state;
  private final SimulationCallback owner;

  StateLoadTask(final SimulationCallback owner, final TemplateSection state)
  {
    this.owner = owner;

    this.state = state;
  }

  /**
   * Sets the variable state first, then rebuilds the trace view entries from the owner's system
   * and selection.
   */
  public final void run()
  {
    ElementTree.getVariableStateOf(SimulationCallback.getOwner(this.owner)).setValue(this.state);

    ElementTree.getTraceViewOf(SimulationCallback.getOwner(this.owner)).replaceEntries(ElementTree.getSystemOf(SimulationCallback.getOwner(this.owner)), ElementTree.getSelectedOf(SimulationCallback.getOwner(this.owner)));
  }
}
