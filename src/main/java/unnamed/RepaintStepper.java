/*
 * Runnable that moves the owner trace list's selected index one step toward its end on each call.
 * It stops the replay once the last entry is selected, or at once if it already is.
 */
package unnamed;

class RepaintStepper implements Runnable
{
  private final TraceListPanel owner;

  RepaintStepper(final TraceListPanel owner)
  {
    this.owner = owner;
  }

  // Advances the selection by one step and stops the replay at the last entry.
  public final void run()
  {
    if (this.owner.getSelectedIndex() >= this.owner.getSize() - 1) {
        TraceListPanel.stopReplayFor(this.owner);

        return;
      }

    // From an even index the step is 1, and from an odd index it is 2, except one before the end.
    // With size 7 the selection goes 0, 1, 3, 5, 6, and the check after the step stops the replay
    // at 6.
    if ((this.owner.getSelectedIndex() % 2 == 0) ||
        (this.owner.getSelectedIndex() == this.owner.getSize() - 2))
    {
      this.owner.setSelectedIndex(this.owner.getSelectedIndex() + 1);
    } else {
      this.owner.setSelectedIndex(this.owner.getSelectedIndex() + 2);
    }

    if (this.owner.getSelectedIndex() >= this.owner.getSize() - 1)
      TraceListPanel.
        stopReplayFor(this.owner);
    }
}
