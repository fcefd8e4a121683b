/*
 * Adapts a zzef to the zzil interface. Each method passes its arguments unchanged to one delegate
 * method and returns that method's result, and the class keeps no state besides the final delegate
 * reference. The target's name rarely matches the implemented one (zzg calls zzi, zzt calls zzA),
 * so the pairing has to be read method by method.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzhg;
import com.google.android.gms.measurement.internal.zzil;

import java.util.List;
import java.util.Map;

public final class MeasurementDelegate implements zzil {
    /**
     * Set once in the constructor and shared by every forwarding call; because it is public, other
     * code can also reach the zzef directly.
     */
    public final zzef delegate;

    /**
     * Accepts null without a check; a null delegate then fails with NullPointerException only at
     * the first forwarded call.
     */
    public MeasurementDelegate(zzef delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(String name) {
        return this.delegate.zza(name);
    }

    @Override
    public final long zzb() {
        return this.delegate.zzb();
    }

    @Override
    public final Object zzg(int index) {
        return this.delegate.zzi(index);
    }

    @Override
    public final String zzh() {
        return this.delegate.zzm();
    }

    @Override
    public final String zzi() {
        return this.delegate.zzn();
    }

    @Override
    public final String zzj() {
        return this.delegate.zzo();
    }

    @Override
    public final String zzk() {
        return this.delegate.zzp();
    }

    @Override
    public final List zzm(String first, String second) {
        return this.delegate.zzq(first, second);
    }

    @Override
    public final Map zzo(String first, String second, boolean flag) {
        return this.delegate.zzr(first, second, flag);
    }

    @Override
    public final void zzp(String name) {
        this.delegate.zzv(name);
    }

    @Override
    public final void zzq(String first, String second, Bundle bundle) {
        this.delegate.zzw(first, second, bundle);
    }

    @Override
    public final void zzr(String name) {
        this.delegate.zzx(name);
    }

    @Override
    public final void zzs(String first, String second, Bundle bundle) {
        this.delegate.zzz(first, second, bundle);
    }

    @Override
    public final void zzt(String first, String second, Bundle bundle, long value) {
        this.delegate.zzA(first, second, bundle, value);
    }

    /**
     * zzu and zzx both take a zzhg but reach different delegate methods, zzC and zzP, so the two
     * are not interchangeable.
     */
    @Override
    public final void zzu(zzhg listener) {
        this.delegate.zzC(listener);
    }

    @Override
    public final void zzv(Bundle bundle) {
        this.delegate.zzE(bundle);
    }

    @Override
    public final void zzw(zzhf handler) {
        this.delegate.zzK(handler);
    }

    @Override
    public final void zzx(zzhg listener) {
        this.delegate.zzP(listener);
    }

}
