package com.bridefen.server.ctskey.function.networkvelocity;

import android.content.Intent;

import com.bridefen.server.ctskey.function.result.KOptResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bound to the speed test screen and passed as the callback run when the speed test job finishes.
 */
public final class CheckFinishAction extends FunctionReferenceImpl implements Function0 {
    // Opens the result page with the three measured values unless the page is in the background.
    public final void execute() {
        KNetworkVelocityActivity receiver = (KNetworkVelocityActivity) this.receiver;
        int flag = KNetworkVelocityActivity.DEFAULT_FLAG;

        // In the background nothing happens: the screen stays open and no result page is started.
        if (!receiver.isBackgrounded()) {
            receiver.setActive(false);
            KNetworkVelocityViewModel.ResultState first = ((KNetworkVelocityViewModel) receiver.getViewModel()).delayResult.getValue();
            // A missing result or a null value counts as 0.0 for each of the three measurements.
            float floatValue = 0.0F;
            Float firstBoxed;
            if (first != null && (firstBoxed = first.value) != null) {
                floatValue = firstBoxed;
            }
            KNetworkVelocityViewModel.ResultState second = ((KNetworkVelocityViewModel) receiver.getViewModel()).downloadResult.getValue();
            Float secondBoxed;
            float secondValue = 0.0F;
            if (second != null && (secondBoxed = second.value) != null) {
                secondValue = secondBoxed;
            }
            KNetworkVelocityViewModel.ResultState third = ((KNetworkVelocityViewModel) receiver.getViewModel()).uploadResult.getValue();
            float thirdValue = 0.0F;
            if (third != null) {
                Float thirdBoxed = third.value;
                if (thirdBoxed != null) {
                    thirdValue = thirdBoxed;
                }
            }
            // Argument order is delay, download, upload.
            KNetworkVelocityResultProvider provider = new KNetworkVelocityResultProvider(floatValue, secondValue, thirdValue);
            Intrinsics.checkNotNullParameter(receiver, "context");
            Intrinsics.checkNotNullParameter(provider, "provider");
            Intent intent = new Intent(receiver, KOptResultActivity.class);
            intent.putExtra("key_header_provider", provider);
            receiver.startActivity(intent);
            // Finishing after startActivity replaces the test screen, so back from the result page
            // does not return here.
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
