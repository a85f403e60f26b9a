package app.ad.vivo.check;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Runs a shell command and returns what it printed; empty when it cannot run. */
public final class ShellCommand {
    public static final ShellCommand instance = new ShellCommand();

    private ShellCommand() {
    }

    public String runCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            return out.toString().trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
