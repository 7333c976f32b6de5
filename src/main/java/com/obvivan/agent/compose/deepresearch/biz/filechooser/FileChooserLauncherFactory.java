/*
 * Creates, on demand, one of two file sources for DeepResearchFileChooserRequestActivity, chosen
 * by the variant. One is a registered launcher that lets the user pick multiple documents; the
 * other is a camera helper whose result finishes the activity with the captured URIs.
 */
package com.obvivan.agent.compose.deepresearch.biz.filechooser;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FileChooserLauncherFactory implements Function0 {
    public final DeepResearchFileChooserRequestActivity activity;
    public final int variant;

    public FileChooserLauncherFactory(DeepResearchFileChooserRequestActivity deepResearchFileChooserRequestActivity, int i) {
        this.variant = i;
        this.activity = deepResearchFileChooserRequestActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DeepResearchFileChooserRequestActivity deepResearchFileChooserRequestActivity = this.activity;
        switch (this.variant) {
            case 0:
                // The AndroidX activity result API throws IllegalStateException if
                // registerForActivityResult is called after the activity has reached STARTED, so
                // this branch must run before then.
                return deepResearchFileChooserRequestActivity.registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), (ActivityResultCallback) new FileSelectResultCallback(deepResearchFileChooserRequestActivity, 1));
            default:
                // The callback receives the URIs from the camera helper and hands them straight to
                // finishWithResult, returning Unit as a Kotlin function type requires.
                return new DeepResearchFileChooserCamera(deepResearchFileChooserRequestActivity, uris -> {
                    deepResearchFileChooserRequestActivity.finishWithResult(uris);
                    return Unit.INSTANCE;
                });
        }
    }
}
