package com.daltedex.module_pixelpaint.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A picture being painted: the colours, every cell and what has been painted. Saved as cache.json
 * with Gson; call initColors() after reading it back.
 */
public class RoundData {
    /**
     * A display colour that gets no number. The match is exact, so "#FFFFFF" would still get one.
     */
    private static final String WHITE = "#ffffff";

    public int row;
    public int col;
    /** map.get(row).get(col) is the cell at (row, col). */
    public List<List<Pixel>> map;
    /** colors.get(i) = {display colour, gray colour, "y"/"n" shield}. */
    public List<String[]> colors;
    /** Colour index -> number shown on the swatch and the cells; rebuilt by initColors(). */
    public transient Map<Integer, Integer> colorMap;

    public RoundData() {
    }

    /**
     * A fresh, unpainted round of the picture; no colour is shielded.
     */
    public RoundData(ImageData data) {
        row = data.row;
        col = data.col;
        colors = new ArrayList<>();
        for (String[] color : data.colors) {
            // Keeps only the display and gray colours, so a fresh round starts with every shield
            // off.
            colors.add(new String[]{color[0], color[1], "n"});
        }
        map = new ArrayList<>();
        for (int i = 0; i < row; i++) {
            List<Pixel> line = new ArrayList<>();
            for (int j = 0; j < col; j++) {
                // data.pixels must hold at least row rows of col entries, or this throws.
                line.add(new Pixel(data.pixels[i][j]));
            }
            map.add(line);
        }
        initColors();
    }

    /**
     * Numbers the colours 1..n in index order, skipping those whose display colour is white.
     */
    public void initColors() {
        // colorMap is transient, so Gson leaves it null on reading and it must be rebuilt. E.g.
        // {white, red, blue} gives {1:1, 2:2}, with no entry for index 0.
        colorMap = new HashMap<>();
        int number = 1;
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i)[0].equals(WHITE)) {
                continue;
            }
            colorMap.put(i, number);
            number++;
        }
    }
}
