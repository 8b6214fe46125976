/*
 * Client renderer for the Houseguest entity: it hands GeckoLib's entity renderer a new
 * HouseguestModel, which supplies the asset paths, then sets an inherited renderer field to 0.45.
 */
package com.calrifen.someoneshome.client.renderer;

import com.calrifen.someoneshome.client.model.HouseguestModel;
import com.calrifen.someoneshome.entity.HouseguestEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HouseguestRenderer extends GeoEntityRenderer<HouseguestEntity> {

    public HouseguestRenderer(EntityRendererProvider.Context context) {
        super(context, new HouseguestModel());
        this.f_114477_ = 0.45f;
    }
}
