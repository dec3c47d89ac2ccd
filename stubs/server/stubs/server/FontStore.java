// A replacement for the app's cloud server, for tests and the start command: its font store, made from the
// TrueType fonts this machine has under /usr/share/fonts (Debian's fonts-dejavu-core at least).
package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

final class FontStore {
    /** Where fonts are looked for; each font's licence is the copyright file of its Debian package. */
    private static final String FONT_DIR = "/usr/share/fonts/truetype";
    /** Points a font costs: one for each started 256 KB of the font file. */
    private static final int BYTES_PER_POINT = 256 * 1024;

    private static final class Entry {
        File file;
        String lang;
        String license;
        int point;
    }

    private final Map<String, Entry> fonts = new HashMap<>();
    private final Map<String, File> licenses = new HashMap<>();
    private final List<String> lines = new ArrayList<>();
    private final Path cache;

    FontStore(Path cache) throws IOException {
        this.cache = cache;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        List<Path> files;
        Path root = Path.of(FONT_DIR);
        if (!Files.isDirectory(root)) return;
        try (Stream<Path> s = Files.walk(root)) {
            files = s.filter(p -> p.toString().toLowerCase().endsWith(".ttf")).sorted().collect(Collectors.toList());
        }
        for (Path p : files) {
            String typeface = p.getFileName().toString();
            if (fonts.containsKey(typeface) || typeface.contains(",")) continue;
            Font font;
            try {
                font = Font.createFont(Font.TRUETYPE_FONT, p.toFile());
            } catch (Exception e) {
                continue; // not a font Java can read: not offered
            }
            Entry e = new Entry();
            e.file = p.toFile();
            // the language tab a font is listed under, from the scripts it can draw
            e.lang = font.canDisplay('\u3042') ? "jp" : font.canDisplay('\u4e2d') ? "ch" : "en";
            e.point = (int) ((e.file.length() + BYTES_PER_POINT - 1) / BYTES_PER_POINT);
            e.license = license(root.relativize(p));
            fonts.put(typeface, e);
            lines.add(e.lang + "," + e.file.length() + "," + typeface + "," + e.point + (e.license == null ? "" : "," + e.license));
        }
    }

    /** The name of the licence of a font in /usr/share/fonts/truetype/<dir>/..., from /usr/share/doc/fonts-<dir>*. */
    private String license(Path relative) throws IOException {
        if (relative.getNameCount() < 2) return null;
        String dir = relative.getName(0).toString();
        String name = dir + "-copyright.txt";
        if (licenses.containsKey(name)) return name;
        Path doc = Path.of("/usr/share/doc");
        if (!Files.isDirectory(doc)) return null;
        try (Stream<Path> s = Files.list(doc)) {
            List<Path> pkgs = s.filter(p -> p.getFileName().toString().startsWith("fonts-" + dir))
                    .filter(p -> Files.isRegularFile(p.resolve("copyright"))).sorted().collect(Collectors.toList());
            if (pkgs.isEmpty()) return null;
            licenses.put(name, pkgs.get(0).resolve("copyright").toFile());
            return name;
        }
    }

    /** fonts3.csv: lang,size,typeface,point[,license] lines separated by CRLF. */
    byte[] csv() {
        return String.join("\r\n", lines).getBytes(StandardCharsets.UTF_8);
    }

    /** The gzip of a font file, or null. */
    synchronized byte[] gz(String typeface) throws IOException {
        Entry e = fonts.get(typeface);
        if (e == null) return null;
        File f = cache.resolve(typeface + ".gz").toFile();
        if (!f.exists()) Files.write(f.toPath(), Wire.gzip(Files.readAllBytes(e.file.toPath())));
        return Files.readAllBytes(f.toPath());
    }

    /** A JPEG picture of a font's name and sample letters drawn in that font, or null. */
    synchronized byte[] preview(String typeface) throws IOException {
        Entry e = fonts.get(typeface);
        if (e == null) return null;
        File f = cache.resolve(typeface + ".jpg").toFile();
        if (!f.exists()) {
            Font font;
            try {
                font = Font.createFont(Font.TRUETYPE_FONT, e.file).deriveFont(32f);
            } catch (Exception ex) {
                return null;
            }
            String name = typeface.replaceFirst("\\.[^.]*$", "");
            String sample = e.lang.equals("jp") ? "\u3042\u3044\u3046 Aa 123" : e.lang.equals("ch") ? "\u4e2d\u6587 Aa 123" : "AaBbCc 0123";
            BufferedImage img = new BufferedImage(480, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.BLACK);
            g.setFont(font.deriveFont(24f));
            g.drawString(name, 12, 34);
            g.setFont(font);
            g.drawString(sample, 12, 80);
            g.dispose();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", bos);
            Files.write(f.toPath(), bos.toByteArray());
        }
        return Files.readAllBytes(f.toPath());
    }

    /** The text of a licence named in fonts3.csv, or null. */
    byte[] license(String name) throws IOException {
        File f = licenses.get(name);
        return f == null ? null : Files.readAllBytes(f.toPath());
    }
}
