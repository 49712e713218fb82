#!/usr/bin/env python3
"""Writes the screens' placeholder art (standard library only; not part of the app): one solid shape on a
transparent ground per PNG in src/main/res/drawable, and the one-shape Lottie animation of the lottery's
fragment dialog double button in src/main/assets/fb_json/data.json. Each tab of the app shell has its own
shape, gray when not selected and orange when selected."""
import json, os, struct, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DRAWABLE = os.path.join(ROOT, "src", "main", "res", "drawable")
ASSETS = os.path.join(ROOT, "src", "main", "assets")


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


def small_circle(x, y, w, h):
    return (x - w / 2) ** 2 + (y - h / 2) ** 2 <= (min(w, h) / 2 - 1) ** 2


def rect(x, y, w, h):
    return True


def square(x, y, w, h):
    return 3 <= x <= w - 3 and 3 <= y <= h - 3


def triangle_right(x, y, w, h):
    return 8 <= x <= w - 8 and abs(y - h / 2) <= (w - 8 - x) * 0.6


def triangle_down(x, y, w, h):
    return 8 <= y <= h - 8 and abs(x - w / 2) <= (h - 8 - y) * 0.6


def triangle_up(x, y, w, h):
    return 3 <= y <= h - 3 and abs(x - w / 2) <= (y - 3) * 0.6


def triangle_left(x, y, w, h):
    return 6 <= x <= w - 6 and abs(y - h / 2) <= (x - 6) * 0.7


GRAY, ORANGE = (0x9e, 0x9e, 0x9e), (0xff, 0x70, 0x43)
ART = {
    # lottery
    "huodong_youqitong_icon": (64, 64, rect, (0x1e, 0x88, 0xe5)),     # paint bucket: blue square
    "huodong_penqiang_icon": (64, 64, circle, (0x43, 0xa0, 0x47)),    # spray gun: green circle
    "double_p30_piece": (64, 64, circle, (0xff, 0xa0, 0x00)),         # phone fragment: amber circle
    "guanggaoshanshuo": (32, 16, rect, (0x9e, 0x9e, 0x9e)),           # ad badge: gray bar
    "lottery_close": (32, 32, circle, (0x75, 0x75, 0x75)),            # close: gray circle
    "lottery_rule_icon": (40, 40, circle, (0x8e, 0x24, 0xaa)),        # rules: purple circle
    "lottery_more_icon": (48, 48, triangle_down, (0xff, 0x70, 0x43)),  # more below: orange arrow
    "lottery_scroll_guide": (48, 48, triangle_down, (0xff, 0xff, 0xff)),  # scroll hint: white arrow
    "lottery_red_packet": (160, 200, rect, (0xe5, 0x39, 0x35)),       # red packet: red card
    "lottery_treasure_chest": (200, 160, rect, (0x8d, 0x6e, 0x63)),   # treasure chest: brown box
    "lottery_open": (96, 96, circle, (0xff, 0xd5, 0x4f)),             # open / get: yellow circle
    # share and import
    "sign": (96, 32, rect, (0x60, 0x7d, 0x8b)),                       # watermark: blue-gray bar
    "share_play": (48, 48, triangle_right, (0x43, 0xa0, 0x47)),       # green
    "share_save": (48, 48, circle, (0x1e, 0x88, 0xe5)),               # blue
    "share_back": (48, 48, circle, (0x75, 0x75, 0x75)),               # gray
    "share_notify_close": (24, 24, circle, (0xe5, 0x39, 0x35)),       # red
    # app shell
    "icon_dialer": (48, 48, small_circle, (0x43, 0xa0, 0x47)),        # app icon: green circle
    "tab_library_normal": (24, 24, square, GRAY),                     # library tab: square
    "tab_library_selected": (24, 24, square, ORANGE),
    "tab_my_work_normal": (24, 24, small_circle, GRAY),               # my works tab: circle
    "tab_my_work_selected": (24, 24, small_circle, ORANGE),
    "tab_user_import_normal": (24, 24, triangle_up, GRAY),            # import tab: triangle
    "tab_user_import_selected": (24, 24, triangle_up, ORANGE),
    "tab_push_dot": (8, 8, small_circle, (0xe5, 0x39, 0x35)),         # push mark: red dot
    "browser_back": (24, 24, triangle_left, (0x42, 0x42, 0x42)),      # back: dark arrow
}

LOTTIE = {"v": "5.5.2", "fr": 30, "ip": 0, "op": 30, "w": 200, "h": 60, "nm": "fb", "ddd": 0, "assets": [],
          "layers": [{"ddd": 0, "ind": 1, "ty": 1, "nm": "button", "sr": 1, "ao": 0, "ip": 0, "op": 30, "st": 0,
                      "bm": 0, "sw": 200, "sh": 60, "sc": "#ff7043",
                      "ks": {"o": {"a": 0, "k": 100}, "r": {"a": 0, "k": 0}, "p": {"a": 0, "k": [100, 30, 0]},
                             "a": {"a": 0, "k": [100, 30, 0]}, "s": {"a": 0, "k": [100, 100, 100]}}}]}


def main():
    os.makedirs(DRAWABLE, exist_ok=True)
    for name, (w, h, inside, colour) in ART.items():
        with open(os.path.join(DRAWABLE, name + ".png"), "wb") as f:
            f.write(png(w, h, inside, colour))
    os.makedirs(os.path.join(ASSETS, "fb_json"), exist_ok=True)
    with open(os.path.join(ASSETS, "fb_json", "data.json"), "w") as f:
        json.dump(LOTTIE, f, separators=(",", ":"))


if __name__ == "__main__":
    main()
