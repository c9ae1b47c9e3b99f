package unnamed;

import com.talvitec.gui.Main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * Opens the engine channel: either a socket to host and port, or the streams of a locally started
 * command.
 */
class ServerConnector implements Runnable {
    ServerConnector(Engine engine) {
        this.engine = engine;
    }
    public final void run() {
        engine.starting = false;
        try {
            if (engine.mode != Engine.LOCAL) {
                try {
                    engine.socket = new Socket(engine.host, engine.serverPort);
                    engine.port = engine.serverPort;
                    engine.writer = new BufferedWriter(new OutputStreamWriter(engine.socket.getOutputStream()));
                    engine.input = engine.socket.getInputStream();
                } catch (IOException localio) {
                    // A failed connection is fatal only in REMOTE mode. Other non-local modes fall
                    // back to starting the command locally.
                    if (engine.mode == Engine.REMOTE) {
                        throw new SemanticException(localio.getMessage());
                    }
                }
            }

            // Reached in local mode, or when no socket was opened.
            if (engine.socket == null) {
                try {
                    engine.process = Runtime.getRuntime().exec(engine.command);

                    // On this branch, the command's first stdout line must parse as an integer,
                    // stored in engine.port, and traffic then goes over a localhost socket to it.
                    // Otherwise the command's stdout and stdin carry the protocol.
                    if (Main.isJava118) {
                        BufferedReader reader;
                        reader = new BufferedReader(new InputStreamReader(engine.process.getInputStream()));
                        engine.port = Integer.parseInt(reader.readLine());
                        engine.socket = new Socket("localhost", engine.port);

                        engine.writer = new BufferedWriter(new OutputStreamWriter(engine.socket.getOutputStream()));
                        engine.input = engine.socket.getInputStream();
                    } else {
                        engine.input = engine.process.getInputStream();
                        engine.writer = new BufferedWriter(new OutputStreamWriter(engine.process.getOutputStream()));
                    }
                } catch (IOException | NumberFormatException localio) {
                    // A process that was started is destroyed, so it does not keep running after
                    // setup fails.
                    if (engine.process != null) {
                        engine.process.destroy();
                    }
                    throw new SemanticException(localio.getMessage());
                }
            }
        } catch (Throwable error) {
            // Failures are handed to the engine instead of escaping the thread.
            engine.reportError(error);
        }
    }

    private final Engine engine;
}
