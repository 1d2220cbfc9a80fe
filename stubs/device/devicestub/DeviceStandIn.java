// A plain stand-in for the boiler controller, for tests and manual runs (not a rebuilt controller):
// it keeps a device state, writes the status record R<id>.txt from it, and applies the config frames
// C<id>.txt that the app uploads, as the README and the app's MainFragment.updateActualValues describe.
package devicestub;

import com.velvolin.boilerplus.MyFtpClient;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Device state plus its two files in the device folder <ftpRoot>/WebServer/0002/BTouchChrono/<id>/.
 * Setpoints are in tenths of a degree as the app stores them (record value + 50). After changing the
 * public fields call {@link #writeRecord()}. The FTP side is {@link DeviceFtpServer}.
 *
 * <p>Initial values file ({@link #loadValues(File)}): one {@code key=value} per line, blank lines and
 * lines starting with '#' ignored; numbers are decimal, or hex with a 0x prefix. Keys: hour, minute,
 * weekday (0 = Sunday), room, man, t0, t1, t2, t3, over (tenths), duration, season, mode, calcpower,
 * maxpower, status (bit 0 slave anomaly, 3 flame on, 4 summer cooling), actions (bit 1 reset enabled),
 * anomaly, slaveanomaly, slavetype, accessid (12 chars), week (one level 0..3 for every slot of every
 * day, or 96 digits 0..3 for every day), day0..day6 (one level or 96 digits), and slave=number,power,sa,
 * lc1,error (one line per slave, in order). Unknown keys are an error.
 */
public class DeviceStandIn {
    public static final int FRAME_LENGTH = 394;

    public static final class Slave {
        public int number, power, sa, lc1, error;

        public Slave(int number, int power, int sa, int lc1, int error) {
            this.number = number; this.power = power; this.sa = sa; this.lc1 = lc1; this.error = error;
        }
    }

    public final File ftpRoot;
    public final String id;
    public String accessId;
    public int hour = 12, minute, weekday = 1, roomTemperature = 200;
    public int manSetpoint = 200, t0 = 160, t1 = 180, t2 = 200, t3 = 220, overSetpoint = 100;
    public int overDuration, season = 2, mode, calcPower, maxPower = 100;
    public int status, actionFlags, anomalyCode, numSlaveAnomaly, slaveType;
    public final int[][] weekProgram = new int[7][96];
    public final List<Slave> slaves = new ArrayList<>();

    private String lastFrame;
    private DeviceFtpServer server;

    public DeviceStandIn(File ftpRoot, String id, String accessId) {
        if (id == null || id.length() != 12) throw new IllegalArgumentException("id must be 12 chars: " + id);
        if (accessId == null || accessId.length() != 12) throw new IllegalArgumentException("accessId must be 12 chars");
        this.ftpRoot = ftpRoot.getAbsoluteFile();
        this.id = id;
        this.accessId = accessId;
    }

    /** "/WebServer/0002/BTouchChrono/<id>/", the folder the app works in. */
    public String deviceFolder() {
        return MyFtpClient.MAIN_FOLDER + MyFtpClient.customer_code + MyFtpClient.project + id + "/";
    }

    public File recordFile() { return new File(ftpRoot, deviceFolder().substring(1) + "R" + id + ".txt"); }

    public File configFile() { return new File(ftpRoot, deviceFolder().substring(1) + "C" + id + ".txt"); }

    /** The status record for the current state: 413 chars plus 15 per slave. */
    public synchronized String record() {
        if (accessId == null || accessId.length() != 12) throw new IllegalStateException("accessId must be 12 chars");
        StringBuilder b = new StringBuilder(accessId).append(';');
        hex(b, hour, 2); hex(b, minute, 2); hex(b, weekday, 1); hex(b, roomTemperature, 3);
        for (int s : new int[]{manSetpoint, t0, t1, t2, t3, overSetpoint}) hex(b, s - 50, 2);
        hex(b, overDuration, 2); hex(b, season, 1); hex(b, mode, 1); hex(b, calcPower, 2); hex(b, maxPower, 2);
        hex(b, status, 2); hex(b, actionFlags, 1); hex(b, anomalyCode, 2); hex(b, numSlaveAnomaly, 1);
        hex(b, slaves.size(), 1); hex(b, slaveType, 1);
        for (int[] day : weekProgram) {
            for (int k = 0; k < 48; k++) {
                if ((day[2 * k] | day[2 * k + 1]) >>> 2 != 0) throw new IllegalStateException("week level not 0..3");
                b.append(Character.toUpperCase(Character.forDigit(day[2 * k] << 2 | day[2 * k + 1], 16)));
            }
            b.append(';');
        }
        for (Slave s : slaves) { hex(b, s.number, 2); hex(b, s.power, 2); hex(b, s.sa, 2); hex(b, s.lc1, 2); hex(b, s.error, 2); }
        return b.toString();
    }

    private static void hex(StringBuilder b, int value, int width) {
        String h = Integer.toHexString(value).toUpperCase();
        if (value < 0 || h.length() > width) throw new IllegalStateException(value + " does not fit " + width + " hex digits");
        for (int i = h.length(); i < width; i++) b.append('0');
        b.append(h).append(';');
    }

    /** Writes R<id>.txt (no line end, replaced atomically) and returns its text. */
    public synchronized String writeRecord() {
        String r = record();
        try {
            File f = recordFile();
            Files.createDirectories(f.getParentFile().toPath());
            File tmp = new File(ftpRoot, ".R" + id + ".tmp");
            Files.write(tmp.toPath(), r.getBytes(StandardCharsets.US_ASCII));
            Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return r;
    }

    /**
     * Takes one config frame: checks length 394, the account id, separators and hex digits, then applies
     * it and rewrites the record. A frame failing a check changes nothing.
     */
    public synchronized boolean receiveFrame(String frame) {
        lastFrame = frame;
        boolean ok = frame != null && frame.length() == FRAME_LENGTH && frame.startsWith(id + ";");
        int[] lens = {2, 2, 1, 2, 2, 2, 2, 2, 2, 2, 1, 1, 2, 1};
        int[] v = new int[lens.length];
        int[][] wp = new int[7][96];
        int p = 13;
        for (int k = 0; ok && k < lens.length; p += lens[k] + 1, k++) ok = (v[k] = field(frame, p, lens[k])) >= 0;
        for (int d = 0; ok && d < 7; d++, p += 49) {
            ok = frame.charAt(p + 48) == ';';
            for (int k = 0; ok && k < 48; k++) {
                int x = Character.digit(frame.charAt(p + k), 16);
                ok = x >= 0;
                wp[d][2 * k] = x >> 2;
                wp[d][2 * k + 1] = x & 3;
            }
        }
        if (!ok) return false;
        hour = v[0]; minute = v[1]; weekday = v[2];
        manSetpoint = v[3] + 50; t0 = v[4] + 50; t1 = v[5] + 50; t2 = v[6] + 50; t3 = v[7] + 50; overSetpoint = v[8] + 50;
        overDuration = v[9]; season = v[10]; mode = v[11]; maxPower = v[12];
        if (v[13] == 1) { status &= ~1; numSlaveAnomaly = 0; }
        for (int d = 0; d < 7; d++) System.arraycopy(wp[d], 0, weekProgram[d], 0, 96);
        writeRecord();
        return true;
    }

    private static int field(String s, int pos, int len) {
        if (s.charAt(pos + len) != ';') return -1;
        int v = 0;
        for (int i = pos; i < pos + len; i++) {
            int x = Character.digit(s.charAt(i), 16);
            if (x < 0) return -1;
            v = v * 16 + x;
        }
        return v;
    }

    /** Called by the Ftplet once C<id>.txt has been stored. */
    void frameUploaded() throws IOException {
        receiveFrame(new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.ISO_8859_1));
    }

    /** The last config frame received (applied or not), or null. */
    public synchronized String lastConfigFrame() { return lastFrame; }

    public void loadValues(File f) {
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                int eq = line.indexOf('=');
                if (eq < 0) throw new IllegalArgumentException("not key=value: " + line);
                setValue(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sets one value as a line of the values file would (see the class comment). */
    public synchronized void setValue(String key, String value) {
        switch (key.toLowerCase()) {
            case "hour": hour = num(value); break;
            case "minute": minute = num(value); break;
            case "weekday": weekday = num(value); break;
            case "room": roomTemperature = num(value); break;
            case "man": manSetpoint = num(value); break;
            case "t0": t0 = num(value); break;
            case "t1": t1 = num(value); break;
            case "t2": t2 = num(value); break;
            case "t3": t3 = num(value); break;
            case "over": overSetpoint = num(value); break;
            case "duration": overDuration = num(value); break;
            case "season": season = num(value); break;
            case "mode": mode = num(value); break;
            case "calcpower": calcPower = num(value); break;
            case "maxpower": maxPower = num(value); break;
            case "status": status = num(value); break;
            case "actions": actionFlags = num(value); break;
            case "anomaly": anomalyCode = num(value); break;
            case "slaveanomaly": numSlaveAnomaly = num(value); break;
            case "slavetype": slaveType = num(value); break;
            case "accessid": accessId = value; break;
            case "week": for (int d = 0; d < 7; d++) setDay(d, value); break;
            case "slave": {
                String[] a = value.split(",");
                if (a.length != 5) throw new IllegalArgumentException("slave=number,power,sa,lc1,error: " + value);
                slaves.add(new Slave(num(a[0]), num(a[1]), num(a[2]), num(a[3]), num(a[4])));
                break;
            }
            default:
                if (key.matches("(?i)day[0-6]")) setDay(key.charAt(3) - '0', value);
                else throw new IllegalArgumentException("unknown key " + key);
        }
    }

    private void setDay(int d, String levels) {
        if (!levels.matches("[0-3]|[0-3]{96}")) throw new IllegalArgumentException("day needs 1 or 96 digits 0..3: " + levels);
        for (int j = 0; j < 96; j++) weekProgram[d][j] = levels.charAt(levels.length() == 1 ? 0 : j) - '0';
    }

    private static int num(String s) {
        s = s.trim();
        return s.regionMatches(true, 0, "0x", 0, 2) ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
    }

    /** Writes the record, then serves ftpRoot on 127.0.0.1:port. */
    public synchronized void startServer(int port) {
        if (server != null) throw new IllegalStateException("already started");
        writeRecord();
        server = new DeviceFtpServer(this, port);
    }

    public synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }
}
