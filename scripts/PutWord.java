// Writes a word on placeholder art (not part of the app): java scripts/PutWord.java FILE WORD [FILE WORD ...].
// Run by scripts/make_art.py and scripts/make_materials.py. Needs Java 11 or later and the machine's DejaVu fonts
// (Debian's fonts-dejavu-core). Each FILE is a PNG of one solid shape on a transparent ground; its WORD is drawn
// as large as it fits inside the shape, near the shape's centre, in white or near-black, whichever stands out more.
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * The script's working loop: every FILE is read, written on and overwritten in place, in argument
 * order.
 */
public class PutWord {
    static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf";
    static final Color DARK = new Color(0x212121);

    public static void main(String[] args) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT));
        // Arguments are taken in FILE WORD pairs; a trailing FILE without a WORD is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            File file = new File(args[i]);
            BufferedImage source = ImageIO.read(file);
            int w = source.getWidth(), h = source.getHeight();
            // Copying into TYPE_INT_ARGB puts alpha in the top byte of getRGB, whatever the PNG's
            // own pixel type is.
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.drawImage(source, 0, 0, null);
            // solid[y][x]: opaque cells in (0, 0)-(x, y), to test a box for lying inside the shape at once
            int[][] solid = new int[h + 1][w + 1];
            long sumX = 0, sumY = 0;
            int count = 0, shape = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int argb = image.getRGB(x, y);
                    // Alpha of 128 or more counts as the shape, so soft edges under half opacity
                    // count as ground.
                    boolean in = (argb >>> 24) >= 128;
                    if (in) {
                        sumX += x;
                        sumY += y;
                        count++;
                        // The shape is one solid colour, so the last opaque pixel's colour serves
                        // for all of it.
                        shape = argb;
                    }
                    // Running 2D sum: for a 2 x 2 fully opaque image, solid[2][2] = 2 + 2 - 1 + 1
                    // = 4.
                    solid[y + 1][x + 1] = solid[y][x + 1] + solid[y + 1][x] - solid[y][x] + (in ? 1 : 0);
                }
            }
            // +0.5 moves from a pixel's corner to its middle, matching box centres measured along
            // pixel edges.
            double cx = sumX / (double) count + 0.5, cy = sumY / (double) count + 0.5;
            g.setColor(contrast(new Color(shape)));
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Identity transform with antialiasing and fractional metrics, matching the hints set
            // on g, so measured bounds match drawn glyphs.
            FontRenderContext context = new FontRenderContext(null, true, true);
            boolean drawn = false;
            // Sizes shrink by a quarter point from 60% of the height, so the first size that fits
            // is the largest; below 4 the word is refused.
            for (float size = h * 0.6f; size >= 4 && !drawn; size -= 0.25f) {
                GlyphVector glyphs = font.deriveFont(size).createGlyphVector(context, args[i + 1]);
                Rectangle2D bounds = glyphs.getVisualBounds();
                // Space kept clear around the text: 12% of the size, at least 1 px; size 40 gives
                // 5 px.
                int margin = Math.max(1, Math.round(size * 0.12f));
                int boxW = (int) Math.ceil(bounds.getWidth()) + 2 * margin;
                int boxH = (int) Math.ceil(bounds.getHeight()) + 2 * margin;
                double best = Double.MAX_VALUE;
                int bestX = 0, bestY = 0;
                for (int y = 0; y + boxH <= h; y++) {
                    for (int x = 0; x + boxW <= w; x++) {
                        // Opaque cells in the box from four corners; it equals the box area only
                        // when every cell of the box is in the shape.
                        int inside = solid[y + boxH][x + boxW] - solid[y][x + boxW] - solid[y + boxH][x] + solid[y][x];
                        double dx = x + boxW / 2.0 - cx, dy = y + boxH / 2.0 - cy;
                        // Strict < keeps the first of equally near boxes, the topmost, then
                        // leftmost.
                        if (inside == boxW * boxH && dx * dx + dy * dy < best) {
                            best = dx * dx + dy * dy;
                            bestX = x;
                            bestY = y;
                        }
                    }
                }
                if (best < Double.MAX_VALUE) {
                    // Visual bounds are relative to the drawing origin, with y negative above the
                    // baseline; subtracting them centres the ink in the box.
                    float left = (float) (bestX + (boxW - bounds.getWidth()) / 2 - bounds.getX());
                    float baseline = (float) (bestY + (boxH - bounds.getHeight()) / 2 - bounds.getY());
                    g.drawGlyphVector(glyphs, left, baseline);
                    drawn = true;
                }
            }
            if (!drawn) throw new IllegalStateException("no room for '" + args[i + 1] + "' in " + file);
            g.dispose();
            ImageIO.write(image, "png", file);
        }
    }

    /** White or near-black, whichever has the larger contrast ratio with the shape's colour. */
    static Color contrast(Color shape) {
        double l = luminance(shape);
        // Contrast ratio is (lighter + 0.05) / (darker + 0.05); white's luminance is 1, hence
        // 1.05. A tie goes to white.
        return 1.05 / (l + 0.05) >= (l + 0.05) / (luminance(DARK) + 0.05) ? Color.WHITE : DARK;
    }

    static double luminance(Color c) {
        double[] v = {c.getRed(), c.getGreen(), c.getBlue()};
        for (int k = 0; k < 3; k++) {
            double s = v[k] / 255;
            // Each sRGB channel is made linear before the weighted sum.
            v[k] = s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * v[0] + 0.7152 * v[1] + 0.0722 * v[2];
    }
}
