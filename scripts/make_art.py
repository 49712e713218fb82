#!/usr/bin/env python3
"""Writes the screens' placeholder art (not part of the app): one solid shape on a transparent ground per PNG
in src/main/res/drawable, with a word naming what it does on each control that a user taps; the one-shape
Lottie animations of the lottery's fragment dialog double button (src/main/assets/fb_json/data.json) and of the
library's check-in entry (src/main/assets/checkin/data.json, its picture in checkin/images/). Each tab of the
app shell has its own shape, gray when not selected and orange when selected. Needs Python 3 and, for the
words, Java 11 or later with the machine's DejaVu fonts (scripts/PutWord.java draws them)."""
import json, os, struct, subprocess, zlib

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
    return 4 <= x <= w - 4 and abs(y - h / 2) <= (w - 4 - x) * 0.55


def triangle_down(x, y, w, h):
    return 8 <= y <= h - 8 and abs(x - w / 2) <= (h - 8 - y) * 0.6


def triangle_up(x, y, w, h):
    return 3 <= y <= h - 3 and abs(x - w / 2) <= (y - 3) * 0.6


def triangle_left(x, y, w, h):
    return 6 <= x <= w - 6 and abs(y - h / 2) <= (x - 6) * 0.7


def ellipse(x, y, w, h):
    return ((x - w / 2) / (w / 2 - 1)) ** 2 + ((y - h / 2) / (h / 2 - 1)) ** 2 <= 1


GRAY, ORANGE, BLUE = (0x9e, 0x9e, 0x9e), (0xff, 0x70, 0x43), (0x1e, 0x88, 0xe5)
# name: (width, height, shape, colour, word or None)
ART = {
    # painting screen: tools (gray, blue when active), props, the super spray gun, dialog and progress icons
    "brush": (48, 48, small_circle, GRAY, "Brush"),
    "brush_active": (48, 48, small_circle, BLUE, "Brush"),
    "magnifier": (48, 48, square, GRAY, "Lens"),
    "magnifier_active": (48, 48, square, BLUE, "Lens"),
    "penqiang_icon": (48, 48, small_circle, (0xfb, 0x8c, 0x00), "Spray"),
    "mofabang_icon": (48, 48, small_circle, (0x8e, 0x24, 0xaa), "Eraser"),
    "light": (48, 48, small_circle, (0xfd, 0xd8, 0x35), "Hint"),
    "pen_protect_icon": (48, 48, small_circle, (0x43, 0xa0, 0x47), "Shield"),
    "youqitong_icon": (48, 48, small_circle, (0xe5, 0x39, 0x35), "Bucket"),
    "sbml_view_icon": (48, 48, rect, (0x8e, 0x24, 0xaa), "Super"),
    "draw_balloon": (48, 64, ellipse, (0xec, 0x40, 0x7a), "Super"),
    "butt_text_left": (64, 24, rect, (0xec, 0x40, 0x7a), "Gift"),   # the shaking button's label: pink
    "butt_text_right": (64, 24, rect, (0xec, 0x40, 0x7a), "Gift"),
    "butt_text_left_superbomb": (64, 24, rect, (0xd8, 0x43, 0x15), "Super"),  # super spray gun: deep orange
    "butt_text_right_superbomb": (64, 24, rect, (0xd8, 0x43, 0x15), "Super"),
    "dailog_icon_pen_qiang": (48, 48, square, (0xfb, 0x8c, 0x00), None),
    "dialog_icon_youqitong": (48, 48, square, (0xe5, 0x39, 0x35), None),
    "dualog_icon_wudi_penqiang": (48, 48, square, (0xd8, 0x43, 0x15), None),
    "progress_prop_penqiang": (48, 48, square, (0xfb, 0x8c, 0x00), None),
    "progress_prop_tips": (48, 48, square, (0xfd, 0xd8, 0x35), None),
    # library
    "library_checkin_small": (32, 32, small_circle, (0xe6, 0x3c, 0x3c), "Check-in"),
    "library_lottery": (48, 48, small_circle, (0xf0, 0xbe, 0x1e), "Lottery"),
    "library_notify_close": (24, 24, small_circle, (0x5a, 0x5a, 0x5a), "Close"),
    "library_guide_hand": (48, 48, small_circle, (0xff, 0xa0, 0x3c), None),
    "library_lock": (24, 24, rect, (0x3c, 0x3c, 0x3c), None),
    "library_notice_icon": (24, 24, small_circle, (0xff, 0xff, 0xff), None),
    # lottery
    "huodong_youqitong_icon": (64, 64, rect, (0x1e, 0x88, 0xe5), None),     # paint bucket: blue square
    "huodong_penqiang_icon": (64, 64, circle, (0x43, 0xa0, 0x47), None),    # spray gun: green circle
    "double_p30_piece": (64, 64, circle, (0xff, 0xa0, 0x00), None),         # phone fragment: amber circle
    "guanggaoshanshuo": (32, 16, rect, (0x9e, 0x9e, 0x9e), None),           # ad badge: gray bar
    "lottery_close": (32, 32, circle, (0x75, 0x75, 0x75), None),            # dialogs' close, under a mark
    "lottery_rule_icon": (40, 40, circle, (0x8e, 0x24, 0xaa), "Rules"),     # purple circle
    "lottery_more_icon": (48, 48, triangle_down, (0xff, 0x70, 0x43), "More"),  # more below: orange arrow
    "lottery_scroll_guide": (48, 48, triangle_down, (0xff, 0xff, 0xff), "More"),  # scroll hint: white arrow
    "lottery_red_packet": (160, 200, rect, (0xe5, 0x39, 0x35), None),       # red packet: red card
    "lottery_treasure_chest": (200, 160, rect, (0x8d, 0x6e, 0x63), None),   # treasure chest: brown box
    "lottery_open": (96, 96, circle, (0xff, 0xd5, 0x4f), None),             # open / get, under its word
    # share and import
    "sign": (96, 32, rect, (0x60, 0x7d, 0x8b), None),                       # watermark: blue-gray bar
    "share_play": (48, 48, triangle_right, (0x43, 0xa0, 0x47), "Play"),     # green
    "share_save": (48, 48, circle, BLUE, "Save"),
    "share_back": (48, 48, circle, (0x75, 0x75, 0x75), "Back"),             # gray
    "share_notify_close": (24, 24, circle, (0xe5, 0x39, 0x35), "Close"),    # red
    # app shell
    "icon_dialer": (48, 48, small_circle, (0x43, 0xa0, 0x47), None),        # app icon: green circle
    "tab_library_normal": (24, 24, square, GRAY, None),                     # library tab: square
    "tab_library_selected": (24, 24, square, ORANGE, None),
    "tab_my_work_normal": (24, 24, small_circle, GRAY, None),               # my works tab: circle
    "tab_my_work_selected": (24, 24, small_circle, ORANGE, None),
    "tab_user_import_normal": (24, 24, triangle_up, GRAY, None),            # import tab: triangle
    "tab_user_import_selected": (24, 24, triangle_up, ORANGE, None),
    "tab_push_dot": (8, 8, small_circle, (0xe5, 0x39, 0x35), None),         # push mark: red dot
    "browser_back": (48, 48, triangle_left, (0x42, 0x42, 0x42), "Back"),    # dark arrow
}
# the super spray gun's countdown, 1 (red) to 8 (green)
COUNTDOWN = [(0xe5, 0x39, 0x35), (0xf4, 0x51, 0x1e), (0xfb, 0x8c, 0x00), (0xff, 0xb3, 0x00),
             (0xfd, 0xd8, 0x35), (0xc0, 0xca, 0x33), (0x7c, 0xb3, 0x42), (0x43, 0xa0, 0x47)]
for number, colour in enumerate(COUNTDOWN, 1):
    ART["shenbimaliang_daojishi_number%d" % number] = (48, 48, small_circle, colour, None)
CHECKIN = (48, 48, rect, (0xe5, 0x3c, 0x3c), "Check-in")  # the check-in entry's picture: red square


def lottie(name, w, h, kind, layer_name, extra, assets):
    layer = dict({"ddd": 0, "ind": 1, "ty": kind, "nm": layer_name, "sr": 1, "ao": 0, "ip": 0, "op": 30, "st": 0,
                  "bm": 0}, **extra)
    layer["ks"] = {"o": {"a": 0, "k": 100}, "r": {"a": 0, "k": 0}, "p": {"a": 0, "k": [w // 2, h // 2, 0]},
                   "a": {"a": 0, "k": [w // 2, h // 2, 0]}, "s": {"a": 0, "k": [100, 100, 100]}}
    return {"v": "5.5.2", "fr": 30, "ip": 0, "op": 30, "w": w, "h": h, "nm": name, "ddd": 0, "assets": assets,
            "layers": [layer]}


LOTTIE = lottie("fb", 200, 60, 1, "button", {"sw": 200, "sh": 60, "sc": "#ff7043"}, [])
# an image layer: LottieAnimUtils plays it with checkin/images/ as its pictures folder
CHECKIN_LOTTIE = lottie("checkin", 48, 48, 2, "shape", {"refId": "image_0"},
                        [{"id": "image_0", "w": 48, "h": 48, "u": "images/", "p": "img_0.png"}])


def write_json(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        json.dump(data, f, separators=(",", ":"))


def main():
    os.makedirs(DRAWABLE, exist_ok=True)
    os.makedirs(os.path.join(ASSETS, "checkin", "images"), exist_ok=True)
    pictures = [(os.path.join(DRAWABLE, name + ".png"), art) for name, art in ART.items()]
    pictures.append((os.path.join(ASSETS, "checkin", "images", "img_0.png"), CHECKIN))
    words = []
    for path, (w, h, inside, colour, word) in pictures:
        with open(path, "wb") as f:
            f.write(png(w, h, inside, colour))
        if word:
            words += [path, word]
    subprocess.run(["java", os.path.join(ROOT, "scripts", "PutWord.java")] + words, check=True)
    write_json(os.path.join(ASSETS, "fb_json", "data.json"), LOTTIE)
    write_json(os.path.join(ASSETS, "checkin", "data.json"), CHECKIN_LOTTIE)


if __name__ == "__main__":
    main()
