/*
 * Background thread that runs a task on the Swing event thread again and again, sleeping
 * intervalMillis after each round. start launches the thread once, and calls while it runs are
 * ignored. stop clears the thread field and interrupts the thread, which ends the loop at the null
 * check or by breaking out of wait or sleep. Each round posts a SyncNotifyRunnable given this
 * timer and both lock objects, then waits on doneSignal before sleeping.
 */
package unnamed;

import javax.swing.SwingUtilities;

public class RepaintTimer implements Runnable
{
  private Runnable task;

  private Thread thread;

  private int intervalMillis;

  public RepaintTimer(final Runnable task, final int intervalMillis)
  {
    this.task = task;
    this.intervalMillis = intervalMillis;
  }

  public final void start()
  {
    if (this.thread == null) {
        this.thread = new Thread(this);

        this.thread.start();
      }
  }

  public final void stop()
  {
    // Precondition: start has run and stop has not; otherwise running is null.
    Thread running = this.thread;
    this.thread = null;

    running.interrupt();
  }

  public final void setIntervalMillis(final int intervalMillis)
  {
    this.intervalMillis = intervalMillis;
  }

  // Runs the task on the event thread, waits until it is done, then sleeps.
  public final void run()
  {
    Object lock = new Object();
    Object doneSignal = new Object();

    SyncNotifyRunnable notifier = new SyncNotifyRunnable(this, lock, doneSignal);
    try
    {
      while (true) {
        // doneSignal is held from before the runnable is posted until wait releases it. A notify
        // on doneSignal from the event thread can therefore only arrive once this thread is
        // waiting.
        synchronized (doneSignal)
          {
            synchronized (lock)
              {
                // Checked under lock every round, so once stop has cleared the field no further
                // task is posted.
                if (this.thread == null) {
                    return;
                  }

                SwingUtilities.invokeLater(notifier);
              }

            doneSignal.wait();
          }

        // A change made by setIntervalMillis takes effect at the next sleep.
        Thread.sleep(this.intervalMillis);
      }
    } catch (InterruptedException ex) {
    }
  }

  static final Runnable getTask(final RepaintTimer timer)
  {
    return timer.task;
  }
}
