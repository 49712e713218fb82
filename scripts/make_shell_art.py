#!/usr/bin/env python3
"""Writes the app shell's placeholder art (standard library only; not part of the app): one solid
shape on a transparent ground per PNG in src/main/res/drawable. Each tab has its own shape, gray
when not selected and orange when selected."""
import os, struct, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DRAWABLE = os.path.join(ROOT, "src", "main", "res", "drawable")


def png(width, height, inside, colour):
    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff))
    raw = bytearray()
    for y in range(height):
        raw.append(0)  # filter: none
        for x in range(width):
            raw.extend(colour + (255,) if inside(x + 0.5, y + 0.5, width, height) else (0, 0, 0, 0))
    ihdr = struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr)
            + chunk(b"IDAT", zlib.compress(bytes(raw), 9)) + chunk(b"IEND", b""))


def circle(x, y, w, h):
    return (x - w / 2) ** 2 + (y - h / 2) ** 2 <= (min(w, h) / 2 - 1) ** 2


def square(x, y, w, h):
    return 3 <= x <= w - 3 and 3 <= y <= h - 3


def triangle_up(x, y, w, h):
    return 3 <= y <= h - 3 and abs(x - w / 2) <= (y - 3) * 0.6


def triangle_left(x, y, w, h):
    return 6 <= x <= w - 6 and abs(y - h / 2) <= (x - 6) * 0.7


GRAY, ORANGE = (0x9e, 0x9e, 0x9e), (0xff, 0x70, 0x43)
ART = {
    "icon_dialer": (48, 48, circle, (0x43, 0xa0, 0x47)),       # app icon: green circle
    "tab_library_normal": (24, 24, square, GRAY),               # library tab: square
    "tab_library_selected": (24, 24, square, ORANGE),
    "tab_my_work_normal": (24, 24, circle, GRAY),               # my works tab: circle
    "tab_my_work_selected": (24, 24, circle, ORANGE),
    "tab_user_import_normal": (24, 24, triangle_up, GRAY),      # import tab: triangle
    "tab_user_import_selected": (24, 24, triangle_up, ORANGE),
    "tab_push_dot": (8, 8, circle, (0xe5, 0x39, 0x35)),         # push mark: red dot
    "browser_back": (24, 24, triangle_left, (0x42, 0x42, 0x42)),  # back: dark arrow
}


def main():
    os.makedirs(DRAWABLE, exist_ok=True)
    for name, (w, h, inside, colour) in ART.items():
        with open(os.path.join(DRAWABLE, name + ".png"), "wb") as f:
            f.write(png(w, h, inside, colour))


if __name__ == "__main__":
    main()
