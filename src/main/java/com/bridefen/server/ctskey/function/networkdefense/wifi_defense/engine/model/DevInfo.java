/*
 * Holds one network device's MAC, IP, vendor, MAC type and alias as a list entry that can travel
 * in a Parcel. Two entries count as the same device when their IP strings match, whatever the
 * other fields hold. hashCode follows the same rule, so hashed collections agree with equals.
 * writeToParcel and the nested creator write and read the five fields in one fixed order.
 */
package com.bridefen.server.ctskey.function.networkdefense.wifi_defense.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DevInfo implements Parcelable, MultiItemEntity {

    public String mac;

    public String ip;

    public String vendor;

    public int macType;

    public String alias;

    public static final DevInfoCreator CREATOR = new DevInfoCreator(null);

    public DevInfo(String mac, String ip, String vendor, int macType, String alias) {
        this.mac = mac;
        this.ip = ip;
        this.vendor = vendor;
        this.macType = macType;
        this.alias = alias;
    }

    @Override
    public boolean equals(Object other) {
        // Only ip is compared, so two entries with the same ip but a different mac or alias are
        // equal, and two null ips are equal too.
        if (other instanceof DevInfo) {
            return Intrinsics.areEqual(((DevInfo) other).ip, ip);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // From the ip alone, as equals compares it; a null ip gives 0.
        return ip != null ? ip.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DevInfo(mac=" + mac + ", ip=" + ip + ", vendor=" + vendor + ", macTy=" + macType
                + ", alias=" + alias + ')';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order mac, ip, vendor, macType, alias must match the reads in createFromParcel;
        // changing one side without the other shifts every later field.
        parcel.writeString(mac);
        parcel.writeString(ip);
        parcel.writeString(vendor);
        parcel.writeInt(macType);
        parcel.writeString(alias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        // Every DevInfo reports this one fixed view type to a multi-type list adapter.
        return 2;
    }

    public static final class DevInfoCreator implements Parcelable.Creator {

        public DevInfoCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String mac = parcel.readString();
            String ip = parcel.readString();
            String vendor = parcel.readString();
            int macTy = parcel.readInt();
            String alias = parcel.readString();

            return new DevInfo(mac, ip, vendor, macTy, alias);
        }

        @Override
        public Object[] newArray(int size) {
            return new DevInfo[size];
        }


    }

}
