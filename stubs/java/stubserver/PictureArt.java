package stubserver;

import com.google.gson.JsonObject;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's content server: draws one catalogue picture and packs its zip.
 *
 * <p>The picture is split into cells by its shape (stripes, grid or rings). Cells are separated
 * by 1-pixel black outlines; each connected cell is one region, and each region carries one
 * colour number (1-based position in the picture's colour list).
 *
 * <p>Region image encoding ({@code {id}_region}, an opaque RGB PNG): a region pixel holds
 * {@code RGB = (colourNumber << 16) | n}, i.e. red = colour number and green/blue = a running
 * region number n (1, 2, ... over the whole picture). Outline and background pixels are 0 (black).
 * The region index used in detail.json ("regions" and the lists in "indices") is that same
 * 24-bit value, so a pixel read from the region image (masked with 0xFFFFFF) is directly the
 * region index, and its colour number is {@code index >>> 16}.
 *
 * <p>Zip layout (zip4j, standard ZipCrypto, password from {@link Passwords}), all at the root:
 * {@code {id}_origin} (line art PNG: white, black outlines), {@code {id}_region} (the region
 * image above), {@code detail.json} (DetailsBean) and, for type "colored" only,
 * {@code {id}_colored} (the fully coloured picture). The user's own files {@code {id}thumb} and
 * {@code {id}executed} are not in the zip: PaintManager keeps them across a re-extraction, and
 * extracting would overwrite them.
 */
final class PictureArt {

    private static final int OUTLINE = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    final Catalogue.Picture picture;
    final int width;
    final int height;
    /** Region index per pixel, 0 for outline or background. */
    private final int[] region;
    /** Colour per colour number (index 0 unused), as 0xRRGGBB. */
    private final int[] palette;
    /** detail.json text. */
    final String detailJson;

    final byte[] zip;
    final byte[] thumbPng;
    final byte[] i512Png;

    PictureArt(Catalogue.Picture p) {
        this.picture = p;
        this.width = p.width;
        this.height = p.height;
        if (width < 8 || height < 8 || width > 1024 || height > 1024) {
            throw new IllegalStateException("picture " + p.id + ": bad size " + width + "x" + height);
        }
        if (p.colors == null || p.colors.isEmpty()) {
            throw new IllegalStateException("picture " + p.id + ": no colors");
        }
        palette = new int[p.colors.size() + 1];
        for (int i = 0; i < p.colors.size(); i++) {
            palette[i + 1] = Integer.parseInt(p.colors.get(i), 16) & 0xFFFFFF;
        }

        int[] cellColour = new int[width * height];
        int[] cell = cells(p, cellColour);
        region = regions(cell, cellColour);
        detailJson = detail();

        BufferedImage origin = image(false);
        BufferedImage colored = image(true);
        thumbPng = png(colored);
        i512Png = png(scaled(origin, 512));
        zip = pack(p.id, Passwords.passwordFor(p.id), png(origin), png(regionImage()),
                "colored".equals(p.type) ? png(colored) : null);
    }

    /**
     * Cell label per pixel (-1 = background, not part of any region); the colour number of each
     * pixel's cell goes into {@code colourOut}.
     */
    private int[] cells(Catalogue.Picture p, int[] colourOut) {
        int k = palette.length - 1;
        int[] cell = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c;
                int colour;
                switch (p.shape == null ? "" : p.shape) {
                    case "stripes": {
                        int n = Math.max(1, p.count);
                        c = "v".equals(p.dir) ? x * n / width : y * n / height;
                        colour = c % k + 1;
                        break;
                    }
                    case "grid": {
                        int cols = Math.max(1, p.cols);
                        int rows = Math.max(1, p.rows);
                        int col = x * cols / width;
                        int row = y * rows / height;
                        c = row * cols + col;
                        colour = (row + col) % k + 1;
                        break;
                    }
                    case "rings": {
                        int n = Math.max(1, p.count);
                        double r = Math.min(width, height) / 2.0;
                        double d = Math.hypot(x + 0.5 - width / 2.0, y + 0.5 - height / 2.0);
                        if (d >= r - 1) {
                            c = -1;
                            colour = 0;
                        } else {
                            c = (int) (d * n / r);
                            colour = c % k + 1;
                        }
                        break;
                    }
                    default:
                        throw new IllegalStateException("picture " + p.id + ": unknown shape " + p.shape);
                }
                cell[y * width + x] = c;
                colourOut[y * width + x] = colour;
            }
        }
        return cell;
    }

    /**
     * Draws 1-pixel outlines where a cell meets another one (right and lower neighbours), then
     * numbers the connected parts of what is left. Returns the region index per pixel.
     */
    private int[] regions(int[] cell, int[] cellColour) {
        int[] out = new int[width * height];
        boolean[] inside = new boolean[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int c = cell[i];
                boolean edge = (x + 1 < width && cell[i + 1] != c) || (y + 1 < height && cell[i + width] != c);
                inside[i] = c >= 0 && !edge;
            }
        }
        int next = 1;
        int[] stack = new int[width * height];
        for (int start = 0; start < out.length; start++) {
            if (!inside[start] || out[start] != 0) continue;
            int index = (cellColour[start] << 16) | next++;
            int sp = 0;
            stack[sp++] = start;
            out[start] = index;
            while (sp > 0) {
                int i = stack[--sp];
                int x = i % width;
                int y = i / width;
                int[] nb = {x > 0 ? i - 1 : -1, x + 1 < width ? i + 1 : -1, y > 0 ? i - width : -1, y + 1 < height ? i + width : -1};
                for (int j : nb) {
                    if (j >= 0 && inside[j] && out[j] == 0 && cell[j] == cell[i]) {
                        out[j] = index;
                        stack[sp++] = j;
                    }
                }
            }
        }
        if (next > 0xFFFF) throw new IllegalStateException("picture " + picture.id + ": too many regions");
        return out;
    }

    /**
     * DetailsBean: size "w,h"; axis "LT-RB" (top-left origin, no flip); regions
     * "index:colour:x1,y1,x2,y2:size:mx,my;..." with an inclusive bounding box, the label size and
     * the label point (the pixel deepest inside the region); the label size is that point's
     * distance to the region's edge, which the app draws the region's number at as its height
     * (RegionInfo.h()), so the number fits inside the region; indices
     * "colour:RRGGBB:index,index,...;..." per colour number.
     */
    private String detail() {
        int[] depth = depth();
        Map<Integer, int[]> info = new LinkedHashMap<>(); // x1, y1, x2, y2, pixel count, mx, my, best depth
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int r = region[i];
                if (r == 0) continue;
                int[] a = info.get(r);
                if (a == null) {
                    a = new int[]{x, y, x, y, 0, x, y, -1};
                    info.put(r, a);
                }
                a[0] = Math.min(a[0], x);
                a[1] = Math.min(a[1], y);
                a[2] = Math.max(a[2], x);
                a[3] = Math.max(a[3], y);
                a[4]++;
                if (depth[i] > a[7]) {
                    a[5] = x;
                    a[6] = y;
                    a[7] = depth[i];
                }
            }
        }
        StringBuilder regions = new StringBuilder();
        List<List<Integer>> byColour = new ArrayList<>();
        for (int c = 0; c < palette.length; c++) byColour.add(new ArrayList<>());
        for (Map.Entry<Integer, int[]> e : info.entrySet()) {
            int r = e.getKey();
            int[] a = e.getValue();
            int colour = r >>> 16;
            byColour.get(colour).add(r);
            if (regions.length() > 0) regions.append(';');
            regions.append(r).append(':').append(colour).append(':')
                    .append(a[0]).append(',').append(a[1]).append(',').append(a[2]).append(',').append(a[3])
                    .append(':').append(Math.max(1, a[7])).append(':').append(a[5]).append(',').append(a[6]);
        }
        StringBuilder indices = new StringBuilder();
        for (int c = 1; c < palette.length; c++) {
            List<Integer> list = byColour.get(c);
            if (list.isEmpty()) {
                // The app rejects the whole detail.json for an empty colour entry.
                throw new IllegalStateException("picture " + picture.id + ": colour " + c + " has no region");
            }
            if (indices.length() > 0) indices.append(';');
            indices.append(c).append(':').append(String.format("%06X", palette[c])).append(':');
            for (int j = 0; j < list.size(); j++) {
                if (j > 0) indices.append(',');
                indices.append(list.get(j));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("size", width + "," + height);
        o.addProperty("axis", "LT-RB");
        o.addProperty("regions", regions.toString());
        o.addProperty("indices", indices.toString());
        return o.toString();
    }

    /** City-block distance of each region pixel to the nearest non-region pixel or the border. */
    private int[] depth() {
        int[] d = new int[width * height];
        int inf = width + height;
        for (int i = 0; i < d.length; i++) d[i] = region[i] == 0 ? 0 : inf;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (d[i] == 0) continue;
                int left = x > 0 ? d[i - 1] : 0;
                int up = y > 0 ? d[i - width] : 0;
                d[i] = Math.min(d[i], Math.min(left, up) + 1);
            }
        }
        for (int y = height - 1; y >= 0; y--) {
            for (int x = width - 1; x >= 0; x--) {
                int i = y * width + x;
                if (d[i] == 0) continue;
                int right = x + 1 < width ? d[i + 1] : 0;
                int down = y + 1 < height ? d[i + width] : 0;
                d[i] = Math.min(d[i], Math.min(right, down) + 1);
            }
        }
        return d;
    }

    /** Line art (white regions) or the fully coloured picture; outlines black, background white. */
    private BufferedImage image(boolean coloured) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = region[y * width + x];
                int argb;
                if (r != 0) {
                    argb = coloured ? 0xFF000000 | palette[r >>> 16] : WHITE;
                } else {
                    argb = isBackground(x, y) ? WHITE : OUTLINE;
                }
                img.setRGB(x, y, argb);
            }
        }
        return img;
    }

    /** True for pixels outside every cell (the corners around rings), which get no outline. */
    private boolean isBackground(int x, int y) {
        if (!"rings".equals(picture.shape)) return false;
        double r = Math.min(width, height) / 2.0;
        return Math.hypot(x + 0.5 - width / 2.0, y + 0.5 - height / 2.0) >= r;
    }

    private BufferedImage regionImage() {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, width, height, region, 0, width);
        return img;
    }

    private static BufferedImage scaled(BufferedImage src, int maxSide) {
        double f = (double) maxSide / Math.max(src.getWidth(), src.getHeight());
        int w = Math.max(1, (int) Math.round(src.getWidth() * f));
        int h = Math.max(1, (int) Math.round(src.getHeight() * f));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    /** A plain placeholder image: a flat colour with a lighter inner square. */
    static byte[] placeholder(int width, int height, int rgb) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color base = new Color(rgb & 0xFFFFFF);
        g.setColor(base);
        g.fillRect(0, 0, width, height);
        g.setColor(base.brighter());
        int m = Math.min(width, height) / 4;
        g.fillRect(m, m, width - 2 * m, height - 2 * m);
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private byte[] pack(String id, String password, byte[] origin, byte[] regionPng, byte[] colored) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put(id + "_origin", origin);
        entries.put(id + "_region", regionPng);
        entries.put("detail.json", detailJson.getBytes(StandardCharsets.UTF_8));
        if (colored != null) entries.put(id + "_colored", colored);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zos = new ZipOutputStream(bytes, password == null ? null : password.toCharArray())) {
                for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                    ZipParameters params = new ZipParameters();
                    params.setFileNameInZip(e.getKey());
                    if (password != null) {
                        params.setEncryptFiles(true);
                        params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                    }
                    zos.putNextEntry(params);
                    zos.write(e.getValue());
                    zos.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
