// Stand-in for the app's stats server, on the loopback: GET /config answers the config it is given,
// POST /upload keeps the uploaded events and answers with the status it is set to (200 unless set).
package app.report.upload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class StatsServerStub {
    public final List<JSONObject> received = new ArrayList<>();
    public volatile String config = "{}";
    public volatile int uploadStatus = 200;
    private ServerSocket server;

    /** Starts on a free loopback port; returns the server's address. */
    public String start() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        handle(socket);
                    } catch (Exception e) {
                        // closed or a broken request: next one
                    }
                }
            }
        }, "stats-server-stub");
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws Exception {
        server.close();
    }

    public synchronized List<String> receivedNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : received) {
            names.add(event.optString("event"));
        }
        return names;
    }

    private void handle(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        int status = 404;
        String answer = "{}";
        if (requestLine.startsWith("GET /config")) {
            status = 200;
            answer = config;
        } else if (requestLine.startsWith("POST /upload")) {
            status = uploadStatus;
            if (status == 200) {
                JSONArray events = new JSONObject(new String(body, "UTF-8")).getJSONArray("events");
                synchronized (this) {
                    for (int i = 0; i < events.length(); i++) {
                        received.add(events.getJSONObject(i));
                    }
                }
            }
            answer = "{\"code\":" + status + "}";
        }
        byte[] out = answer.getBytes("UTF-8");
        OutputStream os = socket.getOutputStream();
        os.write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/json\r\nContent-Length: " + out.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        os.write(out);
        os.flush();
    }

    private static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString("UTF-8");
    }
}
