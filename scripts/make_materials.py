#!/usr/bin/env python3
"""Writes the bundled sample pictures (standard library only; not part of the app):
src/main/assets/materials/material_version.json, material_data_source.json and data.zip.

data.zip unpacks into <ext>/materials/ and holds data/<id>/gray.png (the gray template, 1 px per
cell), data/<id>/<id>.json (the picture: row, col, colors [display, gray], pixels) and the tab icons
data/tab_icons/<en_name>_n.png / _s.png, each with its tab's name on it. Every picture is a plain geometric
shape drawn below. The zip has fixed timestamps and a fixed entry order, so a rerun gives the same bytes.
Needs Python 3 and, for the names on the tab icons, Java 11 or later with the machine's DejaVu fonts
(scripts/PutWord.java draws them)."""
import json, math, os, struct, subprocess, tempfile, zipfile, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "src", "main", "assets", "materials")
ZIP_TIME = (1980, 1, 1, 0, 0, 0)
WHITE = "#ffffff"
ICON_SIZE = 48
ICON_NORMAL = (0x9e, 0x9e, 0x9e)   # gray
ICON_SELECTED = (0xff, 0x98, 0x00)  # orange


# ---------- PNG ----------

def png(width, height, rows, alpha):
    """rows: list of rows of (r, g, b) or (r, g, b, a) tuples. Colour type 2 (RGB) or 6 (RGBA), 8 bit."""
    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff))
    raw = bytearray()
    for row in rows:
        raw.append(0)  # filter: none
        for px in row:
            raw.extend(px)
    ihdr = struct.pack(">IIBBBBB", width, height, 8, 6 if alpha else 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr)
            + chunk(b"IDAT", zlib.compress(bytes(raw), 9)) + chunk(b"IEND", b""))


def rgb(hex_colour):
    return tuple(int(hex_colour[i:i + 2], 16) for i in (1, 3, 5))


def gray_of(hex_colour):
    """A light gray from the colour's luminance (never pure white, so the cell is counted)."""
    r, g, b = rgb(hex_colour)
    v = int(round(96 + (0.299 * r + 0.587 * g + 0.114 * b) * 0.6))
    return "#%02x%02x%02x" % (v, v, v)


# ---------- drawing on a grid of colour indices (cell (r, c) has its centre at x=c+0.5, y=r+0.5) ----------

class Grid:
    def __init__(self, size):
        self.size = size
        self.cells = [[0] * size for _ in range(size)]

    def fill(self, index, inside):
        for r in range(self.size):
            for c in range(self.size):
                if inside(c + 0.5, r + 0.5):
                    self.cells[r][c] = index

    def rect(self, index, c0, r0, c1, r1):
        """Cells c0..c1, r0..r1 inclusive."""
        for r in range(r0, r1 + 1):
            for c in range(c0, c1 + 1):
                self.cells[r][c] = index

    def ellipse(self, index, cx, cy, rx, ry):
        self.fill(index, lambda x, y: ((x - cx) / rx) ** 2 + ((y - cy) / ry) ** 2 <= 1.0)

    def circle(self, index, cx, cy, radius):
        self.ellipse(index, cx, cy, radius, radius)

    def polygon(self, index, points):
        def inside(x, y):
            hit = False
            for i in range(len(points)):
                (x1, y1), (x2, y2) = points[i], points[i - 1]
                if (y1 > y) != (y2 > y) and x < x1 + (y - y1) * (x2 - x1) / (y2 - y1):
                    hit = not hit
            return hit
        self.fill(index, inside)

    def dots(self, index, cells):
        for r, c in cells:
            self.cells[r][c] = index


def fish():
    g = Grid(16)
    g.polygon(2, [(11.5, 8), (15.5, 3.5), (15.5, 12.5)])  # tail
    g.ellipse(1, 7, 8, 5.6, 4.2)                           # body
    g.dots(3, [(7, 4)])                                    # eye
    g.dots(4, [(1, 6), (2, 4), (3, 5)])                    # bubbles
    return g, ["#fb8c00", "#e65100", "#212121", "#42a5f5"]


def cat():
    g = Grid(16)
    g.polygon(1, [(2.5, 8), (3.5, 1), (8, 5)])    # left ear
    g.polygon(1, [(13.5, 8), (12.5, 1), (8, 5)])  # right ear
    g.polygon(2, [(3.5, 6), (4, 3), (6.2, 5)])    # inner ears
    g.polygon(2, [(12.5, 6), (12, 3), (9.8, 5)])
    g.circle(1, 8, 9.5, 5.8)                      # head
    g.dots(3, [(8, 5), (8, 10)])                  # eyes
    g.dots(2, [(10, 7), (10, 8)])                 # nose
    g.dots(4, [(11, 6), (12, 7), (12, 8), (11, 9)])  # mouth
    return g, ["#8d6e63", "#f48fb1", "#43a047", "#3e2723"]


def tree():
    g = Grid(16)
    g.rect(3, 0, 14, 15, 15)       # ground
    g.rect(2, 7, 9, 8, 13)         # trunk
    g.circle(1, 8, 6, 5.2)         # crown
    g.dots(4, [(4, 6), (6, 10), (8, 5)])  # apples
    return g, ["#43a047", "#795548", "#8bc34a", "#e53935"]


def sun():
    g = Grid(14)
    cx = cy = 7.0

    def ray(x, y):
        dx, dy = abs(x - cx), abs(y - cy)
        d = math.hypot(dx, dy)
        return 5.0 <= d <= 7.0 and (dx < 0.6 or dy < 0.6 or abs(dx - dy) < 0.8)
    g.fill(2, ray)                 # rays
    g.circle(1, cx, cy, 4.2)       # disc
    g.dots(3, [(6, 5), (6, 8)])    # eyes
    return g, ["#fdd835", "#fb8c00", "#5d4037"]


def house():
    g = Grid(16)
    g.rect(5, 11, 2, 12, 5)                          # chimney
    g.polygon(1, [(0.5, 8), (15.5, 8), (8, 1)])      # roof
    g.rect(2, 2, 8, 13, 14)                          # square wall
    g.rect(3, 7, 11, 8, 14)                          # door
    g.rect(4, 3, 9, 5, 11)                           # windows
    g.rect(4, 10, 9, 12, 11)
    return g, ["#e53935", "#ffcc80", "#6d4c41", "#64b5f6", "#757575"]


def star():
    g = Grid(16)
    cx, cy = 8.0, 8.5
    points = []
    for i in range(10):
        radius = 7.6 if i % 2 == 0 else 3.0
        angle = -math.pi / 2 + i * math.pi / 5
        points.append((cx + radius * math.cos(angle), cy + radius * math.sin(angle)))
    g.polygon(1, points)                       # star
    g.circle(2, cx, cy, 1.6)                   # centre
    g.dots(3, [(1, 1), (2, 14), (14, 1), (14, 14)])  # sparkles
    return g, ["#fdd835", "#fb8c00", "#1e88e5"]


def heart():
    g = Grid(12)
    g.circle(1, 3.5, 4.5, 2.8)
    g.circle(1, 8.5, 4.5, 2.8)
    g.polygon(1, [(0.6, 5.1), (11.4, 5.1), (6, 11.8)])
    for r in range(8, 12):                     # darker lower part
        for c in range(12):
            if g.cells[r][c] == 1:
                g.cells[r][c] = 3
    g.dots(2, [(3, 2), (4, 2)])                # highlight
    return g, ["#e53935", "#f8bbd0", "#b71c1c"]


# (en_name, name, shape of the tab icon, [(id, drawing, chapter_title, unlock_type)])
TABS = [
    ("animal", "Animals", "circle", [
        ("m1001", fish, "", 0),
        ("m1002", cat, "", 0),
    ]),
    ("nature", "Nature", "triangle", [
        ("m1003", tree, "", 0),
        ("m1004", sun, "", 1),  # unlock by ad
    ]),
    ("story", "Story", "square", [
        ("m1005", house, "Chapter 1: Home", 0),
        ("m1006", star, "Chapter 2: The Night Sky", 0),
        ("m1007", heart, "Chapter 3: Friends", 0),
    ]),
]


def picture(drawing):
    """Returns (ImageData JSON text, gray.png bytes) for one drawing."""
    grid, palette = drawing()
    colors = [[WHITE, WHITE]]
    grays = {WHITE}
    for display in palette:
        gray = gray_of(display)
        while gray in grays:  # keep the gray of each colour distinct
            v = int(gray[1:3], 16) - 8
            gray = "#%02x%02x%02x" % (v, v, v)
        grays.add(gray)
        colors.append([display, gray])
    used = {i for row in grid.cells for i in row}
    assert used == set(range(len(colors))), (drawing.__name__, used)
    data = {"row": grid.size, "col": grid.size, "colors": colors, "pixels": grid.cells}
    text = json.dumps(data, separators=(",", ":"))
    rows = [[rgb(colors[i][1]) for i in row] for row in grid.cells]
    return text, png(grid.size, grid.size, rows, False)


def icon(shape, colour):
    n = ICON_SIZE
    clear = (0, 0, 0, 0)
    solid = colour + (0xff,)
    rows = []
    for y in range(n):
        row = []
        for x in range(n):
            px, py = x + 0.5, y + 0.5
            if shape == "circle":
                inside = (px - n / 2) ** 2 + (py - n / 2) ** 2 <= (n / 2 - 1) ** 2
            elif shape == "triangle":
                inside = 4 <= py <= n - 4 and abs(px - n / 2) <= (py - 4) * 0.6
            else:
                inside = 6 <= px <= n - 6 and 6 <= py <= n - 6
            row.append(solid if inside else clear)
        rows.append(row)
    return png(n, n, rows, True)


def with_words(pictures):
    """pictures: list of (PNG bytes, word); returns the PNGs with their words on them."""
    with tempfile.TemporaryDirectory() as tmp:
        paths = [os.path.join(tmp, "%d.png" % i) for i in range(len(pictures))]
        words = []
        for path, (data, word) in zip(paths, pictures):
            with open(path, "wb") as f:
                f.write(data)
            words += [path, word]
        subprocess.run(["java", os.path.join(ROOT, "scripts", "PutWord.java")] + words, check=True)
        return [open(path, "rb").read() for path in paths]


def write_zip(path, files):
    """files: list of (name, bytes); directory entries are added before their files."""
    entries, dirs = [], set()
    for name, data in files:
        parts = name.split("/")[:-1]
        for i in range(1, len(parts) + 1):
            d = "/".join(parts[:i]) + "/"
            if d not in dirs:
                dirs.add(d)
                entries.append((d, None))
        entries.append((name, data))
    with zipfile.ZipFile(path, "w") as z:
        for name, data in entries:
            info = zipfile.ZipInfo(name, date_time=ZIP_TIME)
            info.create_system = 3
            if data is None:
                info.external_attr = (0o40755 << 16) | 0x10
                z.writestr(info, b"")
            else:
                info.external_attr = 0o644 << 16
                info.compress_type = zipfile.ZIP_DEFLATED
                z.writestr(info, data, compresslevel=9)


def write_text(path, text):
    with open(path, "w", encoding="utf-8", newline="\n") as f:
        f.write(text)


def main():
    os.makedirs(OUT, exist_ok=True)
    files, tabs = [], []
    icons = with_words([(icon(shape, colour), name) for _, name, shape, _ in TABS
                        for colour in (ICON_NORMAL, ICON_SELECTED)])
    for tab, (en_name, name, shape, images) in enumerate(TABS):
        files.append(("data/tab_icons/%s_n.png" % en_name, icons[2 * tab]))
        files.append(("data/tab_icons/%s_s.png" % en_name, icons[2 * tab + 1]))
        beans = []
        for image_id, drawing, chapter_title, unlock_type in images:
            assert "up" not in image_id
            text, gray = picture(drawing)
            files.append(("data/%s/gray.png" % image_id, gray))
            files.append(("data/%s/%s.json" % (image_id, image_id), text.encode("utf-8")))
            beans.append({"id": image_id, "chapter_title": chapter_title, "unlock_type": unlock_type, "type": 0})
        tabs.append({"name": name, "en_name": en_name, "image_url_normal": en_name + "_n.png",
                     "image_url_select": en_name + "_s.png", "images": beans})
    write_zip(os.path.join(OUT, "data.zip"), files)
    write_text(os.path.join(OUT, "material_data_source.json"), json.dumps({"tabs": tabs}, indent=2) + "\n")
    write_text(os.path.join(OUT, "material_version.json"), '{"version_code": 1}\n')


if __name__ == "__main__":
    main()
