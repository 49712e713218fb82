package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * The server's answer to the material update request.
 */
public class ResourceData {
    /** Version of the offered materials. */
    public int version;
    /** Whether to show the update dialog with note. */
    public boolean is_pop;
    /**
     * The text of the update dialog that is_pop asks for.
     */
    public String note;
    /** URL of the new catalogue (material_data_source.json). */
    public String json_url;
    /** URLs of the zips to unpack into the materials directory. */
    public List<String> zip_urls;
}
