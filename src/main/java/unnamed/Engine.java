package unnamed;

import com.talvitec.gui.Main;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Background queue of stream actions that talks to the engine program. The actions run one after
 * another on the engine thread (a ProcessWatcher), against a socket to host and port or the
 * streams of the started server command. Errors go to the listeners' onError.
 */
public class Engine {
    /** Try host and port first, then start the server command. */
    public static final int DEFAULT = 0;
    /** Start the server command only. */
    public static final int LOCAL = 1;
    /** Connect to host and port only. */
    public static final int REMOTE = 2;

    /**
     * Package-private, so the action classes in this package can read and set them.
     */
    int mode = DEFAULT;
    int port;
    int serverPort = Main.serverPort;
    String host;
    String command;
    boolean starting;
    java.net.Socket socket;
    java.lang.Process process;
    BufferedWriter writer;
    InputStream input;

    private String serverCommand;
    /**
     * Guarded by its own monitor, which runQueue waits on and add notifies.
     */
    private Vector queue = new Vector();
    private Vector listeners = new Vector();
    private boolean connected;
    private boolean busy;
    private boolean cancelled;
    private boolean ended;

    //--------------------------------------------------------------------------
    // Configuration.
    //--------------------------------------------------------------------------

    public final void setServerCommand(String command) {
        serverCommand = command;
        this.command = command;
    }

    /**
     * Arguments appended to the server command; blank for none.
     */
    public final void setServerArguments(String arguments) {
        // Example: command "srv" and arguments "-p 1" give "srv -p 1"; null or blank arguments
        // give "srv".
        command = (arguments == null || arguments.trim().length() == 0) ? serverCommand
                : serverCommand + " " + arguments;
    }

    public final void setServerHost(String host) {
        this.host = host;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    //--------------------------------------------------------------------------
    // Lifecycle.
    //--------------------------------------------------------------------------

    /**
     * Starts the engine thread, which runs the queued actions.
     */
    public final void start() {
        Thread thread = new ProcessWatcher(this);
        // Daemon, so an engine thread left waiting does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the engine thread once the queued actions are done.
     */
    public final void shutdown() {
        synchronized (queue) {
            // Actions already queued still run; runQueue returns only once the queue is empty.
            ended = true;
            queue.notify();
        }
    }

    /**
     * Queues opening the link to the server.
     */
    public final void connect() {
        // Set before the link exists, so isConnected tells intent; isRunning tells whether a link
        // is open.
        connected = true;
        starting = true;
        // Clearing cancelled makes errors of the new link reported again.
        cancelled = false;
        add(new ServerConnector(this));
    }

    /**
     * Queues closing the link to the server.
     */
    public final void disconnect() {
        connected = false;
        add(new ProcessStopper(this));
    }

    /**
     * Marks the engine stopped: it no longer counts as connected.
     */
    public final void stop() {
        connected = false;
    }

    /**
     * Drops the link at once, without a quit, after an error or a cancel.
     */
    public final void reset() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
            }
        }
        // Runs on the caller's thread, not through the queue, so it acts even while an action
        // runs.
        new ProcessStopper(this).run();
    }

    /**
     * Ends the action that is running by dropping the link; the error this causes is not reported.
     */
    public final void cancel() {
        // Set before reset so the errors from the dropped link are dropped by reportError.
        cancelled = true;
        reset();
    }

    public final boolean isConnected() {
        return connected;
    }

    /**
     * Whether a link to the server is open.
     */
    public final boolean isRunning() {
        return socket != null || process != null;
    }

    /**
     * Whether the link is a socket to a server rather than a started command.
     */
    public final boolean isRemote() {
        return socket != null && process == null;
    }

    public final String getHost() {
        return host;
    }

    public final int getPort() {
        return port;
    }

    //--------------------------------------------------------------------------
    // Queue.
    //--------------------------------------------------------------------------

    public final void post(StreamAction action) {
        add(action);
    }

    public final void submit(StreamAction action) {
        add(action);
    }

    public final void add(StreamAction action) {
        add(new TaskRunner(this, action));
    }

    private final void add(Runnable runnable) {
        synchronized (queue) {
            queue.addElement(runnable);
            queue.notify();
        }
    }

    /**
     * Wakes the engine thread for the actions submitted.
     */
    public final void flush() {
        synchronized (queue) {
            queue.notify();
        }
    }

    public final boolean isIdle() {
        synchronized (queue) {
            // busy covers the action taken off the queue but still running.
            return queue.isEmpty() && !busy;
        }
    }

    /**
     * Waits until the actions queued before this call are done.
     */
    public final void waitForIdle() {
        // Queuing while holding this means a notify under the same lock can come only once wait
        // releases it. Never call this from the engine thread, which would wait on itself. An
        // interrupt ends the wait silently.
        synchronized (this) {
            add(new NotifyRunnable(this));
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public final void awaitIdle() {
        waitForIdle();
    }

    /**
     * The engine thread: runs the queued actions in order until shutdown.
     */
    final void runQueue() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                busy = false;
                // The loop also absorbs wakeups from flush with nothing queued.
                while (queue.isEmpty() && !ended) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                    }
                }
                // Empty here only after shutdown, so pending actions are always drained first.
                if (queue.isEmpty()) {
                    return;
                }
                next = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
                busy = true;
            }
            // Runs outside the lock so add, isIdle and shutdown do not block during an action.
            next.run();
        }
    }

    //--------------------------------------------------------------------------
    // Listeners and errors.
    //--------------------------------------------------------------------------

    public final void addListener(MainWindowListener listener) {
        listeners.addElement(listener);
    }

    public final void removeListener(MainWindowListener listener) {
        listeners.removeElement(listener);
    }

    public final void enter(MainWindowListener listener) {
        addListener(listener);
    }

    public final void leave(MainWindowListener listener) {
        removeListener(listener);
    }

    /**
     * Hands an error of the engine thread to every listener's onError.
     */
    final void reportError(Throwable error) {
        if (cancelled) {
            return;
        }
        // The copy lets a listener add or remove listeners from inside onError.
        Vector current = (Vector) listeners.clone();
        for (int i = 0; i < current.size(); i++) {
            ((MainWindowListener) current.elementAt(i)).onError(error);
        }
    }

    static final BufferedWriter writerOf(Engine engine) {
        return engine.writer;
    }

    static final InputStream inputOf(Engine engine) {
        return engine.input;
    }

    static final java.lang.Process processOf(Engine engine) {
        return engine.process;
    }
}
