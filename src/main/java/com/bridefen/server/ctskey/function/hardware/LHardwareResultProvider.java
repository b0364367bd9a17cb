/*
 * Carries a hardware-optimization result (score, count and a "needed" flag) between Android
 * components as a Parcelable, and gives the result screen its title, header view, analytics
 * params, source tag and default ad config. The nested creator rebuilds an instance by reading the
 * three ints back in the order writeToParcel wrote them. Both putParams and createHeaderView
 * branch on needed: when true they report a pending state, otherwise they report a finished run
 * and show count.
 */
package com.bridefen.server.ctskey.function.hardware;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.result.KOptResultAdConfig;
import com.bridefen.server.ctskey.function.result.KOptResultProvider;
import com.bridefen.server.ctskey.function.result.ResultType;

import java.util.Map;

public final class LHardwareResultProvider implements KOptResultProvider {
    /**
     * Android finds the unparceling factory through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<LHardwareResultProvider> CREATOR = new HardwareResultCreator();
    public final int count;
    public final boolean needed;
    public final int score;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return KOptResultProvider.Companion.getDefaultExtraParams(this);
    }

    @Override
    public String getSource() {
        return "speed_up_page";
    }

    @Override
    public KOptResultAdConfig getAdConfig() {
        return KOptResultAdConfig.Companion.getDefault();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.hardware_opt_result_title);
    }

    /**
     * The argument order score, count, needed matches the write order in writeToParcel, which
     * createFromParcel relies on.
     */
    public LHardwareResultProvider(int score, int count, boolean needed) {
        this.score = score;
        this.count = count;
        this.needed = needed;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.score);
        parcel.writeInt(this.count);
        // The flag travels as an int; createFromParcel treats any nonzero value as true.
        parcel.writeInt(this.needed ? 1 : 0);
    }

    @Override
    public void putParams(Map<String, Object> map) {
        // status is put after the defaults, so it replaces any "status" entry those defaults may
        // have added.
        KOptResultProvider.Companion.putDefaultParams(this, map);
        if (this.needed) {
            map.put("status", "need");
        } else {
            map.put("status", "finished");
        }
    }

    @Override
    public View createHeaderView(Context context) {
        // Passing a null parent returns the header unattached, so the caller must add it to its
        // own container.
        View header = LayoutInflater.from(context).inflate(R.layout.layout_hardware_result_header, null, false);
        TextView textView = header.findViewById(R.id.tv_hardware_result);
        if (this.needed) {
            textView.setText(R.string.hardware_opt_result_recent);
        } else {
            // count fills the string resource's format argument, e.g. count 5 is formatted into
            // the text in place of the placeholder.
            textView.setText(context.getString(R.string.hardware_opt_result_count, this.count));
        }
        return header;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.HARDWARE;
    }

    private static final class HardwareResultCreator implements Parcelable.Creator<LHardwareResultProvider> {
        @Override
        public LHardwareResultProvider[] newArray(int size) {
            return new LHardwareResultProvider[size];
        }

        @Override
        public LHardwareResultProvider createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the three reads come back as score,
            // count, needed, in the same order they were written.
            return new LHardwareResultProvider(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0);
        }
    }
}
