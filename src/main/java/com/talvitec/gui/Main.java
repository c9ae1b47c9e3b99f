package com.talvitec.gui;

import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import unnamed.ConfirmDialogHandler;
import unnamed.DebugLog;
import unnamed.EditorOptions;
import unnamed.ErrorDialogHandler;
import unnamed.HideAndDisposeTask;
import unnamed.MainWindow;
import unnamed.OpenModelTask;
import unnamed.SplashWindow;
import unnamed.WindowOpenedNotifier;

/**
 * This class is the program launcher. It is responsible for
 * setting up the GUI and parsing the command line options. All global
 * variables defined by the command line arguments will be defined here.
 */
public class Main {
    /**
     * Launches a new TALVITEC2k instance. Options are given as pairs
     * "-option value", optionally followed by a file or URL to open.
     * Accepts the following options:
     * <p>
     *   <ul>
     *   <li>enginePath: The directory of the engine executable.</li>
     *   <li>imagePath:  The image directory.</li>
     *   <li>engineName: The name of the engine executable file.</li>
     *   <li>webBrowser: The name of the web browser executable.</li>
     *   <li>serverPort: The port of the server.</li>
     *   <li>serverHost: The host of the server.</li>
     *   <li>filePath:   The initial file directory.</li>
     *   <li>debug       Enables debugging messages.</li>
     *   <li>fastScroll  on|off</li>
     *   <li>native      on|off</li>
     *   <li>server      on|off</li>
     *   <li>psColors    on|off</li>
     *   <li>psSplines   on|off</li>
     *   <li>splashScreen on|off</li>
     * </ul>
     * @param args the command line arguments
     */
    public final static void main(final String[] args) {
        // Version strings are compared lexicographically
        String vers = System.getProperty("java.version");
        // Comparison is character by character: "1.3.1" passes, while "1.1.7" fails on its last
        // character.
        if (vers.compareTo("1.1.8") < 0) {
            System.err.println("TALVITEC2k requires JAVA virtual machine 1.1.8 or higher! Please upgrade your JAVA installation...");
            System.exit(1);
        }
        // Only the exact string "1.1.8" sets this flag. On Linux and SunOS it selects the
        // socketserver engine name.
        isJava118 = vers.equals("1.1.8");
        try {
            // Loading by name checks that Swing is present. Any Throwable, including a linkage
            // error, exits with status 2.
            Class.forName("javax.swing.JFrame");
        } catch (Throwable t) {
            System.err.println("Your system does not seem to have Swing 1.1.1 (or later) installed. Please upgrade your Swing installation (Swing can be downloaded from www.javasoft.com).");
            System.exit(2);
        }
        // This must exist before parseArguments, because applyOption writes into it for psSplines
        // and psColors.
        drawingOptions = new EditorOptions();

        // Platform dependent defaults.

        String osName = System.getProperty("os.name");
        // These platform defaults are set before parsing, so command line options always override
        // them.
        if (osName.equals("Linux")) {
            engineName  = isJava118 ? "socketserver" : "server";
            enginePath  = "./bin-Linux/";
            webBrowser  = "netscape";
        } else if (osName.equals("SunOS") || osName.equals("Solaris")) {
            engineName  = isJava118 ? "socketserver" : "server";
            enginePath  = "./bin-SunOS/";
            webBrowser  = "netscape";
        } else {
            // Everything else is assumed to be Windows ...

            if (vers.compareTo("1.2.0") < 0) {
                System.err.println("TALVITEC2k requires Java 2 on windows...");
                System.exit(1);
            }
            // Only Java 2 or later gets here, so isJava118 is false and a single engine name
            // serves.
            engineName  = "server.exe";
            enginePath  = "bin-Win32\\";
            // "95" is tested before "NT". Any other Windows name falls through to explorer.exe.
            if (osName.indexOf("95") >= 0) {
                webBrowser = "start";
            } else if (osName.indexOf("NT") >= 0) {
                webBrowser = "iexplore.exe";
            } else {
                webBrowser = "explorer.exe";
            }
            try {
                // If the Windows look and feel cannot be set, the failure is ignored and the
                // default look and feel stays.
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            } catch (Exception exc) {
            }

        }

        // Parse arguments...

        URL initialUrl = parseArguments(args);

        // If splashscreen is enabled ...

        if (splashScreenEnabled) {
            // Blocks until the splash window reports it has opened, so the status text goes to a
            // visible window.
            splashWindow = showSplashScreen();
            splashWindow.setStatus(versionString + '.');
        }

        workingDir = System.getProperty("user.dir");
        // The main window must be built before the dialog handlers below, which use it as their
        // parent.
        mainFrame = new MainWindow();

        // Initialize the dialog handlers (depends on mainFrame)

        warningDialog       = new ErrorDialogHandler(mainFrame, "Warning");
        chooserDialog       = new ConfirmDialogHandler(mainFrame, "Please Choose");
        errorDialog         = new ErrorDialogHandler(mainFrame, "Error");
        internalErrorDialog = new ErrorDialogHandler(mainFrame, "Internal Error");

        // Schedule the URL to be opened. 

        SwingUtilities.invokeLater(new OpenModelTask(initialUrl));

        // Schedule the hide and dispose task...

        if (splashScreenEnabled) {
            // invokeLater runs tasks in the order they were queued, so the splash is hidden only
            // after the open-model task has run.
            SwingUtilities.invokeLater(new HideAndDisposeTask());
        }    
    }

    /**
     * Shows the splash window and blocks the caller until it is opened. If the image resource is
     * missing, the window gets a null icon.
     */
    public final static SplashWindow showSplashScreen() {

        URL url = ClassLoader.getSystemResource("com/talvitec/resource/images/talvitec.gif");

        ImageIcon iconImage;
        if (url != null) {
            iconImage = new ImageIcon(url);
        } else {
            iconImage = null;
        }

        // Construct splash window and make visible. Wait for the window to
        // become visible before returning.

        Object monitor = new Object();
        SplashWindow window;
        // The lock is held from before the window is shown until wait releases it. A notifier that
        // synchronizes on the monitor cannot notify earlier and be missed. An interrupt ends the
        // wait early, and the window is returned anyway.
        synchronized (monitor) {
            window = new SplashWindow(iconImage);
            window.addWindowListener(new WindowOpenedNotifier(monitor));
            window.setVisible(true);
            window.toFront();
            try { monitor.wait(); } catch (InterruptedException exc) {}
        }
        return window;
    }

    /**
     * Options are consumed in "-name value" pairs while an argument starts with '-'. At most one
     * argument may follow them. Example: "-filePath models m.xml" sets filePath to "models" plus
     * the separator, and opens "file:m.xml".
     */
    private final static URL parseArguments(final String args[]) {
        int i = 0;
        while (i < args.length && args[i].startsWith("-")) {
            String arg = args[i++].substring(1);
            // printUsage exits, so applyOption is never called without a value.
            if (i >= args.length) {
                System.out.println("Value missing after option " + arg + ".");
                printUsage();
            }
            applyOption(arg, args[i++]);
        }
        // Taken after all options are applied, so this holds the command line filePath, or "" if
        // none was given.
        initialFilePath = filePath;
    
        // Two or more leftover arguments are rejected. The second leftover is the one reported.
        if (i + 1 < args.length) {
            System.out.print("Invalid option: ");
            System.out.println(args[i + 1]);
            printUsage();
        }
        URL initialUrl = null;
        if (i < args.length) {
            try {
                initialUrl = new URL(args[i]);
            } catch (MalformedURLException exc) {
                // A plain path has no protocol, so it is retried as a file URL. If that also
                // fails, the program exits with status 1.
                try {
                    initialUrl = new URL("file:" + args[i]);
                } catch (MalformedURLException e) {
                    System.err.println(e.getMessage());
                    System.exit(1);
                }
            }
        }
        return initialUrl;
    }
  
    /**
     * Always terminates the program with status 1 after printing.
     */
    private final static void printUsage() {
        System.out.println("Usage: talvitec2k [-option value] ...");
        System.out.println("Legal options are:");
        System.out.println("    o engineName <name>");
        System.out.println("    o enginePath <path>");
        System.out.println("    o filePath <path>");
        System.out.println("    o serverPort <no>");
        System.out.println("    o serverHost <name>");
        System.out.println("    o native on|off");
        System.out.println("    o server on|off");
        System.out.println("    o fastScroll on|off");
        System.out.println("    o psColors on|off");
        System.out.println("    o psSplines on|off");
        System.exit(1);
    }

    /**
     * Adds the platform separator only when missing: "bin" becomes "bin/" where the separator is
     * "/", and "bin/" stays unchanged.
     */
    private final static String appendFileSeparator(String path) {
        String fileSeparator = System.getProperty("file.separator");
        return (path.endsWith(fileSeparator)) ? path : path + fileSeparator;  
    }
	
    /**
     * Names are matched case-sensitively. A bad on/off value only prints a message and keeps the
     * previous setting. An unknown name exits through printUsage. A non-numeric serverPort throws
     * NumberFormatException out of main.
     */
    private final static void applyOption(String option, String value) {
        if (option.equals("engineName")) {
            engineName = value;
        } else if (option.equals("enginePath")) {
            enginePath = appendFileSeparator(value);
        } else if (option.equals("imagePath")) {
            imagePath = appendFileSeparator(value);
        } else if (option.equals("filePath")) {
            filePath = appendFileSeparator(value);
        } else if (option.equals("serverPort")) {
            serverPort = Integer.parseInt(value);
        } else if (option.equals("serverHost")) {
            serverHost = value;
        } else if (option.equals("webBrowser")) {
            webBrowser = value;
        } else if (option.equals("psSplines")) {
            if (value.equals("on")) {
                drawingOptions.curvedEdges = true;
            } else if (value.equals("off")) {
                drawingOptions.curvedEdges = false;
            } else {
                System.out.println("Illegal value for -psSpline.");
            }
        } else if (option.equals("psColors")) {
            if (value.equals("on")) {
                drawingOptions.color = true;
            } else if (value.equals("off")) {
                drawingOptions.color = false;
            } else {
                System.out.println("Illegal value for -psColors.");
            }      
        } else if (option.equals("native")) {
            if (value.equals("on")) {
                nativeEnabled = true;
            } else if (value.equals("off")) {
                nativeEnabled = false;
            } else {
                System.out.println("Illegal value for -native.");
            }
        } else if (option.equals("server")) {
            if (value.equals("on")) {
                serverEnabled = true;
            } else if (value.equals("off")) {
                serverEnabled = false;
            } else {
                System.out.println("Illegal value for -server.");
            }
        } else if (option.equals("debug")) {
            // A false result only prints a message; parsing continues.
            if (!debugMessages.enable(value)) {
                System.out.println("Unknown debug options: " + value + ".");
            }
        } else if (option.equals("fastScroll")) {
            if (value.equals("on")) {
                fastScrollEnabled = true;
            } else if (value.equals("off")) {
                fastScrollEnabled = false;
            } else {
                System.out.println("Illegal value for -fastScroll.");
            }                                
        } else if (option.equals("splashScreen")) {
            if (value.equals("on")) {
                splashScreenEnabled = true;
            } else if (value.equals("off")) {
                splashScreenEnabled = false;
            } else {
                System.out.println("Illegal value for -splashScreen.");
            }                                
        } else {
            System.out.println("Unknown option:" + option + ".");
            printUsage();
        }
    }

    public final static void showNotification(final String message) {
        JOptionPane.showMessageDialog(mainFrame, message, "User Notification", JOptionPane.INFORMATION_MESSAGE);
    }

    public final static void showInformation(final String message) {
        JOptionPane.showMessageDialog(mainFrame, message, "User Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Measures the size of the given text in characters (width of the
     * longest line) and lines.
     * @param text the text to be measured
     */
    public final static Dimension measureText(final String text) {
        // Height starts at 1, so text without a newline is one line. Example: "ab\ncde" gives
        // width 3 and height 2; "" gives width 0 and height 1; "ab\n" gives height 2.
        Dimension size = new Dimension(0, 1);
        int index = 0;
        // pos is relative to index, because the search runs on the substring from index.
        for (int pos = text.substring(index).indexOf('\n'); pos != -1; pos = text.substring(index).indexOf('\n')) {
            size.height++;
            size.width = Math.max(size.width, pos);
            index += pos + 1;
        }
        // Accounts for the last line, which has no newline after it.
        size.width = Math.max(size.width, text.length() - index);
        return size;
    }

    public final static MainWindow getMainFrame() {
        return mainFrame;
    }
    
    /**
     * Null when the splash screen is disabled.
     */
    public final static SplashWindow getSplashWindow() {
        return splashWindow;
    }

    /** The TALVITEC engine name. */
    public static String engineName;
    /** The directory where the TALVITEC engine may be found */
    public static String enginePath;
    /** The web browser name. */
    public static String webBrowser;
    /** The sub-directory where images may be found */
    public static String imagePath = null;
    /** The working directory. */
    public static String workingDir = null;
    /** Indicates real version of the development. */
    public static String versionString = "TALVITEC 3.2.9, April 2002";
    /** The port available for server socket. */
    public static int serverPort = 2350;
    /** The host running the server socket. */
    public static String serverHost = "localhost";
    /** Indicates whether the engine is only reached at serverHost and serverPort. */
    public static boolean serverEnabled = false;
    /** Indicates whether the verifier engine is natively executed or not. */
    public static boolean nativeEnabled = false;
    /** Indicates whether the engine command gets the "-n" flag. */
    public static boolean useNOption = false;
    /** The arguments passed to the engine command. */
    public static String serverArguments = "";
    /** Indicates the demo edition, in which all save operations are disabled. */
    public static final boolean isDemo = true;
    /** The file path initially. */
    public static String filePath = "";
    /** The file path given on the command line. */
    public static String initialFilePath;
    /** The zoom the template views reset to. */
    public static float defaultZoom = (float)0.75;
    /** The postscript/latex settings */
    public static EditorOptions drawingOptions;
    /** Controls enabling of experimental features. */
    public static boolean experimentalEnabled = false;
    /** Controls use of splash screen */
    public static boolean splashScreenEnabled = true;
    /** Controls faster scrolling. */
    public static boolean fastScrollEnabled = true;
    /** The dialog used for warnings. */
    public static ErrorDialogHandler warningDialog;
    /** The dialog window used for getting user choices. */
    public static ConfirmDialogHandler chooserDialog;
    /** The dialog used for errors */
    public static ErrorDialogHandler errorDialog;
    /** The dialog used for internal errors */
    public static ErrorDialogHandler internalErrorDialog;
    /** The debugging messages */
    public static DebugLog debugMessages = new DebugLog("Debug messages");
    /** Is this JDK 1.1.8 */
    public static boolean isJava118 = false;
  
    /** The main window of TALVITEC2k. */
    private static MainWindow mainFrame;
    /** The splashwindow */
    private static SplashWindow splashWindow;
}
