/*
 * Loads a texture atlas description from a JSON asset and keeps its sprites as AtlasRegion objects
 * keyed by name. load reads the asset, checks that the textures array is not empty and passes it
 * to the constructor, which builds one region per entry. takeRegions then hands out numbered
 * regions, removing each from the map.
 */
package com.game.mrr.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextureAtlas {
    public final String atlasName;
    public final int width;
    public final int height;
    private HashMap<String, AtlasRegion> regions;


    private TextureAtlas(String name, int width, int height, JSONArray data) throws JSONException {
        this.atlasName = name;
        this.width = width;
        this.height = height;
        this.regions = new HashMap<>();

        for(int k = 0; k < data.length(); k++) {
            JSONObject node = data.getJSONObject(k);
            // Arguments follow AtlasRegion's fixed parameter order; is_trimmed becomes 1 or 0,
            // which AtlasRegion compares with 1.
            AtlasRegion region = new AtlasRegion(node.getString("name"),
                    (float)node.getDouble("x"),
                    (float)node.getDouble("y"),
                    (float)node.getDouble("width"),
                    (float)node.getDouble("height"),
                    (float)node.getDouble("source_x"),
                    (float)node.getDouble("source_y"),
                    (float)node.getDouble("source_w"),
                    (float)node.getDouble("source_h"),
                    (float)node.getDouble("untrim_w"),
                    (float)node.getDouble("untrim_h"),
                    node.getBoolean("is_trimmed") ? 1 : 0
            );
            // A repeated name replaces the earlier region.
            this.regions.put(region.name, region);
        }
    }

    public static TextureAtlas load(String name, AssetManager asm) throws Exception{
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        InputStream in = asm.open(name);
        int bit;

        while((bit = in.read()) != -1) {
            stream.write(bit);
        }
        in.close();
        stream.close();

        // The root object must hold atlas, width, height and textures; a missing key throws
        // JSONException.
        JSONObject rootObj = new JSONObject(new String(stream.toByteArray(), 0, stream.size(), "UTF-8"));

        JSONArray data = rootObj.getJSONArray("textures");
        if(data.length() == 0) throw new Exception("Текстура не найдена");

        return new TextureAtlas(rootObj.getString("atlas"),
                rootObj.getInt("width"),
                rootObj.getInt("height"),
                rootObj.getJSONArray("textures"));
    }

    /**
     * Example: takeRegions("fish", 3) removes fish1, fish2 and fish3 in that order, so the same
     * names cannot be taken twice. If fish2 is missing, the call throws with fish1 already
     * removed; length 0 returns an empty array.
     */
    public AtlasRegion[] takeRegions(String name, int length) throws Exception {
        AtlasRegion[] out = new AtlasRegion[length];
        for(int k = 0; k < out.length; k++) {
            if(!this.regions.containsKey(name + String.valueOf(k+1)))
                throw new Exception("Region " + name+ String.valueOf(k+1) + " not found");
            out[k] = this.regions.remove(name + String.valueOf(k+1));

        }

        return out;
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs the atlas name when the object is finalized.
        Logger.info(getClass().getSimpleName() + " - " + atlasName, "Deleted");
        super.finalize();
    }
}
