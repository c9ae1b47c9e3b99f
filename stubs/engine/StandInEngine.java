/*
 * STAND-IN for the engine program (the verifier/simulator server that the GUI starts as
 * enginePath + engineName). The real program is not available; this is a small replacement
 * written from what the GUI sends and reads (unnamed.ServerSession and its subclasses). It reads
 * the uploaded system in the textual process/state/trans form that unnamed.TemplateWriter
 * writes, explores the timed automata with zones (DBMs) and model checks E<>, A[], E[] and A<>.
 *
 * Usage: java StandInEngine [port]   (no port: protocol on stdin/stdout; port: loopback server)
 */
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class StandInEngine {

    public static void main(String[] args) throws Exception {
        int port = -1;
        for (String a : args) {
            if (a.matches("\\d+")) {
                port = Integer.parseInt(a);
            }
        }
        if (port < 0) {
            run(System.in, System.out);
            return;
        }
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            while (true) {
                // Each connection gets an engine process of its own, ended when the connection
                // closes (as the program does on Cancel), so a long check never blocks the next.
                Socket s = server.accept();
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                        System.getProperty("java.class.path"), "StandInEngine")
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                pump(s.getInputStream(), p.getOutputStream(), p, s);
                pump(p.getInputStream(), s.getOutputStream(), p, s);
            }
        }
    }

    /** Copies in to out on a thread of its own; at the end of either, both ends are closed. */
    static void pump(InputStream in, OutputStream out, Process p, Socket s) {
        new Thread(() -> {
            byte[] b = new byte[4096];
            try {
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // The other end is gone.
            }
            p.destroy();
            try {
                s.close();
            } catch (IOException e) {
            }
        }).start();
    }

    /** Serves one connection on a thread with a large stack (the E[] search is recursive). */
    static void run(InputStream in, OutputStream out) throws Exception {
        Session session = new Session(in, out);
        Thread t = new Thread(null, session, "session", 1L << 29);
        t.start();
        t.join();
    }

    /** An error that is answered with an error reply. */
    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Protocol
    // ---------------------------------------------------------------------------------------------

    static final class Session implements Runnable {
        private final BufferedReader in;
        private final OutputStream out;
        private Model model;
        private int order;
        private boolean trace;

        Session(InputStream in, OutputStream out) {
            this.in = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            this.out = new BufferedOutputStream(out);
        }

        public void run() {
            try {
                reply("ok\nTALVITEC engine stand-in\n.\n");
                String cmd;
                while ((cmd = in.readLine()) != null && !cmd.trim().equals("quit")) {
                    cmd = cmd.trim();
                    if (cmd.isEmpty()) {
                        continue;
                    }
                    String answer;
                    try {
                        answer = "ok\n" + perform(cmd);
                    } catch (Failure f) {
                        answer = error(f.getMessage());
                    } catch (RuntimeException e) {
                        answer = error("Internal error: " + e);
                    }
                    reply(answer);
                }
            } catch (IOException e) {
                // Connection gone: the session ends.
            }
        }

        private String perform(String cmd) throws IOException {
            switch (cmd) {
                case "newSystem": {
                    model = null;
                    model = new Model(block());
                    return String.join(" ", model.intNames) + "\n" + String.join(" ", model.clockNames) + "\n.\n";
                }
                case "getInitialState": {
                    State s = loaded().initial();
                    return s == null ? ".\n" : model.write(s);
                }
                case "getTransitions": {
                    State s = readState(loaded());
                    StringBuilder sb = new StringBuilder();
                    for (State t : model.successors(s)) {
                        sb.append(model.write(t)).append(t.trans).append(".\n");
                    }
                    return sb.append(".\n").toString();
                }
                case "setOptions": {
                    for (String line : block().split("\n")) {
                        String[] kv = line.trim().split("\\s+");
                        if (kv.length == 2 && kv[0].equals("order")) {
                            order = Integer.parseInt(kv[1]);
                        } else if (kv.length == 2 && kv[0].equals("trace")) {
                            trace = kv[1].equals("1");
                        }
                    }
                    return ".\n";
                }
                case "modelCheck": {
                    String query = block();
                    return new Checker(loaded(), order == 1).check(query, trace);
                }
                default:
                    throw new Failure("Unknown command: " + cmd);
            }
        }

        private Model loaded() {
            if (model == null) {
                throw new Failure("No system loaded");
            }
            return model;
        }

        /** Lines up to a line holding only ".". */
        private String block() throws IOException {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null && !line.trim().equals(".")) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        }

        private int number() throws IOException {
            String line = in.readLine();
            try {
                return Integer.parseInt(line.trim());
            } catch (RuntimeException e) {
                throw new Failure("Malformed state: '" + line + "'");
            }
        }

        /** Skips the "." line that ends a part of a state. */
        private void endMark() throws IOException {
            if (in.readLine() == null) {
                throw new EOFException();
            }
        }

        /** A state as the GUI sends it back: locations, zone constraints, integers. */
        private State readState(Model m) throws IOException {
            State s = new State();
            s.loc = new int[m.procs.size()];
            for (int p = 0; p < s.loc.length; p++) {
                s.loc[p] = number();
            }
            endMark();
            int n = m.clockNames.size();
            s.zone = Zone.unbounded(n);
            String line;
            while (!(line = in.readLine()).trim().equals(".")) {
                int i = Integer.parseInt(line.trim()), j = number(), w = number();
                endMark();
                s.zone[i * n + j] = Math.min(s.zone[i * n + j], w ^ 1);
            }
            Zone.close(s.zone);
            s.var = new int[m.intNames.size()];
            for (int v = 0; v < s.var.length; v++) {
                s.var[v] = number();
            }
            endMark();
            s.canDelay = m.delayable(s.loc, s.var);
            return s;
        }

        private static String error(String message) {
            StringBuilder sb = new StringBuilder();
            for (char c : message.toCharArray()) {
                sb.append(c == '\n' || (c >= ' ' && c < 127) ? c : '?');
            }
            return "error\n" + ("\n" + sb + "\n").replace("\n.\n", "\n .\n").substring(1) + ".\n";
        }

        private void reply(String s) throws IOException {
            out.write(s.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Zones: difference bound matrices. An entry is (c << 1) | 1 for "<= c" and c << 1 for "< c".
    // ---------------------------------------------------------------------------------------------

    static final class Zone {
        static final int INF = Integer.MAX_VALUE, LE0 = 1;

        static int bound(int c, boolean strict) {
            return (c << 1) | (strict ? 0 : 1);
        }

        static int add(int x, int y) {
            return x == INF || y == INF ? INF : ((x & ~1) + (y & ~1)) | (x & y & 1);
        }

        /** Negation of x_i - x_j (bound b), as a bound on x_j - x_i. */
        static int negate(int b) {
            return ((-(b >> 1)) << 1) | (1 - (b & 1));
        }

        static int[] zero(int n) {
            int[] d = new int[n * n];
            Arrays.fill(d, LE0);
            return d;
        }

        /** Only clocks >= 0. */
        static int[] unbounded(int n) {
            int[] d = new int[n * n];
            Arrays.fill(d, INF);
            for (int i = 0; i < n; i++) {
                d[i] = LE0;
                d[i * n + i] = LE0;
            }
            return d;
        }

        /** Closes the matrix; false if it is empty. */
        static boolean close(int[] d) {
            int n = (int) Math.sqrt(d.length);
            for (int k = 0; k < n; k++) {
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < n; j++) {
                        int s = add(d[i * n + k], d[k * n + j]);
                        if (s < d[i * n + j]) {
                            d[i * n + j] = s;
                        }
                    }
                }
            }
            for (int i = 0; i < n; i++) {
                if (d[i * n + i] < LE0) {
                    return false;
                }
            }
            return true;
        }

        /** Intersects with the constraints {i, j, bound}; false if the result is empty. */
        static boolean and(int[] d, List<int[]> cs) {
            int n = (int) Math.sqrt(d.length);
            for (int[] c : cs) {
                d[c[0] * n + c[1]] = Math.min(d[c[0] * n + c[1]], c[2]);
            }
            return cs.isEmpty() || close(d);
        }

        static void up(int[] d) {
            int n = (int) Math.sqrt(d.length);
            for (int i = 1; i < n; i++) {
                d[i * n] = INF;
            }
        }

        static void reset(int[] d, int x, int v) {
            int n = (int) Math.sqrt(d.length);
            for (int j = 0; j < n; j++) {
                d[x * n + j] = add(bound(v, false), d[j]);
                d[j * n + x] = add(d[j * n], bound(-v, false));
            }
            d[x * n + x] = LE0;
        }

        /** Classic extrapolation by the maximal constant of each clock. */
        static void extrapolate(int[] d, int[] max) {
            int n = max.length;
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    if (i == j || d[i * n + j] == INF) {
                        continue;
                    }
                    if (d[i * n + j] > bound(max[i], false)) {
                        d[i * n + j] = INF;
                    } else if (d[i * n + j] < bound(-max[j], true)) {
                        d[i * n + j] = bound(-max[j], true);
                    }
                }
            }
            close(d);
        }

        static boolean includes(int[] big, int[] small) {
            for (int k = 0; k < big.length; k++) {
                if (big[k] < small[k]) {
                    return false;
                }
            }
            return true;
        }

        /** No clock has an upper bound. */
        static boolean isUnbounded(int[] d) {
            int n = (int) Math.sqrt(d.length);
            for (int i = 1; i < n; i++) {
                if (d[i * n] != INF) {
                    return false;
                }
            }
            return true;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // The system
    // ---------------------------------------------------------------------------------------------

    /** A name in a scope: n const, v int slot, a array (slot, size), k clock, c channel. */
    static final class Sym {
        final char kind;
        final int val, size;

        Sym(char kind, int val, int size) {
            this.kind = kind;
            this.val = val;
            this.size = size;
        }
    }

    /**
     * An expression node. op: n number, v int slot, x array element (val slot, size, a index),
     * k clock, c clock constraint (val i, size j, b.val bound), l location (val process, size
     * location), d deadlock, u minus, ~ not, ? conditional, + - * / < L(<=) > G(>=) = ! & | I.
     */
    static final class Ex {
        final char op;
        final int val, size;
        final Ex a, b, c;

        Ex(char op, int val, int size, Ex a, Ex b, Ex c) {
            this.op = op;
            this.val = val;
            this.size = size;
            this.a = a;
            this.b = b;
            this.c = c;
        }

        static Ex num(int v) {
            return new Ex('n', v, 0, null, null, null);
        }

        static Ex of(char op, Ex a, Ex b) {
            return new Ex(op, 0, 0, a, b, null);
        }

        static Ex clock(int i, int j, int bound) {
            return new Ex('c', i, j, num(bound), null, null);
        }

        boolean hasClock() {
            return op == 'k' || op == 'c' || (a != null && a.hasClock()) || (b != null && b.hasClock())
                    || (c != null && c.hasClock());
        }
    }

    static final class Loc {
        String name;
        char kind = 'n';
        List<int[]> inv = new ArrayList<>();
    }

    static final class Edge {
        int src, dst, chan = -1, number;
        char dir;
        List<Ex> guard = new ArrayList<>();
        List<int[]> clockGuard = new ArrayList<>();
        List<Ex[]> assign = new ArrayList<>();
    }

    static final class Proc {
        String name;
        List<Loc> locs = new ArrayList<>();
        List<Edge> edges = new ArrayList<>();
        int init;
        Map<String, Sym> scope;
        Map<String, Integer> locIndex = new HashMap<>();
    }

    static final class State {
        int[] loc, var, zone;
        boolean canDelay;
        State parent;
        String trans = "";

        String key() {
            return Arrays.toString(loc) + Arrays.toString(var);
        }

        State with(int[] z) {
            State s = new State();
            s.loc = loc;
            s.var = var;
            s.zone = z;
            s.canDelay = canDelay;
            s.parent = parent;
            s.trans = trans;
            return s;
        }
    }

    static final class Template {
        String name;
        List<String[]> formals = new ArrayList<>();
        int body;
    }

    /** A system read from the text that TemplateWriter writes. */
    static final class Model {
        final List<String> intNames = new ArrayList<>(), clockNames = new ArrayList<>();
        final List<int[]> slots = new ArrayList<>();
        final List<Boolean> urgentChans = new ArrayList<>();
        final List<Proc> procs = new ArrayList<>();
        int[] max;
        private final Map<String, Sym> global = new HashMap<>();
        private final Map<String, Integer> maxByClock = new HashMap<>();

        @SuppressWarnings("unchecked")
        Model(String text) {
            clockNames.add("t(0)");
            Parser p = new Parser(text, this, global);
            Map<String, Template> templates = new HashMap<>();
            Map<String, Object[]> instances = new HashMap<>();
            while (p.declaration("")) {
            }
            while (p.accept("process")) {
                Template t = new Template();
                t.name = p.ident();
                if (p.accept("(")) {
                    p.formals(t.formals);
                    p.expect(")");
                }
                p.expect("{");
                t.body = p.pos;
                p.skipBlock();
                templates.put(t.name, t);
            }
            while (!p.peek("system")) {
                String name = p.ident();
                p.expect(":=");
                String base = p.ident();
                p.expect("(");
                Template t = templates.get(base);
                List<Sym> args = new ArrayList<>();
                if (t != null) {
                    for (int i = 0; i < t.formals.size(); i++) {
                        if (i > 0) {
                            p.expect(",");
                        }
                        args.add(p.argument(t.formals.get(i)[1]));
                    }
                } else if (instances.containsKey(base)) {
                    Object[] inst = instances.get(base);
                    t = (Template) inst[0];
                    args = (List<Sym>) inst[1];
                } else {
                    throw new Failure("Unknown template " + base);
                }
                p.expect(")");
                p.expect(";");
                instances.put(name, new Object[] {t, args});
            }
            p.expect("system");
            List<String> names = new ArrayList<>();
            do {
                names.add(p.ident());
            } while (p.accept(","));
            for (String name : names) {
                Object[] inst = instances.get(name);
                if (inst == null && templates.containsKey(name)) {
                    inst = new Object[] {templates.get(name), new ArrayList<Sym>()};
                }
                if (inst == null) {
                    throw new Failure("Unknown process " + name);
                }
                procs.add(process(p, name, (Template) inst[0], (List<Sym>) inst[1]));
            }
            max = new int[clockNames.size()];
            for (int i = 0; i < max.length; i++) {
                max[i] = maxByClock.getOrDefault(clockNames.get(i), 0);
            }
        }

        void noteMax(int clock, int value) {
            if (clock > 0) {
                maxByClock.merge(clockNames.get(clock), Math.abs(value), Math::max);
            }
        }

        int newSlot(String name, int lo, int hi, int init) {
            if (init < lo || init > hi) {
                throw new Failure("Initial value of " + name + " is out of range");
            }
            intNames.add(name);
            slots.add(new int[] {lo, hi, init});
            return slots.size() - 1;
        }

        private Proc process(Parser p, String name, Template t, List<Sym> args) {
            Proc proc = new Proc();
            proc.name = name;
            proc.scope = new HashMap<>(global);
            for (int i = 0; i < args.size(); i++) {
                proc.scope.put(t.formals.get(i)[0], args.get(i));
            }
            p.pos = t.body;
            p.scope = proc.scope;
            while (p.declaration(name + ".")) {
            }
            p.expect("state");
            do {
                Loc l = new Loc();
                l.name = p.ident();
                proc.locIndex.put(l.name, proc.locs.size());
                if (p.accept("{")) {
                    l.inv = p.clockList(p.expr(), "invariant");
                    while (p.accept(",")) {
                        l.inv.addAll(p.clockList(p.expr(), "invariant"));
                    }
                    p.expect("}");
                }
                proc.locs.add(l);
            } while (p.accept(","));
            p.expect(";");
            for (String kind : new String[] {"commit", "urgent"}) {
                if (p.accept(kind)) {
                    do {
                        proc.locs.get(loc(proc, p.ident())).kind = kind.charAt(0);
                    } while (p.accept(","));
                    p.expect(";");
                }
            }
            p.expect("init");
            proc.init = loc(proc, p.ident());
            p.expect(";");
            if (p.accept("trans")) {
                do {
                    Edge e = new Edge();
                    e.number = proc.edges.size() + 1;
                    e.src = loc(proc, p.ident());
                    p.expect("->");
                    e.dst = loc(proc, p.ident());
                    p.expect("{");
                    while (!p.accept("}")) {
                        if (p.accept("guard")) {
                            do {
                                Ex g = p.expr();
                                if (g.hasClock()) {
                                    e.clockGuard.addAll(p.clockList(g, "guard"));
                                } else {
                                    e.guard.add(g);
                                }
                            } while (p.accept(","));
                        } else if (p.accept("sync")) {
                            Sym c = proc.scope.get(p.ident());
                            if (c == null || c.kind != 'c') {
                                throw new Failure("Not a channel in " + name + ": " + p.last());
                            }
                            e.chan = c.val;
                            e.dir = p.next().charAt(0);
                            if (e.dir != '!' && e.dir != '?') {
                                throw new Failure("Syntax error: expected ! or ? after " + p.toks.get(p.pos - 2));
                            }
                        } else {
                            p.expect("assign");
                            do {
                                Ex lhs = p.primary();
                                p.expect(":=");
                                Ex rhs = p.expr();
                                if (lhs.op == 'k') {
                                    int v = p.constant(rhs);
                                    noteMax(lhs.val, v);
                                    rhs = Ex.num(v);
                                } else if (lhs.op != 'v' && lhs.op != 'x') {
                                    throw new Failure("Cannot assign to this in " + name + " near " + p.last());
                                }
                                e.assign.add(new Ex[] {lhs, rhs});
                            } while (p.accept(","));
                        }
                        p.expect(";");
                    }
                    proc.edges.add(e);
                } while (p.accept(","));
                p.expect(";");
            }
            p.expect("}");
            p.scope = global;
            return proc;
        }

        private static int loc(Proc proc, String name) {
            Integer i = proc.locIndex.get(name);
            if (i == null) {
                throw new Failure("Unknown location " + name + " in " + proc.name);
            }
            return i;
        }

        // ----- semantics -----

        int eval(Ex e, int[] var) {
            switch (e.op) {
                case 'n': return e.val;
                case 'v': return var[e.val];
                case 'x': return var[e.val + index(e, var)];
                case 'u': return -eval(e.a, var);
                case '~': return eval(e.a, var) == 0 ? 1 : 0;
                case '?': return eval(e.a, var) != 0 ? eval(e.b, var) : eval(e.c, var);
                case '&': return eval(e.a, var) != 0 && eval(e.b, var) != 0 ? 1 : 0;
                case '|': return eval(e.a, var) != 0 || eval(e.b, var) != 0 ? 1 : 0;
                case 'I': return eval(e.a, var) == 0 || eval(e.b, var) != 0 ? 1 : 0;
                default: break;
            }
            int x = eval(e.a, var), y = eval(e.b, var);
            switch (e.op) {
                case '+': return x + y;
                case '-': return x - y;
                case '*': return x * y;
                case '/':
                    if (y == 0) {
                        throw new Failure("Division by zero");
                    }
                    return x / y;
                case '<': return x < y ? 1 : 0;
                case 'L': return x <= y ? 1 : 0;
                case '>': return x > y ? 1 : 0;
                case 'G': return x >= y ? 1 : 0;
                case '=': return x == y ? 1 : 0;
                case '!': return x != y ? 1 : 0;
                default: throw new Failure("Clock or location not allowed in this position");
            }
        }

        private int index(Ex e, int[] var) {
            int i = eval(e.a, var);
            if (i < 0 || i >= e.size) {
                throw new Failure("Array index " + i + " out of range in " + intNames.get(e.val));
            }
            return i;
        }

        private boolean enabled(Edge e, int[] var) {
            for (Ex g : e.guard) {
                if (eval(g, var) == 0) {
                    return false;
                }
            }
            return true;
        }

        private void update(Edge e, int[] var, int[] zone) {
            for (Ex[] a : e.assign) {
                if (a[0].op == 'k') {
                    Zone.reset(zone, a[0].val, a[1].val);
                    continue;
                }
                int v = eval(a[1], var), slot = a[0].op == 'v' ? a[0].val : a[0].val + index(a[0], var);
                int[] range = slots.get(slot);
                if (v < range[0] || v > range[1]) {
                    throw new Failure("Assignment out of range: " + intNames.get(slot) + " := " + v);
                }
                var[slot] = v;
            }
        }

        private boolean invariants(int[] loc, int[] zone) {
            for (int p = 0; p < loc.length; p++) {
                if (!Zone.and(zone, procs.get(p).locs.get(loc[p]).inv)) {
                    return false;
                }
            }
            return true;
        }

        /** Time may pass: no urgent or committed location, no urgent synchronisation enabled. */
        boolean delayable(int[] loc, int[] var) {
            for (int p = 0; p < loc.length; p++) {
                if (procs.get(p).locs.get(loc[p]).kind != 'n') {
                    return false;
                }
                for (Edge e : procs.get(p).edges) {
                    if (e.src == loc[p] && e.dir == '!' && urgentChans.get(e.chan) && enabled(e, var)) {
                        for (int q = 0; q < loc.length; q++) {
                            for (Edge f : procs.get(q).edges) {
                                if (q != p && f.src == loc[q] && f.dir == '?' && f.chan == e.chan && enabled(f, var)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            return true;
        }

        /** Delays if allowed, applies the invariants and extrapolates; false if empty. */
        private boolean finish(State s) {
            s.canDelay = delayable(s.loc, s.var);
            if (!invariants(s.loc, s.zone)) {
                return false;
            }
            if (s.canDelay) {
                Zone.up(s.zone);
                invariants(s.loc, s.zone);
            }
            Zone.extrapolate(s.zone, max);
            return true;
        }

        State initial() {
            State s = new State();
            s.loc = new int[procs.size()];
            for (int p = 0; p < s.loc.length; p++) {
                s.loc[p] = procs.get(p).init;
            }
            s.var = new int[slots.size()];
            for (int v = 0; v < s.var.length; v++) {
                s.var[v] = slots.get(v)[2];
            }
            s.zone = Zone.zero(clockNames.size());
            return finish(s) ? s : null;
        }

        List<State> successors(State s) {
            List<State> result = new ArrayList<>();
            boolean committed = false;
            for (int p = 0; p < s.loc.length; p++) {
                committed |= procs.get(p).locs.get(s.loc[p]).kind == 'c';
            }
            for (int p = 0; p < s.loc.length; p++) {
                boolean pc = procs.get(p).locs.get(s.loc[p]).kind == 'c';
                for (Edge e : procs.get(p).edges) {
                    if (e.src != s.loc[p] || e.dir == '?') {
                        continue;
                    }
                    if (e.dir == 0) {
                        if (!committed || pc) {
                            fire(s, p, e, -1, null, result);
                        }
                        continue;
                    }
                    for (int q = 0; q < s.loc.length; q++) {
                        boolean qc = procs.get(q).locs.get(s.loc[q]).kind == 'c';
                        for (Edge f : procs.get(q).edges) {
                            if (q != p && f.src == s.loc[q] && f.dir == '?' && f.chan == e.chan
                                    && (!committed || pc || qc)) {
                                fire(s, p, e, q, f, result);
                            }
                        }
                    }
                }
            }
            return result;
        }

        private void fire(State s, int p, Edge e, int q, Edge f, List<State> result) {
            if (!enabled(e, s.var) || (f != null && !enabled(f, s.var))) {
                return;
            }
            State t = new State();
            t.zone = s.zone.clone();
            if (!Zone.and(t.zone, e.clockGuard) || (f != null && !Zone.and(t.zone, f.clockGuard))) {
                return;
            }
            t.var = s.var.clone();
            update(e, t.var, t.zone);
            t.loc = s.loc.clone();
            t.loc[p] = e.dst;
            t.trans = p + " " + e.number + "\n";
            if (f != null) {
                update(f, t.var, t.zone);
                t.loc[q] = f.dst;
                String pair = q + " " + f.number + "\n";
                t.trans = q < p ? pair + t.trans : t.trans + pair;
            }
            t.parent = s;
            if (finish(t)) {
                result.add(t);
            }
        }

        String write(State s) {
            StringBuilder sb = new StringBuilder();
            for (int l : s.loc) {
                sb.append(l).append('\n');
            }
            sb.append(".\n");
            int n = max.length;
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    int w = s.zone[i * n + j];
                    if (i != j && w != Zone.INF) {
                        sb.append(i).append('\n').append(j).append('\n').append(w ^ 1).append("\n.\n");
                    }
                }
            }
            sb.append(".\n");
            for (int v : s.var) {
                sb.append(v).append('\n');
            }
            return sb.append(".\n").toString();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Parser of the system text and of queries
    // ---------------------------------------------------------------------------------------------

    static final class Parser {
        final List<String> toks = new ArrayList<>();
        int pos;
        Map<String, Sym> scope;
        final Model model;
        boolean query;

        Parser(String text, Model model, Map<String, Sym> scope) {
            this.model = model;
            this.scope = scope;
            int i = 0, n = text.length();
            while (i < n) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (text.startsWith("//", i)) {
                    while (i < n && text.charAt(i) != '\n') {
                        i++;
                    }
                } else if (text.startsWith("/*", i)) {
                    int end = text.indexOf("*/", i + 2);
                    i = end < 0 ? n : end + 2;
                } else if (Character.isLetterOrDigit(c) || c == '_') {
                    int start = i;
                    while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
                        i++;
                    }
                    toks.add(text.substring(start, i));
                } else {
                    String two = i + 1 < n ? text.substring(i, i + 2) : "";
                    boolean pair = Arrays.asList("->", ":=", "<=", ">=", "==", "!=", "&&", "||").contains(two);
                    toks.add(pair ? two : String.valueOf(c));
                    i += pair ? 2 : 1;
                }
            }
        }

        boolean atEnd() {
            return pos >= toks.size();
        }

        boolean peek(String s) {
            return !atEnd() && toks.get(pos).equals(s);
        }

        String last() {
            return pos == 0 ? "" : toks.get(pos - 1);
        }

        String next() {
            if (atEnd()) {
                throw new Failure("Unexpected end of text");
            }
            return toks.get(pos++);
        }

        boolean accept(String s) {
            if (peek(s)) {
                pos++;
                return true;
            }
            return false;
        }

        void expect(String s) {
            if (!accept(s)) {
                throw new Failure("Syntax error: expected '" + s + "' but found '"
                        + (atEnd() ? "end of text" : toks.get(pos)) + "' after '" + last() + "'");
            }
        }

        String ident() {
            String s = next();
            if (!Character.isLetter(s.charAt(0)) && s.charAt(0) != '_') {
                throw new Failure("Syntax error: expected a name but found '" + s + "'");
            }
            return s;
        }

        void skipBlock() {
            for (int depth = 1; depth > 0; ) {
                String s = next();
                depth += s.equals("{") ? 1 : s.equals("}") ? -1 : 0;
            }
        }

        /** One declaration (names get the prefix); false if none follows. */
        boolean declaration(String prefix) {
            if (accept("const")) {
                accept("int");
                String name = ident();
                if (!accept("=")) {
                    accept(":=");
                }
                scope.put(name, new Sym('n', constant(expr()), 0));
                expect(";");
                return true;
            }
            boolean urgent = accept("urgent");
            if (urgent || peek("chan") || peek("clock") || peek("int")) {
                String type = next();
                int lo = -32767, hi = 32767;
                if (type.equals("int") && accept("[")) {
                    lo = constant(expr());
                    expect(",");
                    hi = constant(expr());
                    expect("]");
                }
                do {
                    String name = ident();
                    if (type.equals("chan")) {
                        model.urgentChans.add(urgent);
                        scope.put(name, new Sym('c', model.urgentChans.size() - 1, 0));
                    } else if (type.equals("clock")) {
                        model.clockNames.add(prefix + name);
                        scope.put(name, new Sym('k', model.clockNames.size() - 1, 0));
                    } else if (!type.equals("int")) {
                        throw new Failure("Syntax error near '" + type + "'");
                    } else if (accept("[")) {
                        int size = constant(expr());
                        expect("]");
                        int base = model.slots.size();
                        for (int k = 0; k < size; k++) {
                            model.newSlot(prefix + name + "[" + k + "]", lo, hi, Math.max(lo, Math.min(hi, 0)));
                        }
                        scope.put(name, new Sym('a', base, size));
                    } else {
                        int init = accept(":=") ? constant(expr()) : 0;
                        scope.put(name, new Sym('v', model.newSlot(prefix + name, lo, hi, init), 0));
                    }
                } while (accept(","));
                expect(";");
                return true;
            }
            return false;
        }

        /** Formal parameters: {name, kind} with kind const, int, array, clock or chan. */
        void formals(List<String[]> out) {
            if (peek(")")) {
                return;
            }
            do {
                String kind;
                if (accept("const")) {
                    kind = "const";
                    accept("int");
                } else {
                    accept("urgent");
                    kind = next();
                    if (kind.equals("int") && accept("[")) {
                        skipTo("]");
                    }
                }
                do {
                    String name = ident();
                    String k = kind;
                    if (accept("[")) {
                        skipTo("]");
                        k = "array";
                    }
                    out.add(new String[] {name, k});
                } while (accept(","));
            } while (accept(";"));
        }

        private void skipTo(String s) {
            while (!next().equals(s)) {
            }
        }

        /** An actual argument for a formal of the given kind, in the global scope. */
        Sym argument(String kind) {
            if (kind.equals("const")) {
                return new Sym('n', constant(expr()), 0);
            }
            if (kind.equals("int")) {
                Ex e = expr();
                return e.op == 'v' ? new Sym('v', e.val, 0)
                        : e.op == 'x' ? new Sym('v', e.val + constant(e.a), 0) : new Sym('n', constant(e), 0);
            }
            Sym s = scope.get(ident());
            if (s == null || s.kind == 'n' || s.kind == 'v') {
                throw new Failure("Bad argument '" + last() + "'");
            }
            return s;
        }

        int constant(Ex e) {
            try {
                return model.eval(e, null);
            } catch (NullPointerException ex) {
                throw new Failure("Not a constant expression near '" + last() + "'");
            }
        }

        /** A guard item or an invariant as clock constraints {i, j, bound}. */
        List<int[]> clockList(Ex e, String what) {
            List<int[]> out = new ArrayList<>();
            if (e.op == '&') {
                out.addAll(clockList(e.a, what));
                out.addAll(clockList(e.b, what));
            } else if (e.op == 'c') {
                out.add(new int[] {e.val, e.size, e.a.val});
            } else {
                throw new Failure("Not a clock constraint in " + what + " near '" + last() + "'");
            }
            return out;
        }

        // expr := imply ['?' expr ':' expr]
        Ex expr() {
            Ex c = imply();
            if (accept("?")) {
                Ex a = expr();
                expect(":");
                return new Ex('?', 0, 0, c, a, expr());
            }
            return c;
        }

        private Ex imply() {
            Ex a = or();
            return accept("imply") ? Ex.of('I', a, imply()) : a;
        }

        private Ex or() {
            Ex a = and();
            while (accept("or") || accept("||")) {
                a = Ex.of('|', a, and());
            }
            return a;
        }

        private Ex and() {
            Ex a = not();
            while (accept("and") || accept("&&")) {
                a = Ex.of('&', a, not());
            }
            return a;
        }

        private Ex not() {
            if (query && (accept("not") || accept("!"))) {
                return Ex.of('~', not(), null);
            }
            return relation();
        }

        private Ex relation() {
            Ex a = sum();
            String[] ops = {"<", "<=", ">", ">=", "==", "!="};
            for (int k = 0; k < ops.length; k++) {
                if (accept(ops[k])) {
                    Ex b = sum();
                    char op = "<L>G=!".charAt(k);
                    return a.hasClock() || b.hasClock() ? clockRelation(a, b, op) : Ex.of(op, a, b);
                }
            }
            return a;
        }

        /** a op b with clocks, as constraints x_i - x_j ~ c. */
        private Ex clockRelation(Ex a, Ex b, char op) {
            Map<Integer, Integer> coef = new TreeMap<>();
            int k = linear(a, 1, coef) + linear(b, -1, coef);
            int i = 0, j = 0;
            for (Map.Entry<Integer, Integer> c : coef.entrySet()) {
                if (c.getValue() == 1 && i == 0) {
                    i = c.getKey();
                } else if (c.getValue() == -1 && j == 0) {
                    j = c.getKey();
                } else if (c.getValue() != 0) {
                    throw new Failure("Unsupported clock constraint near '" + last() + "'");
                }
            }
            model.noteMax(i, k);
            model.noteMax(j, k);
            // x_i - x_j + k op 0
            Ex le = Ex.clock(i, j, Zone.bound(-k, op == '<')), ge = Ex.clock(j, i, Zone.bound(k, op == '>'));
            switch (op) {
                case '<': case 'L': return le;
                case '>': case 'G': return ge;
                case '=': return Ex.of('&', le, ge);
                default: return Ex.of('|', Ex.clock(i, j, Zone.bound(-k, true)), Ex.clock(j, i, Zone.bound(k, true)));
            }
        }

        private int linear(Ex e, int sign, Map<Integer, Integer> coef) {
            switch (e.op) {
                case 'k':
                    coef.merge(e.val, sign, Integer::sum);
                    return 0;
                case '+': return linear(e.a, sign, coef) + linear(e.b, sign, coef);
                case '-': return linear(e.a, sign, coef) + linear(e.b, -sign, coef);
                case 'u': return linear(e.a, -sign, coef);
                default:
                    if (e.hasClock()) {
                        throw new Failure("Unsupported clock expression near '" + last() + "'");
                    }
                    return sign * constant(e);
            }
        }

        private Ex sum() {
            Ex a = product();
            while (peek("+") || peek("-")) {
                a = Ex.of(next().charAt(0), a, product());
            }
            return a;
        }

        private Ex product() {
            Ex a = unary();
            while (peek("*") || peek("/")) {
                a = Ex.of(next().charAt(0), a, unary());
            }
            return a;
        }

        private Ex unary() {
            return accept("-") ? Ex.of('u', unary(), null) : primary();
        }

        Ex primary() {
            if (accept("(")) {
                Ex e = expr();
                expect(")");
                return e;
            }
            String t = next();
            if (Character.isDigit(t.charAt(0))) {
                try {
                    return Ex.num(Integer.parseInt(t));
                } catch (NumberFormatException e) {
                    throw new Failure("Bad number '" + t + "'");
                }
            }
            Map<String, Sym> names = scope;
            if (query && t.equals("deadlock")) {
                return Ex.of('d', null, null);
            }
            if (query && peek(".")) {
                int p = 0;
                while (p < model.procs.size() && !model.procs.get(p).name.equals(t)) {
                    p++;
                }
                if (p == model.procs.size()) {
                    throw new Failure("Unknown process '" + t + "'");
                }
                pos++;
                t = ident();
                Integer l = model.procs.get(p).locIndex.get(t);
                if (l != null) {
                    return new Ex('l', p, l, null, null, null);
                }
                names = model.procs.get(p).scope;
            }
            Sym s = names.get(t);
            if (s == null) {
                throw new Failure("Unknown name '" + t + "'");
            }
            switch (s.kind) {
                case 'n': return Ex.num(s.val);
                case 'v': return new Ex('v', s.val, 0, null, null, null);
                case 'k': return new Ex('k', s.val, 0, null, null, null);
                case 'a':
                    expect("[");
                    Ex index = expr();
                    expect("]");
                    return new Ex('x', s.val, s.size, index, null, null);
                default: throw new Failure("Channel '" + t + "' in an expression");
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Model checking
    // ---------------------------------------------------------------------------------------------

    static final class Checker {
        private final Model m;
        private final boolean depthFirst;
        private Map<String, List<State>> passed = new HashMap<>();
        private List<State> prefix, cycle;

        Checker(Model m, boolean depthFirst) {
            this.m = m;
            this.depthFirst = depthFirst;
        }

        String check(String query, boolean trace) {
            int[] saved = m.max.clone();
            try {
                Parser p = new Parser(query, m, m.global);
                p.query = true;
                String quant = p.next() + p.next() + p.next();
                if (!Arrays.asList("E<>", "A[]", "E[]", "A<>").contains(quant)) {
                    throw new Failure("A query starts with E<>, A[], E[] or A<>");
                }
                Ex f = p.expr();
                if (!p.atEnd()) {
                    throw new Failure("Syntax error in query near '" + p.toks.get(p.pos) + "'");
                }
                for (int i = 0; i < m.max.length; i++) {
                    m.max[i] = Math.max(m.max[i], m.maxByClock.getOrDefault(m.clockNames.get(i), 0));
                }
                boolean universal = quant.charAt(0) == 'A';
                f = normal(f, universal);
                boolean found = quant.charAt(1) == '<' && quant.charAt(0) == 'E' || quant.equals("A[]")
                        ? reach(f) : always(f);
                boolean satisfied = found != universal;
                StringBuilder sb = new StringBuilder(satisfied ? "T\n" : "F\n");
                if (!trace || !found) {
                    return sb.append("0\n0\n.\n").toString();
                }
                sb.append(prefix.size()).append('\n').append(cycle.size()).append('\n');
                for (State s : prefix) {
                    sb.append(m.write(s)).append(s.trans).append(".\n");
                }
                for (State s : cycle) {
                    sb.append(m.write(s)).append(s.trans).append(".\n");
                }
                return sb.append(".\n").toString();
            } finally {
                m.max = saved;
            }
        }

        /** Negation normal form: negations only on atoms without clocks. */
        private Ex normal(Ex e, boolean neg) {
            switch (e.op) {
                case '~': return normal(e.a, !neg);
                case 'I': return normal(Ex.of('|', Ex.of('~', e.a, null), e.b), neg);
                case '&': case '|':
                    return Ex.of((e.op == '&') != neg ? '&' : '|', normal(e.a, neg), normal(e.b, neg));
                case 'c': return neg ? Ex.clock(e.size, e.val, Zone.negate(e.a.val)) : e;
                default: return neg ? Ex.of('~', e, null) : e;
            }
        }

        /** The parts of zone z of state s where f holds. */
        private List<int[]> sat(Ex f, State s, int[] z) {
            List<int[]> out = new ArrayList<>();
            switch (f.op) {
                case '&':
                    for (int[] part : sat(f.a, s, z)) {
                        out.addAll(sat(f.b, s, part));
                    }
                    return out;
                case '|':
                    out.addAll(sat(f.a, s, z));
                    out.addAll(sat(f.b, s, z));
                    return out;
                case 'c':
                    int[] part = z.clone();
                    if (Zone.and(part, List.of(new int[] {f.val, f.size, f.a.val}))) {
                        out.add(part);
                    }
                    return out;
                default:
                    if (truth(f, s)) {
                        out.add(z);
                    }
                    return out;
            }
        }

        private boolean truth(Ex f, State s) {
            switch (f.op) {
                case '~': return !truth(f.a, s);
                case 'l': return s.loc[f.val] == f.size;
                case 'd': return m.successors(s).isEmpty();
                default: return m.eval(f, s.var) != 0;
            }
        }

        /** Not yet covered by a passed state (then it is recorded as passed). */
        private boolean fresh(State s) {
            List<State> same = passed.computeIfAbsent(s.key(), k -> new ArrayList<>());
            for (State t : same) {
                if (Zone.includes(t.zone, s.zone)) {
                    return false;
                }
            }
            same.add(s);
            return true;
        }

        private static List<State> path(State s) {
            LinkedList<State> out = new LinkedList<>();
            for (; s.parent != null; s = s.parent) {
                out.addFirst(s);
            }
            return out;
        }

        /** Searches a reachable state where f holds. */
        private boolean reach(Ex f) {
            State init = m.initial();
            ArrayDeque<State> waiting = new ArrayDeque<>();
            if (init != null) {
                waiting.add(init);
                fresh(init);
            }
            while (!waiting.isEmpty()) {
                State s = depthFirst ? waiting.pollLast() : waiting.pollFirst();
                if (!sat(f, s, s.zone).isEmpty()) {
                    prefix = path(s);
                    cycle = List.of();
                    return true;
                }
                for (State t : m.successors(s)) {
                    if (fresh(t)) {
                        waiting.add(t);
                    }
                }
            }
            return false;
        }

        /** Searches a maximal path (a lasso or an end) on which f always holds. */
        private boolean always(Ex f) {
            State init = m.initial();
            if (init != null) {
                for (int[] z : sat(f, init, init.zone)) {
                    if (dfs(f, init.with(z), new ArrayList<>())) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean dfs(Ex f, State s, List<State> stack) {
            stack.add(s);
            List<State> next = m.successors(s);
            if (next.isEmpty() || (s.canDelay && Zone.isUnbounded(s.zone))) {
                prefix = stack.subList(1, stack.size());
                cycle = List.of();
                return true;
            }
            for (State t : next) {
                for (int[] z : sat(f, t, t.zone)) {
                    State r = t.with(z);
                    // Only an equal zone repeats for ever; a smaller one is followed until it
                    // settles or empties.
                    boolean covered = false;
                    for (int k = 0; k < stack.size(); k++) {
                        State on = stack.get(k);
                        if (on.key().equals(r.key()) && Arrays.equals(on.zone, r.zone)) {
                            prefix = stack.subList(1, k + 1);
                            cycle = new ArrayList<>(stack.subList(k + 1, stack.size()));
                            cycle.add(r);
                            return true;
                        }
                        covered |= on.key().equals(r.key()) && Zone.includes(on.zone, r.zone);
                    }
                    if ((covered || fresh(r)) && dfs(f, r, stack)) {
                        return true;
                    }
                }
            }
            stack.remove(stack.size() - 1);
            return false;
        }
    }
}
