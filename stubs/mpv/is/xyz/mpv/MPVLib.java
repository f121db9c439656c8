/*
 * Keeps one player's state in static fields guarded by lock: a property map, the added tracks, the
 * chapters and a position anchor from which time-pos is computed. create resets that state.
 * loadfile starts a daemon thread that reads a WAVE header, marks the file loaded and then
 * notifies time-pos every 100 ms until the end. Each setter stores its value and then, outside the
 * lock, tells observers about the properties they watch.
 */
package is.xyz.mpv;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for libmpv's Java bridge (mpv-android's is.xyz.mpv.MPVLib), which is native and has
 * no build for this host. It takes the calls the player makes and plays nothing: "loadfile" reads
 * the file's RIFF/WAVE header over HTTP (or from a file path) for its duration and one audio
 * track, then time-pos advances with the clock (times "speed") while "pause" is off, until the
 * end of the file; the file's cue points are its "chapter-list". Properties are kept in a map and read back; "sub-add" / "audio-add" add
 * tracks to "track-list/..."; "sid" / "aid" select them; "seek" moves time-pos. Observers hear
 * observed properties and the start-file / file-loaded / end-file events, from a playback thread.
 */
public final class MPVLib {

    private MPVLib() {
    }

    public interface EventObserver {
        void eventProperty(String property);

        void eventProperty(String property, long value);

        void eventProperty(String property, boolean value);

        void eventProperty(String property, String value);

        void eventProperty(String property, double value);

        void event(int eventId);
    }

    public static final class mpvFormat {
        public static final int MPV_FORMAT_NONE = 0;
        public static final int MPV_FORMAT_STRING = 1;
        public static final int MPV_FORMAT_FLAG = 3;
        public static final int MPV_FORMAT_INT64 = 4;
        public static final int MPV_FORMAT_DOUBLE = 5;
    }

    public static final class mpvEventId {
        public static final int MPV_EVENT_START_FILE = 6;
        public static final int MPV_EVENT_END_FILE = 7;
        public static final int MPV_EVENT_FILE_LOADED = 8;
    }

    private static final class Track {
        final String type;
        final int id;
        final String title;
        final String lang;
        final String url;

        Track(String type, int id, String title, String lang, String url) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.lang = lang;
            this.url = url;
        }
    }

    private static final Object lock = new Object();
    private static final List<EventObserver> observers = new ArrayList<>();
    private static final Map<String, Integer> observed = new HashMap<>();
    private static final Map<String, Object> properties = new HashMap<>();
    private static final List<Track> tracks = new ArrayList<>();
    /** The file's chapters (from a WAVE file's cue points and their labels): title and start second. */
    private static final List<Object[]> chapters = new ArrayList<>();
    private static boolean created;
    private static Thread playback;
    private static double duration;
    /** Position at [anchorNanos]; while playing, time-pos = anchorPosition + elapsed * speed. */
    private static double anchorPosition;
    private static long anchorNanos;

    public static void create(Context context) {
        stopPlayback();
        synchronized (lock) {
            created = true;
            // One player at a time: a new one drops what an earlier one left.
            observers.clear();
            observed.clear();
            properties.clear();
            tracks.clear();
            properties.put("pause", false);
            properties.put("speed", 1.0);
            properties.put("sub-delay", 0.0);
            properties.put("audio-delay", 0.0);
        }
    }

    /**
     * Does nothing here, while mpv-android's init initialises the native mpv instance that create
     * made.
     */
    public static void init() {
    }

    public static void destroy() {
        Thread thread;
        synchronized (lock) {
            created = false;
            thread = playback;
            playback = null;
            observers.clear();
            observed.clear();
        }
        if (thread != null) thread.interrupt();
    }

    public static void addObserver(EventObserver observer) {
        synchronized (lock) {
            observers.add(observer);
        }
    }

    public static void removeObserver(EventObserver observer) {
        synchronized (lock) {
            observers.remove(observer);
        }
    }

    public static void observeProperty(String property, int format) {
        synchronized (lock) {
            // mpv sends an initial change notification as soon as a property is observed; this
            // stub sends nothing until the property is next set or ticks.
            observed.put(property, format);
        }
    }

    public static void command(String[] cmd) {
        if (cmd.length == 0) return;
        switch (cmd[0]) {
            case "loadfile":
                loadFile(cmd[1], cmd.length > 3 ? cmd[3] : null);
                break;
            case "stop":
                stopPlayback();
                break;
            case "seek": {
                double amount = Double.parseDouble(cmd[1]);
                // Any mode starting with "absolute", absolute-percent included, is taken here as
                // seconds, whereas mpv reads absolute-percent as a percentage of the file.
                boolean absolute = cmd.length > 2 && cmd[2].startsWith("absolute");
                synchronized (lock) {
                    double target = absolute ? amount : position() + amount;
                    setPosition(Math.max(0, Math.min(duration, target)));
                }
                notifyProperty("time-pos");
                break;
            }
            case "sub-add":
                addTrack("sub", cmd);
                break;
            case "audio-add":
                addTrack("audio", cmd);
                break;
            case "set":
                setPropertyString(cmd[1], cmd[2]);
                break;
            default:
                break;
        }
    }

    public static void setPropertyBoolean(String property, Boolean value) {
        if (property.equals("pause")) {
            synchronized (lock) {
                anchorPosition = position();
                anchorNanos = System.nanoTime();
                properties.put(property, value);
            }
        } else {
            synchronized (lock) {
                properties.put(property, value);
            }
        }
        notifyProperty(property);
    }

    public static void setPropertyInt(String property, Integer value) {
        synchronized (lock) {
            properties.put(property, value.longValue());
        }
        notifyProperty(property);
    }

    public static void setPropertyDouble(String property, Double value) {
        synchronized (lock) {
            if (property.equals("time-pos")) {
                setPosition(value);
            } else if (property.equals("speed")) {
                anchorPosition = position();
                anchorNanos = System.nanoTime();
                properties.put(property, value);
            } else {
                properties.put(property, value);
            }
        }
        notifyProperty(property);
    }

    public static void setPropertyString(String property, String value) {
        synchronized (lock) {
            if (property.equals("sid") || property.equals("aid")) {
                // Only "no" or a number is accepted for sid and aid. "auto", which mpv takes for
                // both, throws NumberFormatException here.
                properties.put(property, value.equals("no") ? (Object) false : (Object) Long.parseLong(value));
            } else {
                properties.put(property, value);
            }
        }
        notifyProperty(property);
    }

    public static Boolean getPropertyBoolean(String property) {
        Object value = get(property);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public static Integer getPropertyInt(String property) {
        Object value = get(property);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static Double getPropertyDouble(String property) {
        Object value = get(property);
        if (value instanceof Number) return ((Number) value).doubleValue();
        return null;
    }

    public static String getPropertyString(String property) {
        Object value = get(property);
        if (value == null) return null;
        if (value instanceof Boolean) return ((Boolean) value) ? "yes" : "no";
        return value.toString();
    }

    private static Object get(String property) {
        synchronized (lock) {
            switch (property) {
                case "time-pos":
                    return properties.containsKey("path") ? position() : null;
                case "duration":
                    return properties.containsKey("path") ? duration : null;
                case "percent-pos":
                    return duration > 0 ? position() * 100 / duration : null;
                case "track-list/count":
                    return (long) tracks.size();
                case "chapter-list/count":
                    return (long) chapters.size();
                case "chapter": {
                    long current = -1;
                    for (int i = 0; i < chapters.size(); i++) {
                        if ((double) chapters.get(i)[1] <= position()) current = i;
                    }
                    return properties.containsKey("path") ? current : null;
                }
                default:
                    break;
            }
            if (property.startsWith("chapter-list/")) {
                String[] parts = property.split("/");
                int index = Integer.parseInt(parts[1]);
                if (index >= chapters.size()) return null;
                return parts[2].equals("title") ? chapters.get(index)[0] : parts[2].equals("time") ? chapters.get(index)[1] : null;
            }
            if (property.startsWith("track-list/")) {
                String[] parts = property.split("/");
                int index = Integer.parseInt(parts[1]);
                if (index >= tracks.size()) return null;
                Track track = tracks.get(index);
                switch (parts[2]) {
                    case "type":
                        return track.type;
                    case "id":
                        return (long) track.id;
                    case "title":
                        return track.title;
                    case "lang":
                        return track.lang;
                    case "external-filename":
                        return track.url;
                    case "selected":
                        Object selected = properties.get(track.type.equals("sub") ? "sid" : "aid");
                        return selected instanceof Long && (Long) selected == track.id;
                    default:
                        return null;
                }
            }
            return properties.get(property);
        }
    }

    // Playback

    private static double position() {
        double position = anchorPosition;
        if (!Boolean.TRUE.equals(properties.get("pause")) && playback != null) {
            double speed = ((Number) properties.get("speed")).doubleValue();
            position += (System.nanoTime() - anchorNanos) / 1e9 * speed;
        }
        return Math.min(position, duration);
    }

    private static void setPosition(double position) {
        anchorPosition = position;
        anchorNanos = System.nanoTime();
        properties.put("eof-reached", false);
    }

    private static void loadFile(String url, String options) {
        stopPlayback();
        synchronized (lock) {
            tracks.clear();
            chapters.clear();
            properties.remove("path");
            properties.put("sid", false);
            properties.put("aid", false);
            properties.put("eof-reached", false);
        }
        notifyEvent(mpvEventId.MPV_EVENT_START_FILE);
        Thread thread = new Thread(() -> play(url, options), "mpv-stand-in");
        thread.setDaemon(true);
        synchronized (lock) {
            playback = thread;
        }
        thread.start();
    }

    private static void stopPlayback() {
        Thread thread;
        synchronized (lock) {
            thread = playback;
            playback = null;
            properties.remove("path");
        }
        if (thread != null) thread.interrupt();
    }

    private static void play(String url, String options) {
        double length;
        List<Object[]> cues = new ArrayList<>();
        try {
            // Only RIFF/WAVE input is read. Any other file, or an HTTP status other than 200, ends
            // with END_FILE and no FILE_LOADED, whereas mpv plays any format its demuxers know.
            length = readWave(url, cues);
        } catch (IOException e) {
            synchronized (lock) {
                if (playback != Thread.currentThread()) return;
                playback = null;
            }
            notifyEvent(mpvEventId.MPV_EVENT_END_FILE);
            return;
        }
        double start = 0;
        if (options != null && options.startsWith("start=")) {
            start = Double.parseDouble(options.substring("start=".length()));
        }
        synchronized (lock) {
            if (playback != Thread.currentThread()) return;
            duration = length;
            chapters.addAll(cues);
            properties.put("path", url);
            tracks.add(new Track("audio", 1, null, null, null));
            properties.put("aid", 1L);
            setPosition(Math.min(start, length));
        }
        notifyEvent(mpvEventId.MPV_EVENT_FILE_LOADED);
        notifyProperty("duration");
        notifyProperty("track-list");
        try {
            while (true) {
                Thread.sleep(100);
                boolean ended;
                synchronized (lock) {
                    if (playback != Thread.currentThread()) return;
                    ended = position() >= duration;
                    if (ended) {
                        anchorPosition = duration;
                        properties.put("eof-reached", true);
                        // pause turns on here without notifyProperty, so observers of pause hear
                        // nothing, whereas mpv reports each change of an observed property.
                        properties.put("pause", true);
                    }
                }
                notifyProperty("time-pos");
                if (ended) {
                    notifyProperty("eof-reached");
                    // END_FILE is sent although the file stays loaded, whatever keep-open is set
                    // to. With keep-open, mpv sends end-file only when the file is unloaded, not
                    // on reaching its end.
                    notifyEvent(mpvEventId.MPV_EVENT_END_FILE);
                    synchronized (lock) {
                        // Stays loaded at its end, as mpv does with keep-open.
                        while (playback == Thread.currentThread() && Boolean.TRUE.equals(properties.get("eof-reached"))) {
                            lock.wait(100);
                        }
                    }
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Duration of a RIFF/WAVE file in seconds (the data chunk's size over the byte rate); its cue
     * points (a "cue " chunk, labelled by "labl" entries of a LIST "adtl" chunk) go into [cues] as
     * chapters, by start.
     */
    private static double readWave(String url, List<Object[]> cues) throws IOException {
        InputStream raw;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
            raw = connection.getInputStream();
        } else {
            raw = new java.io.FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
        }
        try (DataInputStream in = new DataInputStream(raw)) {
            byte[] tag = new byte[4];
            in.readFully(tag);
            if (!new String(tag, "US-ASCII").equals("RIFF")) throw new IOException("not a RIFF file");
            in.readInt();
            in.readFully(tag);
            if (!new String(tag, "US-ASCII").equals("WAVE")) throw new IOException("not a WAVE file");
            long byteRate = 0;
            long sampleRate = 0;
            double length = -1;
            Map<Integer, Long> cueSamples = new HashMap<>();
            Map<Integer, String> labels = new HashMap<>();
            while (true) {
                if (in.read(tag) < 4) break;
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                String id = new String(tag, "US-ASCII");
                byte[] body = new byte[(int) size];
                in.readFully(body);
                if ((size & 1) == 1) in.skipBytes(1);
                if (id.equals("fmt ")) {
                    sampleRate = le(body, 4);
                    byteRate = le(body, 8);
                } else if (id.equals("data")) {
                    if (byteRate == 0) throw new IOException("no fmt chunk");
                    length = size / (double) byteRate;
                } else if (id.equals("cue ")) {
                    for (int i = 0; i < le(body, 0); i++) cueSamples.put((int) le(body, 4 + i * 24), le(body, 4 + i * 24 + 20));
                } else if (id.equals("LIST") && new String(body, 0, 4, "US-ASCII").equals("adtl")) {
                    int at = 4;
                    while (at + 8 <= body.length) {
                        int chunk = (int) le(body, at + 4);
                        if (new String(body, at, 4, "US-ASCII").equals("labl")) {
                            int end = at + 12;
                            while (end < at + 8 + chunk && body[end] != 0) end++;
                            labels.put((int) le(body, at + 8), new String(body, at + 12, end - at - 12, "UTF-8"));
                        }
                        at += 8 + chunk + (chunk & 1);
                    }
                }
            }
            if (length < 0) throw new IOException("no data chunk");
            for (Map.Entry<Integer, Long> cue : cueSamples.entrySet()) {
                cues.add(new Object[] {labels.getOrDefault(cue.getKey(), ""), cue.getValue() / (double) sampleRate});
            }
            cues.sort((a, b) -> Double.compare((double) a[1], (double) b[1]));
            return length;
        }
    }

    private static long le(byte[] bytes, int at) {
        return (bytes[at] & 0xff) | (bytes[at + 1] & 0xff) << 8 | (bytes[at + 2] & 0xff) << 16 | (long) (bytes[at + 3] & 0xff) << 24;
    }

    private static void addTrack(String type, String[] cmd) {
        synchronized (lock) {
            String flag = cmd.length > 2 ? cmd[2] : "select";
            String selection = type.equals("sub") ? "sid" : "aid";
            Track added = null;
            // "cached": a track already added from the same file is selected instead.
            for (Track track : tracks) {
                if (flag.equals("cached") && track.type.equals(type) && cmd[1].equals(track.url)) added = track;
            }
            if (added == null) {
                int id = 1;
                for (Track track : tracks) if (track.type.equals(type)) id++;
                String title = cmd.length > 3 ? cmd[3] : null;
                String lang = cmd.length > 4 ? cmd[4] : null;
                added = new Track(type, id, title, lang, cmd[1]);
                tracks.add(added);
            }
            if (flag.equals("select") || flag.equals("cached")) properties.put(selection, (long) added.id);
        }
        notifyProperty("track-list");
    }

    // Observers

    private static void notifyProperty(String property) {
        List<EventObserver> targets;
        Integer format;
        synchronized (lock) {
            if (!created) return;
            format = observed.get(property);
            if (format == null) return;
            targets = new ArrayList<>(observers);
        }
        for (EventObserver observer : targets) {
            switch (format) {
                case mpvFormat.MPV_FORMAT_FLAG: {
                    Boolean value = getPropertyBoolean(property);
                    if (value != null) observer.eventProperty(property, (boolean) value);
                    break;
                }
                case mpvFormat.MPV_FORMAT_INT64: {
                    Integer value = getPropertyInt(property);
                    if (value != null) observer.eventProperty(property, (long) value);
                    break;
                }
                case mpvFormat.MPV_FORMAT_DOUBLE: {
                    Double value = getPropertyDouble(property);
                    if (value != null) observer.eventProperty(property, (double) value);
                    break;
                }
                case mpvFormat.MPV_FORMAT_STRING: {
                    String value = getPropertyString(property);
                    if (value != null) observer.eventProperty(property, value);
                    break;
                }
                default:
                    observer.eventProperty(property);
                    break;
            }
        }
    }

    private static void notifyEvent(int eventId) {
        List<EventObserver> targets;
        synchronized (lock) {
            if (!created) return;
            targets = new ArrayList<>(observers);
        }
        for (EventObserver observer : targets) observer.event(eventId);
    }
}
