/*
 * Runnable that stores the given state as the owner tree's variable state and then hands the trace
 * view the tree's system state and selected state. The tree is reached through the callback's
 * owner for each call.
 */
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

  public final void run()
  {
    ElementTree.variableStateOf(SimulationCallback.ownerOf(this.owner)).setValue(this.state);

    ElementTree.traceViewOf(SimulationCallback.ownerOf(this.owner)).setState(ElementTree.systemStateOf(SimulationCallback.ownerOf(this.owner)), ElementTree.selectedStateOf(SimulationCallback.ownerOf(this.owner)));
  }
}
