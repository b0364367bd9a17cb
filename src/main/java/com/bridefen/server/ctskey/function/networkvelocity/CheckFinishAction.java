/*
 * Runs the speed test's completion step for a KNetworkVelocityActivity. When the page is in the
 * foreground, it gathers the delay, download and upload results from the view model and packs them
 * into a result provider. It then opens the result screen and closes the speed-test page.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import android.content.Intent;

import com.bridefen.server.ctskey.function.result.KOptResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CheckFinishAction extends FunctionReferenceImpl implements Function0 {
    // Opens the result page with the three measured values unless the page is in the background.
    public final void execute() {
        KNetworkVelocityActivity receiver = (KNetworkVelocityActivity) this.receiver;
        // In the background nothing happens at all: the page stays open and no result screen is
        // opened.
        if (!receiver.isBackgrounded()) {
            receiver.setActive(false);
            KNetworkVelocityViewModel.ResultState delayState = receiver.getViewModel().delayResult.getValue();
            float delay = 0.0F;
            // A missing state or value counts as 0; for example, an upload that never produced a
            // number reaches the result screen as 0.0.
            if (delayState != null && delayState.value != null) {
                delay = delayState.value;
            }
            KNetworkVelocityViewModel.ResultState downloadState = receiver.getViewModel().downloadResult.getValue();
            float download = 0.0F;
            if (downloadState != null && downloadState.value != null) {
                download = downloadState.value;
            }
            KNetworkVelocityViewModel.ResultState uploadState = receiver.getViewModel().uploadResult.getValue();
            float upload = 0.0F;
            if (uploadState != null && uploadState.value != null) {
                upload = uploadState.value;
            }
            KNetworkVelocityResultProvider provider = new KNetworkVelocityResultProvider(delay, download, upload);
            Intent intent = new Intent(receiver, KOptResultActivity.class);
            intent.putExtra("key_header_provider", provider);
            receiver.startActivity(intent);
            // Finishing after startActivity leaves the result screen in place of this page.
            receiver.finish();
        }
    }

    @Override
    public Object invoke() {
        execute();
        return Unit.INSTANCE;
    }

    public CheckFinishAction(KNetworkVelocityActivity activity) {
        super(0, activity, KNetworkVelocityActivity.class,
                "onCheckFinish", "onCheckFinish()V", 0);
    }
}
