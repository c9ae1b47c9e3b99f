/*
 * Tests Engine and its protocol classes against the server in stubs/engine. The engine helper
 * configures and starts an Engine and sends every error it reports into the errors vector. The
 * upload helper writes a model to a temporary file, parses and checks it, connects, and posts an
 * ack followed by a system upload; it returns the ModelIndex that the upload callback left in
 * results. Other tests cover a remote port with nothing listening, a started command whose printed
 * port is dialled, and how Tokenizer and AckCommand read tokens and blocks that end with a "."
 * line.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.talvitec.gui.Main;
import com.talvitec.model.core.TalvitecDocument;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine link: Engine and the protocol classes against the engine stand-in (stubs/engine).
 */
public class EngineTest {
    /**
     * JUnit gives each test a fresh directory, so the m.xml that document writes never carries
     * over between tests.
     */
    @TempDir
    Path dir;

    /** The example of the protocol notes: P moves alone (i:=1) or together with Q on a. */
    static final String MODEL = "<?xml version=\"1.0\"?>\n<nta><declaration>clock x; int i; chan a;</declaration>"
        + "<template><name>P</name><location id=\"p0\"><name>A</name><label kind=\"invariant\">x&lt;=5</label>"
        + "</location><location id=\"p1\"><name>B</name></location><init ref=\"p0\"/>"
        + "<transition><source ref=\"p0\"/><target ref=\"p1\"/><label kind=\"assignment\">i:=1</label></transition>"
        + "<transition><source ref=\"p0\"/><target ref=\"p1\"/><label kind=\"guard\">x&gt;=1</label>"
        + "<label kind=\"synchronisation\">a!</label></transition></template>"
        + "<template><name>Q</name><location id=\"q0\"><name>A</name></location><location id=\"q1\"><name>B</name>"
        + "</location><init ref=\"q0\"/><transition><source ref=\"q0\"/><target ref=\"q1\"/>"
        + "<label kind=\"synchronisation\">a?</label></transition></template>"
        + "<instantiation></instantiation><system>system P, Q;</system></nta>";

    /**
     * Every listener call from the engine lands here; tests take the first entry off and then
     * expect the vector to be empty.
     */
    final Vector errors = new Vector();
    /**
     * Filled only by the upload callback; upload removes the entry again, so results is empty
     * between calls.
     */
    final Vector results = new Vector();

    /** An engine set up and started as MainWindow does, on the stand-in. */
    Engine engine(int mode) {
        Engine engine = new Engine();
        engine.setServerCommand("stubs/engine/server");
        engine.setServerArguments("");
        engine.setServerHost("localhost");
        engine.setMode(mode);
        engine.start();
        engine.addListener(errors::addElement);
        return engine;
    }

    TalvitecDocument document(String xml) throws Exception {
        File file = dir.resolve("m.xml").toFile();
        Files.writeString(file.toPath(), xml);
        // ModelTest's window is static and shared, so it is started once, by whichever test first
        // needs it.
        if (ModelTest.w == null) {
            ModelTest.start();
        }
        TalvitecDocument document = MainWindow.parseDocumentOf(ModelTest.w, file.toURI().toURL());
        // The model must pass ModelTest.check with no entries, so a failed upload here comes from
        // the engine side and not from the model.
        assertFalse(ModelTest.check(document).hasEntriesFlag());
        return document;
    }

    /** Connects and uploads the document, as compileSystem does. */
    ModelIndex upload(Engine engine, String xml) throws Exception {
        TalvitecDocument document = document(xml);
        engine.connect();
        engine.post(new AckCommand());
        engine.post(new SystemUploadQuery(document) {
            protected void onSystemUploaded(ModelIndex index) {
                results.addElement(index);
            }
        });
        engine.waitForIdle();
        // Null when the upload callback never ran, as when the engine could not be reached.
        return results.isEmpty() ? null : (ModelIndex) results.remove(0);
    }

    @Test
    public void anUnreachableRemoteEngineReachesOnError() throws Exception {
        // Binding port 0 takes a free port, and closing the socket at once leaves that port with
        // nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            Main.serverPort = closed.getLocalPort();
        }
        Engine engine = engine(Engine.REMOTE);
        // Main.serverPort is static; it is set back to 2350 so later tests do not inherit the
        // closed port.
        Main.serverPort = 2350;
        assertNull(upload(engine, MODEL));
        assertTrue(errors.remove(0) instanceof SemanticException);
        // Exactly one error is expected, and the engine must have stopped.
        assertTrue(errors.isEmpty() && !engine.isRunning());
        engine.shutdown();
    }

    @Test
    public void aStartedServerIsReachedOnThePortItPrints() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            Main.isJava118 = true;
            Engine engine = engine(Engine.LOCAL);
            engine.setServerCommand("echo " + server.getLocalPort());
            engine.connect();
            engine.waitForIdle();
            // The flag is cleared before the asserts, so a failing assert below does not leave it
            // set for later tests.
            Main.isJava118 = false;
            assertTrue(errors.isEmpty());
            // The command only prints the test socket's port, so the engine's socket must have
            // taken its port from that output.
            assertEquals(server.getLocalPort(), engine.socket.getPort());
            engine.shutdown();
        }
    }

    @Test
    public void longTokensABlockAfterANumberAndABlockCutOffAreRead() throws Throwable {
        // With this input the 300-character word comes back whole as token 2 and " 5" as token 4;
        // the block after it is "\nab\n", ending at the "." line; "c" is a token 2; and "d" has no
        // "." line after it, so reading a block throws.
        Tokenizer tokens = new Tokenizer(new ByteArrayInputStream(("x".repeat(300) + " 5\nab\n.\nc\nd").getBytes()));
        assertEquals(2, tokens.nextToken());
        assertEquals(300, tokens.getText().length());
        assertEquals(4, tokens.nextToken());
        assertEquals("\nab\n", tokens.readIdentifierBlock());
        assertEquals(2, tokens.nextToken());
        assertEquals("c", tokens.getText());
        assertThrows(IOException.class, tokens::readIdentifierBlock);
    }

    @Test
    public void blocksOfEveryLengthAreRead() throws Throwable {
        // Text lengths 253 to 257 straddle 256; each block is length-1 x's plus a newline, so it
        // is exactly length characters long.
        for (int length = 253; length < 258; length++) {
            String text = "x".repeat(length - 1) + "\n";
            try {
                // An "error" reply makes perform throw a SemanticException whose message is the
                // block that follows, up to the "." line.
                new AckCommand().perform(null, new ByteArrayInputStream(("error\n" + text + ".\n").getBytes()));
                fail();
            } catch (SemanticException e) {
                assertEquals(text, e.getMessage());
            }
        }
    }
}
