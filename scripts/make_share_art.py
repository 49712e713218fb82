#!/usr/bin/env python3
"""Writes the share and import screens' placeholder art (standard library only; not part of the app):
one solid shape on a transparent ground per PNG in src/main/res/drawable."""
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
    return (x - w / 2) ** 2 + (y - h / 2) ** 2 <= (min(w, h) / 2 - 2) ** 2


def triangle(x, y, w, h):  # pointing right
    return 8 <= x <= w - 8 and abs(y - h / 2) <= (w - 8 - x) * 0.6


def rect(x, y, w, h):
    return True


ART = {
    "sign": (96, 32, rect, (0x60, 0x7d, 0x8b)),                 # watermark: blue-gray bar
    "share_play": (48, 48, triangle, (0x43, 0xa0, 0x47)),       # green
    "share_save": (48, 48, circle, (0x1e, 0x88, 0xe5)),         # blue
    "share_back": (48, 48, circle, (0x75, 0x75, 0x75)),         # gray
    "share_notify_close": (24, 24, circle, (0xe5, 0x39, 0x35)),  # red
}


def main():
    os.makedirs(DRAWABLE, exist_ok=True)
    for name, (w, h, inside, colour) in ART.items():
        with open(os.path.join(DRAWABLE, name + ".png"), "wb") as f:
            f.write(png(w, h, inside, colour))


if __name__ == "__main__":
    main()
