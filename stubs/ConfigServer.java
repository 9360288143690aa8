/*
 * Stand-in for the report server's configuration service (SvfSoFileUtils.serverobject), which
 * cannot be had here. It does the real work over one configuration directory, for every proc the
 * settings program calls: reading, saving and removing files, browsing the file system, choosing
 * the language and keeping users in users.properties (login is required exactly when that file
 * exists).
 *
 * Start: java stubs/ConfigServer.java <config-dir> [port]    (port 44080 by default, loopback only)
 * The program then runs with -Dcodebase=http://localhost:<port>/SvfConfApplet/
 *
 * Header names are sent in lower case as written, because the program looks the response headers
 * up by their exact names; that is why this is a plain socket server.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class ConfigServer {
    public static final String CONTEXT = "/SvfConfApplet/SvfSoFileUtils.serverobject";
    public static final String VERSION = "8.0 (stand-in)";

    protected File fDir;

    public ConfigServer(File dir) {
        fDir = dir.getAbsoluteFile();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/ConfigServer.java <config-dir> [port]");
            System.exit(2);
        }
        ConfigServer server = new ConfigServer(new File(args[0]));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 44080;
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("configuration server on http://localhost:" + port + "/SvfConfApplet/ over " + server.fDir);
        while (true) {
            final Socket s = ss.accept();
            new Thread(() -> server.serve(s)).start();
        }
    }

    /** One request per connection: parses it, runs the proc and answers. */
    protected void serve(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            String[] request = readLine(in).split(" ");
            int length = 0;
            for (String h = readLine(in); h.length() > 0; h = readLine(in)) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            byte[] body = new byte[length];
            in.readFully(body);

            Answer a = new Answer();
            int q = request.length > 1 ? request[1].indexOf('?') : -1;
            if (q < 0 || !request[1].substring(0, q).equals(CONTEXT)) {
                a.fStatus = "404 Not Found";
            } else {
                handle(parseQuery(request[1].substring(q + 1)), body, a);
            }
            OutputStream out = sock.getOutputStream();
            StringBuilder head = new StringBuilder("HTTP/1.0 " + a.fStatus + "\r\n");
            head.append("jobresult: ").append(a.fOk ? "ok" : "ng").append("\r\n");
            for (Map.Entry<String, String> e : a.fHeaders.entrySet()) {
                head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            byte[] content = a.fBody.toByteArray();
            head.append("Content-Type: text/plain\r\nContent-Length: ").append(content.length);
            head.append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes("ISO-8859-1"));
            out.write(content);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void handle(Map<String, String> p, byte[] body, Answer a) throws Exception {
        String proc = p.getOrDefault("proc", "");
        File f = resolve(p.getOrDefault("name", ""));
        if (proc.equals("serverinformation")) {
            a.line("encoding=UTF-8");
            a.line("File.separator=" + File.separator);
            a.fOk = true;
        } else if (proc.equals("acceptlang")) {
            String[] using = p.getOrDefault("using", "").split(",");
            String lang = using[0];
            for (String l : p.getOrDefault("lang", "").split(",")) {
                if (l.length() > 0 && Arrays.asList(using).contains(l)) {
                    lang = l;
                    break;
                }
            }
            a.fHeaders.put("acceptlang", lang);
            a.fHeaders.put("svfver", VERSION);
            a.fOk = true;
        } else if (proc.equals("readproperties")) {
            if (f.isFile()) {
                a.fBody.write(Files.readAllBytes(f.toPath()));
                a.fHeaders.put("filename", URLEncoder.encode(f.getPath(), "UTF-8"));
                a.fOk = true;
            }
        } else if (proc.equals("saveproperties")) {
            if (f.getParentFile() != null && f.getParentFile().isDirectory()) {
                try (OutputStream os = new FileOutputStream(f)) {
                    os.write(body);
                }
                a.fOk = true;
            }
        } else if (proc.equals("removefile")) {
            a.fOk = f.isFile() && f.delete();
        } else if (proc.equals("filelist")) {
            String[] names = f.list();
            if (names != null) {
                Arrays.sort(names);
                for (String n : names) {
                    a.line((new File(f, n).isDirectory() ? "directory:" : "file:") + n);
                }
                a.fOk = true;
            }
        } else if (proc.equals("volumelist")) {
            for (File r : File.listRoots()) {
                a.line(r.getPath());
            }
            a.fOk = true;
        } else if (proc.equals("parentdir")) {
            if (f.getParentFile() != null) {
                a.line(f.getParent());
                a.fOk = true;
            }
        } else if (proc.equals("uselogin")) {
            a.fOk = usersFile().isFile();
        } else {
            userProc(proc, p.getOrDefault("un", ""), p.getOrDefault("pw", ""), a);
        }
    }

    /** login, adduser, removeuser and listuser over users.properties (name=password lines). */
    protected synchronized void userProc(String proc, String un, String pw, Answer a) throws Exception {
        Properties users = new Properties();
        if (usersFile().isFile()) {
            try (InputStream is = new FileInputStream(usersFile())) {
                users.load(is);
            }
        }
        if (proc.equals("login")) {
            a.fOk = un.length() > 0 && pw.equals(users.getProperty(un));
        } else if (proc.equals("listuser")) {
            for (String n : new TreeSet<>(users.stringPropertyNames())) {
                a.line(n + "=");
            }
            a.fOk = true;
        } else if (proc.equals("adduser") || proc.equals("removeuser")) {
            if (proc.equals("adduser") && un.length() > 0) {
                users.setProperty(un, pw);
                a.fOk = true;
            } else if (proc.equals("removeuser") && users.remove(un) != null) {
                a.fOk = true;
            }
            try (OutputStream os = new FileOutputStream(usersFile())) {
                users.store(os, null);
            }
        } else {
            a.fStatus = "400 Bad Request";
        }
    }

    protected File usersFile() {
        return new File(fDir, "users.properties");
    }

    /** A name relative to the configuration directory, unless it is absolute. */
    protected File resolve(String name) {
        File f = new File(name);
        return f.isAbsolute() ? f : new File(fDir, name);
    }

    protected static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> r = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return r;
    }

    protected static String readLine(DataInputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("ISO-8859-1");
    }

    static class Answer {
        String fStatus = "200 OK";
        boolean fOk = false;
        Map<String, String> fHeaders = new HashMap<>();
        ByteArrayOutputStream fBody = new ByteArrayOutputStream();

        void line(String s) throws Exception {
            fBody.write((s + "\n").getBytes("UTF-8"));
        }
    }
}
