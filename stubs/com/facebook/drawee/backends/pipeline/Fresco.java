// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/** Stand-in for the Fresco entry point: initialise the pipeline, reach it. */
public class Fresco {
    private Fresco() {
    }

    public static void initialize(Context context) {
        ImagePipelineFactory.initialize(context);
    }

    public static void initialize(Context context, ImagePipelineConfig config) {
        if (config == null) {
            ImagePipelineFactory.initialize(context);
        } else {
            ImagePipelineFactory.initialize(config);
        }
    }

    public static ImagePipelineFactory getImagePipelineFactory() {
        return ImagePipelineFactory.getInstance();
    }

    public static ImagePipeline getImagePipeline() {
        return getImagePipelineFactory().getImagePipeline();
    }

    public static void shutDown() {
        ImagePipelineFactory.shutDown();
    }
}
