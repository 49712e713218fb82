#!/usr/bin/env python3
"""Writes the placeholder sounds (standard library only; not part of the app): one short silent
WAV (mono, 8 kHz, 16 bit, 0.1 s) in src/main/res/raw for each R.raw name SoundManager uses."""
import os, struct

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RAW = os.path.join(ROOT, "src", "main", "res", "raw")
NAMES = [
    "common_click", "guide_page_dubbing", "home_bgm", "home_choosepic", "home_scroll",
    "item_bomb", "item_hint", "item_magiceraser", "item_shield", "paint_bgm2",
    "paint_choosecolor", "paint_chooseeraser", "paint_colour", "paint_colour1", "paint_colour2",
    "paint_colour3", "paint_colour4", "paint_through", "share_save", "share_share", "special_click",
]
RATE, BITS, CHANNELS, SECONDS = 8000, 16, 1, 0.1


def silent_wav():
    block = CHANNELS * BITS // 8
    data = b"\x00" * (int(RATE * SECONDS) * block)
    fmt = struct.pack("<HHIIHH", 1, CHANNELS, RATE, RATE * block, block, BITS)
    body = b"WAVE" + b"fmt " + struct.pack("<I", len(fmt)) + fmt + b"data" + struct.pack("<I", len(data)) + data
    return b"RIFF" + struct.pack("<I", len(body)) + body


def main():
    os.makedirs(RAW, exist_ok=True)
    wav = silent_wav()
    for name in NAMES:
        with open(os.path.join(RAW, name + ".wav"), "wb") as f:
            f.write(wav)


if __name__ == "__main__":
    main()
