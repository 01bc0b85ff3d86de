/*
 * Describes one sprite in a packed texture: where it sits in the atlas, where its trimmed pixels
 * fall inside the full untrimmed sprite, and that full size. TextureAtlas builds these from JSON,
 * and mapToRect places the trimmed part inside a rectangle sized for the whole sprite.
 */
package com.game.mrr.util;

import android.graphics.RectF;

public class AtlasRegion {
    public final String name;

    /**
     * Регион в текстуре
     */
    public float x, y, width, height;
    /**
     * Регион в источнике
     */
    public float sourceX, sourceY, sourceW, sourceH;
    /**
     * Физические размеры спрайта
     */
    public float untrimW, untrimH;
    /**
     * Был ли спрайт "тримирован"
     */
    public final boolean trimmed;


    /**
     * params must hold at least 11 values in this fixed order; index 10 equal to 1 marks the
     * sprite as trimmed.
     */
    public AtlasRegion(String name, float... params) {
        this.name = name;
        this.x = params[0];
        this.y = params[1];
        this.width = params[2];
        this.height = params[3];
        this.sourceX = params[4];
        this.sourceY = params[5];
        this.sourceW = params[6];
        this.sourceH = params[7];
        this.untrimW = params[8];
        this.untrimH = params[9];
        this.trimmed = params[10] == 1;
    }


    /**
     * Отобразить регион в прямоугольнике
     */
    public void mapToRect(RectF rect) {
        /**
         * Коэффициенты масштабирования
         */
        float kx = rect.width() / untrimW;
        float ky = rect.height() / untrimH;

        // Example: an untrimmed size of 100x50 drawn into a 200x100 rect at 0,0 gives kx = ky = 2,
        // so source 10,5 sized 80x40 becomes left 20, top 10, right 180, bottom 90, written back
        // into the passed rect.
        float newWidth = kx * sourceW;
        float newHeight = ky * sourceH;

        float newX = kx * sourceX + rect.left;
        float newY = ky * sourceY + rect.top;

        rect.left = newX;
        rect.top = newY;
        rect.right = newX + newWidth;
        rect.bottom = newY + newHeight;
    }
}
